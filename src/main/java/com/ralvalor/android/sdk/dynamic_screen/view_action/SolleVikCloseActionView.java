/*
 * Builds a CloseableAction whose only own setting is a target resource id read from layout
 * attributes. After inflation, the direct children give the next candidates (from child action
 * views) and the filter. getAction throws when asked before onFinishInflate has stored the action.
 * setTargetResId matters only for an action built afterwards.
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

import action.CloseableAction;

import java.util.List;

/**
 * ViewGroup designed to fire a {@link CloseableAction}.
 *
 * The action fired by this view contains all the potential next {@link Action}s
 * provided by its children.
 */
public class SolleVikCloseActionView extends ViewGroup implements SolleVikActionView {

    // ===================================================================
    // CONSTS
    // ===================================================================

    public static final String ds_closeActionTarget = SolleVikActionViewUtils.ds_target;

    // ===================================================================
    // ATTRIBUTES
    // ===================================================================

    private int targetResId;

    // ===================================================================
    // DYNAMICS
    // ===================================================================

    // Action provided by the view
    private CloseableAction action;

    // ===================================================================
    // LIFECYCLE
    // ===================================================================

    public SolleVikCloseActionView(Context context) {
        super(context);
        // Without an AttributeSet the target usually stays at the 0 default.
        extractAttributes(context, null, 0);
    }

    public SolleVikCloseActionView(@NonNull Context context,
                                        AttributeSet attrs) {
        super(context, attrs);
        // Used by the layout inflater. attrs holds the target set in XML.
        extractAttributes(context, attrs, 0);
    }

    public SolleVikCloseActionView(@NonNull Context context,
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
        // The only assignment of action is in onFinishInflate, so this check catches calls made
        // before inflation finishes or on views never inflated.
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
     * By now every XML child is attached and has finished its own inflation, so child action views
     * can hand over their actions.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        // targetResId is read at this moment. Example: children are a filter view and a close
        // view, so there is one candidate action and that view's filter. Later setter calls do not
        // affect it.
        action = new CloseableAction(targetResId,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children));
    }

    // ------------------------------------------------------
    // 1 - Extract Attributes
    // ------------------------------------------------------

    private void extractAttributes(@NonNull Context context, AttributeSet attrs, int defStyle) {
        // Values resolve from attrs, then the defStyle attribute's style, then the theme. No
        // default style resource is given.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                DynamicScreenAttributes.SolleVikCloseActionView,
                defStyle,
                0);

        // 0 when absent, which is not a valid resource id.
        targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.SolleVikCloseActionView_ds_target, 0);

        // Reads are done, so the TypedArray can go back to its pool.
        styledAttrs.recycle();
    }

    // ------------------------------------------------------
    // 2 - Setters
    // ------------------------------------------------------

    public void setTargetResId(int targetResId) {
        // Changes only the field. An already built CloseableAction keeps its target.
        this.targetResId = targetResId;
    }

}
