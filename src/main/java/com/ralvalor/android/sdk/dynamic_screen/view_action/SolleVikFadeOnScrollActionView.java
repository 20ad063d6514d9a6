/*
 * Builds a NextStepAction from a target resource id in layout attributes, combined at
 * onFinishInflate with the actions of direct child action views and the filter from the children.
 * getAction throws if that step has not stored the action yet. Children are not laid out by this
 * group. setTargetResId only affects an action built after it.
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

import action.NextStepAction;

import java.util.List;

/**
 * ViewGroup designed to fire a {@link NextStepAction}.
 *
 * The action fired by this view contains all the potential next {@link Action}s
 * provided by its children.
 */
public class SolleVikFadeOnScrollActionView extends ViewGroup implements SolleVikActionView {

    // ===================================================================
    // CONSTS
    // ===================================================================

    public static final String ds_fadeOnScrollActionTarget = SolleVikActionViewUtils.ds_target;

    // ===================================================================
    // ATTRIBUTES
    // ===================================================================

    private int targetResId;

    // ===================================================================
    // DYNAMICS
    // ===================================================================

    // Action provided by the view
    private NextStepAction action;

    // ===================================================================
    // LIFECYCLE
    // ===================================================================

    public SolleVikFadeOnScrollActionView(Context context) {
        super(context);
        // No layout attributes, so the target is normally the 0 default.
        extractAttributes(context, null, 0);
    }

    public SolleVikFadeOnScrollActionView(@NonNull Context context,
                                               AttributeSet attrs) {
        super(context, attrs);
        // The inflation path. The target comes from the XML attribute.
        extractAttributes(context, attrs, 0);
    }

    public SolleVikFadeOnScrollActionView(@NonNull Context context,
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
        // onFinishInflate is the sole place action is set, so this guards against use before or
        // without inflation.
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
     * Runs after the whole child subtree has inflated, so child action views already expose their
     * actions.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        // targetResId as of now goes into the action. Example: one filter view and two action
        // views as children give two candidates, in order, plus that filter.
        action = new NextStepAction(targetResId,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children));

    }

    // ------------------------------------------------------
    // 1 - Extract Attributes
    // ------------------------------------------------------

    private void extractAttributes(@NonNull Context context, AttributeSet attrs, int defStyle) {
        // The default style resource is 0. attrs, the defStyle attribute's style and the theme
        // provide values.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                DynamicScreenAttributes.SolleVikFadeOnScrollActionView,
                defStyle,
                0);

        // 0 is the fallback when the target is absent.
        targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.SolleVikFadeOnScrollActionView_ds_target, 0);

        // The single read is finished before recycling.
        styledAttrs.recycle();
    }

    // ------------------------------------------------------
    // 2 - Setters
    // ------------------------------------------------------

    public void setTargetResId(int targetResId) {
        // A NextStepAction that already exists is not updated.
        this.targetResId = targetResId;
    }

}
