/*
 * Builds a NavigateAction from a target resource id and a navigation target string, plus
 * next-action candidates and a filter read from the child views. The navigation target comes from
 * one of two attributes, and navigateNavigationTarget takes precedence over the deprecated
 * screen-name attribute. setNavigationTarget can override the result before onFinishInflate
 * creates the action. getAction throws IllegalStateException until the action exists.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import action.Action;
import action.NavigateAction;

import styleable.DynamicScreenAttributes;

import java.util.List;

public class SolleVikNavigateActionView extends ViewGroup implements SolleVikActionView {

    /** @deprecated Use {@link #ds_navigateActionNavigationTarget} */
    @Deprecated
    public static final String ds_navigateActionScreenName = "ds_navigateActionScreenName";
    public static final String ds_navigateActionNavigationTarget = "ds_navigateActionNavigationTarget";
    public static final String ds_navigateActionTarget = "ds_target";

    private NavigateAction action;
    private int targetResId;
    private String navigationTarget;

    public SolleVikNavigateActionView(Context context) {
        super(context);
        extractAttrs(context, null, 0);
    }

    public SolleVikNavigateActionView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        extractAttrs(context, attrs, 0);
    }

    public SolleVikNavigateActionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttrs(context, attrs, defStyleAttr);
    }

    private void extractAttrs(@NonNull Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, DynamicScreenAttributes.navigateStyleable, defStyle, 0);

        // The default is the field itself, which is still 0 at construction, so a missing
        // attribute leaves 0.
        targetResId = a.getResourceId(DynamicScreenAttributes.navigateTarget, targetResId);
        String navigationTargetAttr = a.getString(DynamicScreenAttributes.navigateNavigationTarget);
        String screenNameAttr = a.getString(DynamicScreenAttributes.navigateScreenName);

        // If both attributes are set, for example navigationTarget="home" and screenName="start",
        // the field becomes "home"; screenName alone gives "start"; with neither the field is left
        // untouched, which means null after construction.
        if (navigationTargetAttr != null) {
            navigationTarget = navigationTargetAttr;
        } else if (screenNameAttr != null) {
            navigationTarget = screenNameAttr;
        }

        a.recycle();
    }

    /**
     * Overrides whatever the attributes produced, but only for an action built afterwards in
     * onFinishInflate.
     */
    public void setNavigationTarget(String navigationTarget) {
        this.navigationTarget = navigationTarget;
    }

    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }

    @Override
    public Action getAction() {
        if (action == null) {
            throw new IllegalStateException("getAction should be called after inflate");
        }
        return action;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are complete only after inflation, so the candidates and filter are extracted
        // here.
        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        action = new NavigateAction(
                targetResId,
                navigationTarget,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children)
        );
    }

    /**
     * Empty, because the child views are data for the action and are not positioned.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
