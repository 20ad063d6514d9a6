/*
 * Builds a ConfirmAction from a target resource id given in layout attributes. onFinishInflate
 * combines that id with the actions of direct child action views, as next candidates, and the
 * filter found among the children. Until then getAction throws. The target setter influences only
 * an action built after it is called.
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

import action.ConfirmAction;

import java.util.List;

/**
 * ViewGroup designed to fire a {@link ConfirmAction}.
 *
 * The action fired by this view contains all the potential next {@link Action}s
 * provided by its children.
 */
public class SolleVikCompletionVideoActionView extends ViewGroup implements SolleVikActionView {

    // ===================================================================
    // CONSTS
    // ===================================================================

    public static final String ds_completionVideoActionTarget = SolleVikActionViewUtils.ds_target;

    // ===================================================================
    // ATTRIBUTES
    // ===================================================================

    private int targetResId;

    // ===================================================================
    // DYNAMICS
    // ===================================================================

    // Action provided by the view
    private ConfirmAction action;

    // ===================================================================
    // LIFECYCLE
    // ===================================================================

    public SolleVikCompletionVideoActionView(Context context) {
        super(context);
        // No attributes to read, so the target is normally the 0 default.
        extractAttrs(context, null, 0);
    }

    public SolleVikCompletionVideoActionView(@NonNull Context context,
                                                  AttributeSet attrs) {
        super(context, attrs);
        // The inflation path. attrs provides the layout's target value.
        extractAttrs(context, attrs, 0);
    }

    public SolleVikCompletionVideoActionView(@NonNull Context context,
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
        // action stays null until onFinishInflate, so an early call or a view created only in code
        // fails here.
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
     * Child views and their actions already exist here, because a child's inflation completes
     * before its parent's.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        // Captures the current targetResId. Example: with no children at all, the ConfirmAction
        // gets an empty candidate list and DefaultFilter(true).
        action = new ConfirmAction(targetResId,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children));
    }

    // ------------------------------------------------------
    // 1 - Extract Attributes
    // ------------------------------------------------------

    private void extractAttrs(@NonNull Context context, AttributeSet attrs, int defStyle) {
        // The default style resource is 0. Only attrs, the defStyle attribute's style and the
        // theme are consulted.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                DynamicScreenAttributes.SolleVikCompletionVideoActionView,
                defStyle,
                0);

        // A missing attribute yields 0, meaning no target.
        targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.SolleVikCompletionVideoActionView_ds_target, 0);

        // Recycled after the single read, so no further reads are possible on this array.
        styledAttrs.recycle();
    }

    // ------------------------------------------------------
    // 2 - Setters
    // ------------------------------------------------------

    public void setTargetResId(int targetResId) {
        // Has no effect on a ConfirmAction already created during inflation.
        this.targetResId = targetResId;
    }

}
