/*
 * Builds a PurchaseAction from a target id, a product identifier string and a consume flag, all
 * read from layout attributes. onFinishInflate adds the actions of direct child action views as
 * next candidates and the filter from the children. getAction throws until that step has run. The
 * three setters only change the fields, which are read again only when onFinishInflate builds the
 * action.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import action.Action;

import resources.DynamicScreenAttributes;

import action.PurchaseAction;

import java.util.List;

/**
 * ViewGroup designed to fire a {@link PurchaseAction}.
 *
 * The action fired by this view contains all the potential next {@link Action}s
 * provided by its children.
 */
public class SolleVikBuyActionView extends ViewGroup implements SolleVikActionView {

    // ===================================================================
    // CONSTS
    // ===================================================================

    public static final String ds_buyActionSku = "ds_buyActionSku";
    /**
     * Key of the boolean layout attribute that fills consumeDirectly.
     */
    public static final String ds_buyActionConsumeDirectly = "ds_buyActionConsumeDirectly";
    public static final String ds_buyActionTarget = SolleVikActionViewUtils.ds_target;

    // ===================================================================
    // ATTRIBUTES
    // ===================================================================

    private int targetResId;
    /**
     * Null when the layout omits the attribute. It is passed to PurchaseAction unchanged.
     */
    private String sku;
    /**
     * This initializer runs after super() but before extractAttrs, which overwrites it and also
     * falls back to false.
     */
    private boolean consumeDirectly = false;

    // ===================================================================
    // DYNAMICS
    // ===================================================================

    // Action provided by the view
    private PurchaseAction action;

    // ===================================================================
    // LIFECYCLE
    // ===================================================================

    public SolleVikBuyActionView(Context context) {
        super(context);
        extractAttrs(context, null, 0);
    }

    public SolleVikBuyActionView(@NonNull Context context,
                                      AttributeSet attrs) {
        super(context, attrs);
        // The XML inflation path. attrs carries the sku, consume flag and target written in the
        // layout.
        extractAttrs(context, attrs, 0);
    }

    public SolleVikBuyActionView(@NonNull Context context,
                                      AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttrs(context, attrs, defStyleAttr);
    }

    // ===================================================================
    // DYNAMIC SCREEN
    // ===================================================================

    @Override
    public Action getAction() {
        // Only onFinishInflate assigns action, so a view that was never inflated from XML reaches
        // this throw.
        if (action == null) {
            throw new IllegalStateException("getAction should be called after inflate");
        }
        return action;
    }

    // ===================================================================
    // INTERNAL
    // ===================================================================

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Do nothing by design
    }

    /**
     * Children, and their own actions, already exist when this runs. That is why the candidate
     * list can be built by calling getAction on each child action view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        // The values of sku, consumeDirectly and targetResId at this moment are captured. Example:
        // sku set in XML, no consume flag, one child click view, so the candidates hold one action
        // and consumeDirectly is false.
        action = new PurchaseAction(targetResId,
                sku,
                consumeDirectly,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children));
    }

    // ------------------------------------------------------
    // 1 - Extract Attributes
    // ------------------------------------------------------

    private void extractAttrs(@NonNull Context context, AttributeSet attrs, int defStyle) {
        // No default style resource is given (0). Values come from attrs, then the defStyle
        // attribute's style, then the theme.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                DynamicScreenAttributes.SolleVikBuyActionView,
                defStyle,
                0);

        targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.SolleVikBuyActionView_ds_target, 0);
        // getString gives null for a missing attribute, so sku may stay null.
        sku = styledAttrs.getString(DynamicScreenAttributes.SolleVikBuyActionView_ds_buyActionSku);
        consumeDirectly = styledAttrs.getBoolean(DynamicScreenAttributes.SolleVikBuyActionView_ds_buyActionConsumeDirectly, false);

        // Every read above must finish before the TypedArray is recycled.
        styledAttrs.recycle();
    }

    // ------------------------------------------------------
    // 2 - Setters
    // ------------------------------------------------------

    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }

    /**
     * Does nothing to a PurchaseAction already built by onFinishInflate.
     */
    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * Same as the other setters: it matters only if inflation completes later.
     */
    public void setConsumeDirectly(boolean consumeDirectly) {
        this.consumeDirectly = consumeDirectly;
    }

}
