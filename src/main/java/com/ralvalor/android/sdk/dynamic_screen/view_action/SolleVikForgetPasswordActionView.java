/*
 * Builds a ForgetPasswordAction from two resource ids read from layout attributes: a target and an
 * email reference. onFinishInflate adds the actions of direct child action views as next
 * candidates and the filter from the children, and stores the result. getAction throws until then.
 * Both setters change fields only, so they must run before inflation completes to be reflected in
 * the action.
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

import action.ForgetPasswordAction;

import java.util.List;

/**
 * ViewGroup designed to fire a {@link ForgetPasswordAction}.
 *
 * The action fired by this view contains all the potential next {@link Action}s
 * provided by its children.
 */
public class SolleVikForgetPasswordActionView extends ViewGroup implements SolleVikActionView {

    // ===================================================================
    // CONSTS
    // ===================================================================

    public static final String ds_forgetPasswordActionEmail = "ds_forgetPasswordActionEmail";
    /**
     * The same shared key every action view uses for its target attribute.
     */
    public static final String ds_forgetPasswordActionTarget = SolleVikActionViewUtils.ds_target;

    // ===================================================================
    // ATTRIBUTES
    // ===================================================================

    private int targetResId;
    /**
     * A resource id, not an email text. It defaults to 0 when the layout omits it.
     */
    private int emailResId;

    // ===================================================================
    // DYNAMICS
    // ===================================================================

    // Action provided by the view
    private ForgetPasswordAction action;

    // ===================================================================
    // LIFECYCLE
    // ===================================================================

    public SolleVikForgetPasswordActionView(Context context) {
        super(context);
        // Without an AttributeSet both ids normally stay 0.
        extractAttrs(context, null, 0);
    }

    public SolleVikForgetPasswordActionView(@NonNull Context context,
                                                 AttributeSet attrs) {
        super(context, attrs);
        // The XML path. attrs holds the target and email references.
        extractAttrs(context, attrs, 0);
    }

    public SolleVikForgetPasswordActionView(@NonNull Context context,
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
        // action is set only in onFinishInflate, so pre-inflation calls end here.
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
     * Child action views have completed their own inflation before this runs, so their getAction
     * calls succeed.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        // Both ids are read at this moment. Example: an email reference given and no target yields
        // targetResId 0 with that email id.
        action = new ForgetPasswordAction(targetResId,
                emailResId,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children));
    }

    // ------------------------------------------------------
    // 1 - Extract Attributes
    // ------------------------------------------------------

    private void extractAttrs(@NonNull Context context, AttributeSet attrs, int defStyle) {
        // The default style resource is 0. Values resolve from attrs, the defStyle attribute's
        // style, then the theme.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                DynamicScreenAttributes.SolleVikForgetPasswordActionView,
                defStyle,
                0);

        targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.SolleVikForgetPasswordActionView_ds_target, 0);
        // Read with getResourceId, so the attribute has to be a reference. A missing one gives 0.
        emailResId = styledAttrs.getResourceId(DynamicScreenAttributes.SolleVikForgetPasswordActionView_ds_forgetPasswordActionEmail, 0);

        // Both ids are read before the array returns to the pool.
        styledAttrs.recycle();
    }

    // ------------------------------------------------------
    // 2 - Setters
    // ------------------------------------------------------

    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }

    /**
     * Takes a resource id despite the name. It affects only an action built after the call.
     */
    public void setEmail(int emailResId) {
        this.emailResId = emailResId;
    }

}
