/*
 * Holds a target view id, a SKU, a default price string and two subscription defaults, taken from
 * styled attributes or setters. After inflation it bundles them with the children's next-action
 * candidates and filter into a BillingTextAction. The subscription duration is converted through
 * SubscriptionPeriod.periodFor, and the free-trial period is parsed as an ISO duration and reduced
 * to whole days. Values are copied into the action in onFinishInflate, so setters take effect only
 * before that.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import resources.DynamicScreenAttributes;

import action.Action;
import action.BillingTextAction;

import java.util.List;

import billing.IsoDuration;

import subscription.SubscriptionPeriod;

public class SolleVikInjectBillingTextActionView extends ViewGroup implements SolleVikActionView {

    public static final String ds_injectBillingTextTarget = "ds_target";
    public static final String ds_injectBillingTextSku = "ds_injectBillingTextSku";
    public static final String ds_injectBillingTextDefaultPriceWithCurrency = "ds_injectBillingTextDefaultPriceWithCurrency";
    public static final String ds_injectBillingTextDefaultSubscriptionDuration = "ds_injectBillingTextDefaultSubscriptionDuration";
    public static final String ds_injectBillingTextDefaultSubscriptionFreeTrialPeriod = "ds_injectBillingTextDefaultSubscriptionFreeTrialPeriod";

    private int targetResId;

    private String sku;
    private String defaultPriceWithCurrency;
    private String defaultSubscriptionDuration;
    /**
     * Null when no trial default is given, or when the attribute was read in edit mode.
     */
    private Integer defaultSubscriptionFreeTrialPeriodInDays;

    private BillingTextAction action;

    public SolleVikInjectBillingTextActionView(Context context) {
        super(context);
        extractAttrs(context, null, 0);
    }

    public SolleVikInjectBillingTextActionView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        extractAttrs(context, attrs, 0);
    }

    public SolleVikInjectBillingTextActionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttrs(context, attrs, defStyleAttr);
    }

    /**
     * Reads every attribute before recycle. The subscription fields are converted here only
     * outside edit mode, so the layout preview keeps them null even when the attributes are set.
     */
    private void extractAttrs(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray styledAttributes = context.obtainStyledAttributes(
                attrs,
                DynamicScreenAttributes.INJECT_BILLING_TEXT_STYLEABLE,
                defStyleAttr, 0);
        targetResId = styledAttributes.getResourceId(DynamicScreenAttributes.INJECT_BILLING_TEXT_TARGET, 0);
        // getString gives null for a missing attribute, so sku and the default price may stay
        // null.
        sku = styledAttributes.getString(DynamicScreenAttributes.INJECT_BILLING_TEXT_SKU);
        defaultPriceWithCurrency = styledAttributes.getString(DynamicScreenAttributes.INJECT_BILLING_TEXT_DEFAULT_PRICE_WITH_CURRENCY);

        String durationRawValue = styledAttributes.getString(DynamicScreenAttributes.INJECT_BILLING_TEXT_DEFAULT_SUBSCRIPTION_DURATION);
        if (durationRawValue != null && !isInEditMode()) {
            defaultSubscriptionDuration = SubscriptionPeriod.periodFor(durationRawValue);
        } else {
            defaultSubscriptionDuration = null;
        }

        String freeTrialPeriodRawValue = styledAttributes.getString(DynamicScreenAttributes.INJECT_BILLING_TEXT_DEFAULT_SUBSCRIPTION_FREE_TRIAL_PERIOD);
        if (freeTrialPeriodRawValue != null && !isInEditMode()) {
            // The ISO string is parsed and reduced to a day count, which is boxed into the Integer
            // field.
            defaultSubscriptionFreeTrialPeriodInDays = IsoDuration.Companion.parse(freeTrialPeriodRawValue).toTotalDays();
        } else {
            defaultSubscriptionFreeTrialPeriodInDays = null;
        }

        styledAttributes.recycle();
    }

    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setDefaultPriceWithCurrency(String defaultPriceWithCurrency) {
        this.defaultPriceWithCurrency = defaultPriceWithCurrency;
    }

    /**
     * Unlike the attribute path, this runs the conversion regardless of edit mode. A null argument
     * throws NullPointerException at startsWith.
     */
    public void setDefaultSubscriptionDuration(String defaultSubscriptionDuration) {
        // Unresolved template placeholders are ignored
        if (defaultSubscriptionDuration.startsWith("{{ .IAPs.")) return;
        // When the placeholder check returns early the earlier value stays; otherwise it is
        // replaced by the converted period.
        this.defaultSubscriptionDuration = SubscriptionPeriod.periodFor(defaultSubscriptionDuration);
    }

    /**
     * Same placeholder rule and null behaviour as setDefaultSubscriptionDuration; a skipped value
     * keeps the previous day count.
     */
    public void setDefaultSubscriptionFreeTrialPeriod(String defaultSubscriptionFreeTrialPeriod) {
        if (defaultSubscriptionFreeTrialPeriod.startsWith("{{ .IAPs.")) return;
        this.defaultSubscriptionFreeTrialPeriodInDays = IsoDuration.Companion.parse(defaultSubscriptionFreeTrialPeriod).toTotalDays();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // No layout
    }

    @Override
    public Action getAction() {
        if (action == null) throw new IllegalStateException("getAction should be called after inflate");
        return action;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        // Captures the current field values. The subscription defaults are already converted, so
        // BillingTextAction receives the period string and the day count rather than the raw
        // attribute text.
        this.action = new BillingTextAction(targetResId,
                sku,
                defaultPriceWithCurrency,
                defaultSubscriptionDuration,
                defaultSubscriptionFreeTrialPeriodInDays,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children)
        );
    }
}
