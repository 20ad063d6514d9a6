/*
 * Builds an EventAction from a target resource id and an event payload string read from layout
 * attributes. The payload is kept non-null. onFinishInflate combines these with the actions of
 * direct child action views as next candidates and with the filter from the children. getAction
 * throws until that has happened. The setters only change fields for a later build.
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

import action.EventAction;

import java.util.List;

/**
 * ViewGroup designed to fire a {@link EventAction}.
 *
 * The action fired by this view contains all the potential next {@link Action}s
 * provided by its children.
 */
public class SolleVikGoToLastStepActionView extends ViewGroup implements SolleVikActionView {

    // ===================================================================
    // CONSTS
    // ===================================================================

    // Attributes from layout usable for the view
    public static final String ds_goToLastStepEventPayload = "ds_goToLastStepEventPayload";
    /**
     * Shares the common target key used by all action views.
     */
    public static final String ds_goToLastStepActionTarget = SolleVikActionViewUtils.ds_target;

    // ===================================================================
    // ATTRIBUTES
    // ===================================================================

    private int targetResId;
    @NonNull
    private String eventPayload;

    // ===================================================================
    // DYNAMIC
    // ===================================================================

    // Action provided by the view
    private EventAction action;

    // ===================================================================
    // LIFECYCLE
    // ===================================================================

    public SolleVikGoToLastStepActionView(Context context) {
        super(context);
        // With no AttributeSet the payload becomes "" and the target 0, unless styles or the theme
        // supply them.
        extractAttributes(context, null, 0);
    }

    public SolleVikGoToLastStepActionView(@NonNull Context context,
                                               AttributeSet attrs) {
        super(context, attrs);
        // The inflation path. attrs supplies payload and target.
        extractAttributes(context, attrs, 0);
    }

    public SolleVikGoToLastStepActionView(@NonNull Context context,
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
        // Guards against calls before onFinishInflate, the only place action is created.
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
     * Child subtree inflation is complete here, so the nested action views already hold their
     * actions.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        // targetResId and eventPayload are captured now. Example: the attribute omitted, so the
        // payload is "" and EventAction receives an empty string, not null.
        action = new EventAction(targetResId,
                eventPayload,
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
                DynamicScreenAttributes.SolleVikGoToLastStepActionView,
                defStyle,
                0);

        targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.SolleVikGoToLastStepActionView_ds_target, 0);
        // In order to avoid nullability
        String attrEventPayload = styledAttrs.getString(DynamicScreenAttributes.SolleVikGoToLastStepActionView_ds_goToLastStepEventPayload);
        // getString returns null for a missing attribute. That case becomes "", any other string
        // is kept as is.
        eventPayload = attrEventPayload == null ? "" : attrEventPayload;

        // All reads complete before recycling.
        styledAttrs.recycle();
    }

    // ------------------------------------------------------
    // 2 - Setters
    // ------------------------------------------------------

    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }

    public void setEventPayload(@NonNull String eventPayload) {
        this.eventPayload = eventPayload;
    }

}
