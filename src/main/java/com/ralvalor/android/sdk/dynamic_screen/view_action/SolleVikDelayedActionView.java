/*
 * Builds a WaitAction from a target resource id and a delay in milliseconds, both read from layout
 * attributes. onFinishInflate adds the actions of direct child action views as next candidates and
 * the filter from the children. Here getAction returns the field as stored, with no inflation
 * check, so it yields null before onFinishInflate. The setters change only fields read by the next
 * build.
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

import action.WaitAction;

import java.util.List;

/**
 * ViewGroup designed to fire a {@link WaitAction}.
 *
 * The action fired by this view contains all the potential next {@link Action}s
 * provided by its children.
 */
public class SolleVikDelayedActionView extends ViewGroup implements SolleVikActionView {

    // ===================================================================
    // CONSTS
    // ===================================================================

    // Attributes from layout usable for the view
    public static final String ds_buyActionTarget = SolleVikActionViewUtils.ds_target;
    /**
     * Key of the integer layout attribute read into delayMs.
     */
    public static final String ds_delayMs = "ds_delayMs";

    // ===================================================================
    // ATTRIBUTES
    // ===================================================================

    private int targetResId;
    /**
     * Filled from an int attribute and widened to long. Values beyond int range can only come
     * through setDelayMs.
     */
    private long delayMs;

    // ===================================================================
    // DYNAMICS
    // ===================================================================

    // Action provided by the view
    private WaitAction action;

    // ===================================================================
    // LIFECYCLE
    // ===================================================================

    public SolleVikDelayedActionView(Context context) {
        super(context);
        // With no AttributeSet, delayMs and the target normally stay at their 0 defaults.
        extractAttributes(context, null, 0);
    }

    public SolleVikDelayedActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        extractAttributes(context, attrs, 0);
    }

    public SolleVikDelayedActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttributes(context, attrs, defStyleAttr);
    }

    // ===================================================================
    // DYNAMIC SCREEN
    // ===================================================================

    @Override
    public Action getAction() {
        // Returns null until onFinishInflate assigns action, so callers on this class must not
        // assume a value before inflation.
        return action;
    }

    // ===================================================================
    // INTERNAL
    // ===================================================================

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Do nothing by design
    }

    /**
     * Child inflation is complete when this runs, so child action views already hold their
     * actions.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        // delayMs and targetResId are captured now. Example: ds_delayMs="1500" with no child
        // action views gives a WaitAction with delay 1500 and an empty candidate list.
        action = new WaitAction(targetResId,
                delayMs,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children));
    }

    // ------------------------------------------------------
    // 1 - Extract Attributes
    // ------------------------------------------------------

    private void extractAttributes(@NonNull Context context, AttributeSet attrs, int defStyle) {
        // The default style resource is 0. Values come from attrs, the defStyle attribute's style
        // or the theme.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                DynamicScreenAttributes.SolleVikDelayedActionView,
                defStyle,
                0);

        targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.SolleVikDelayedActionView_ds_target, 0);
        // A missing attribute gives 0, which is passed to WaitAction as the delay.
        delayMs = styledAttrs.getInt(DynamicScreenAttributes.SolleVikDelayedActionView_ds_delayMs, 0);

        // Both reads happen before the array is recycled.
        styledAttrs.recycle();
    }

    // ------------------------------------------------------
    // 2 - Setters
    // ------------------------------------------------------

    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }

    public void setDelayMs(long delayMs) {
        // Used only if onFinishInflate runs later. An existing WaitAction keeps its delay.
        this.delayMs = delayMs;
    }

}
