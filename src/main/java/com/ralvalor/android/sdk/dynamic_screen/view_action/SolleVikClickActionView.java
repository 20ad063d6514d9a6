/*
 * Builds a PayloadAction that carries a target resource id and an event payload string from layout
 * attributes. On onFinishInflate, direct child action views give their actions as next candidates,
 * and the filter comes from the children. getAction refuses to answer before that. The setters
 * change fields only and do not rebuild an action that is already stored.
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

import action.PayloadAction;

import java.util.List;

/**
 * ViewGroup designed to fire a {@link PayloadAction}.
 *
 * The action fired by this view contains all the potential next {@link Action}s
 * provided by its children.
 */
public class SolleVikClickActionView extends ViewGroup implements SolleVikActionView {

    // ===================================================================
    // CONSTS
    // ===================================================================

    public static final String ds_clickActionTarget = SolleVikActionViewUtils.ds_target;
    /**
     * Key of the string layout attribute read into eventPayload.
     */
    public static final String ds_clickActionEventPayload = "ds_clickActionEventPayload";

    // ===================================================================
    // ATTRIBUTES
    // ===================================================================

    private int targetResId;

    /**
     * Null when the layout has no payload. No empty-string substitution is done in this class.
     */
    private String eventPayload;

    // ===================================================================
    // DYNAMICS
    // ===================================================================

    // Action provided by the view
    private PayloadAction action;

    // ===================================================================
    // LIFECYCLE
    // ===================================================================

    public SolleVikClickActionView(Context context) {
        super(context);
        // No layout values are available, so the target defaults to 0 and the payload to null
        // unless styles or the theme supply them.
        extractAttrs(context, null, 0);
    }

    public SolleVikClickActionView(@NonNull Context context,
                                        AttributeSet attrs) {
        super(context, attrs);
        extractAttrs(context, attrs, 0);
    }

    public SolleVikClickActionView(@NonNull Context context,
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
        // Only onFinishInflate fills action, so a view built in code without inflation hits this
        // exception.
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
     * Runs once the child subtree is complete and each child action view has created its own
     * action, so gathering their actions here is valid.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        // eventPayload and targetResId are captured now. Example: payload "x" in XML, no child
        // action views and no filter view give an empty candidate list with DefaultFilter(true).
        action = new PayloadAction(targetResId,
                eventPayload,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children));
    }

    // ------------------------------------------------------
    // 1 - Extract Attributes
    // ------------------------------------------------------

    private void extractAttrs(@NonNull Context context, AttributeSet attrs, int defStyle) {
        // The default style resource is fixed at 0. Only attrs, the defStyle attribute and the
        // theme supply values.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                DynamicScreenAttributes.SolleVikClickActionView,
                defStyle,
                0);

        // 0 stands for "no target" when the attribute is absent.
        targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.SolleVikClickActionView_ds_target, 0);
        // getString returns null for a missing attribute, and that null goes into the action.
        eventPayload = styledAttrs.getString(DynamicScreenAttributes.SolleVikClickActionView_ds_clickActionEventPayload);

        // All reads are done before the array is recycled.
        styledAttrs.recycle();
    }

    // ------------------------------------------------------
    // 2 - Setters
    // ------------------------------------------------------

    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }

    /**
     * Affects only an action created after this call.
     */
    public void setEventPayload(String eventPayload) {
        this.eventPayload = eventPayload;
    }

}
