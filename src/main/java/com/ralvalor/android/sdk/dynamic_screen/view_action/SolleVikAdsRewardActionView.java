/*
 * Builds a NoOpAction from a layout description so a dynamic screen can read it through getAction.
 * The constructors read the target resource id from styled attributes. onFinishInflate then
 * gathers the actions of direct child action views as next candidates, takes the filter from the
 * children, and stores the result. getAction has to come after that step, otherwise it throws.
 * Children are never laid out, so they act only as data for the action, not as visible content.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import action.Action;
import action.NoOpAction;

import resources.DynamicScreenAttributes;

import java.util.List;

/**
 * ViewGroup designed to fire a {@link NoOpAction} associated with an ads reward.
 *
 * The final {@link NoOpAction} fired by this view contains all the potential next {@link Action}s.
 * These next actions are the results of the actions contained in its children.
 */
public class SolleVikAdsRewardActionView extends ViewGroup implements SolleVikActionView {

    // ===================================================================
    // CONSTS
    // ===================================================================

    public static final String ds_adsRewardActionTarget = SolleVikActionViewUtils.ds_target;

    // ===================================================================
    // ATTRIBUTES
    // ===================================================================

    private int targetResId;

    // ===================================================================
    // DYNAMICS
    // ===================================================================

    // Action provided by the view
    private NoOpAction action;

    // ===================================================================
    // LIFECYCLE
    // ===================================================================

    public SolleVikAdsRewardActionView(Context context) {
        super(context);
        // With no AttributeSet there are no layout values to read, so the target normally keeps
        // the 0 default.
        extractAttributes(context, null, 0);
    }

    public SolleVikAdsRewardActionView(@NonNull Context context,
                                            AttributeSet attrs) {
        super(context, attrs);
        extractAttributes(context, attrs, 0);
    }

    public SolleVikAdsRewardActionView(@NonNull Context context,
                                            AttributeSet attrs,
                                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttributes(context, attrs, defStyleAttr);
    }

    // ===================================================================
    // DYNAMIC SCREEN
    // ===================================================================

    @Override
    public Action getAction() {
        // action is assigned only in onFinishInflate. A null here means that step has not run, as
        // for a view created in code instead of inflated from XML.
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
     * The inflater calls this after all XML children are added. A child's own onFinishInflate has
     * already run by then, so nested action views have built their actions and their getAction
     * calls here succeed.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        // targetResId is read at this moment, so a later setTargetResId does not change the stored
        // action. Example: two child action views plus one filter view give a NoOpAction with a
        // two-entry candidate list in child order and that view's filter. With no filter view,
        // DefaultFilter(true) is used.
        action = new NoOpAction(targetResId,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children));
    }

    // ------------------------------------------------------
    // 1 - Extract Attributes
    // ------------------------------------------------------

    private void extractAttributes(@NonNull Context context, AttributeSet attrs, int defStyle) {
        // defStyle is the default style attribute and 0 the default style resource. Values resolve
        // from the layout first, then that style, then the theme.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                DynamicScreenAttributes.SolleVikAdsRewardActionView,
                defStyle,
                0);

        // 0 is returned when the attribute is missing. 0 is not a valid Android resource id, so it
        // marks "no target".
        targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.SolleVikAdsRewardActionView_ds_target, 0);

        // The TypedArray goes back to a shared pool here, so every read has to happen before this
        // call.
        styledAttrs.recycle();
    }

    // ------------------------------------------------------
    // 2 - Setters
    // ------------------------------------------------------

    public void setTargetResId(int targetResId) {
        // Takes effect only if onFinishInflate runs afterwards. An action that is already stored
        // keeps its old target.
        this.targetResId = targetResId;
    }

}
