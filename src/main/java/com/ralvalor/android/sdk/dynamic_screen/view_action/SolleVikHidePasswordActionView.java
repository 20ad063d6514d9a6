/*
 * Reads a target view id from the view's styled attributes. Once inflation finishes, it builds a
 * FallbackAction from that id plus the next-action candidates and filter that
 * SolleVikActionViewUtils extracts from the child views. The action exists only after
 * onFinishInflate, so getAction throws before then. setTargetResId matters only when called before
 * that point, because the int is copied into the action when it is built.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import resources.DynamicScreenAttributes;

import action.Action;
import action.FallbackAction;

import java.util.List;

public class SolleVikHidePasswordActionView extends ViewGroup implements SolleVikActionView {

    public static final String ds_hidePasswordActionTarget = "ds_target";

    /**
     * Resource id of the target view; 0 when the attribute is absent, since that is the default
     * passed to getResourceId.
     */
    private int targetResId;

    private FallbackAction action;

    public SolleVikHidePasswordActionView(Context context) {
        super(context);
        extractAttributes(context, null, 0);
    }

    public SolleVikHidePasswordActionView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        extractAttributes(context, attrs, 0);
    }

    public SolleVikHidePasswordActionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttributes(context, attrs, defStyleAttr);
    }

    /**
     * All three constructors route here, and the no-attrs constructor passes null attrs and 0
     * defStyleAttr. recycle returns the pooled TypedArray, so every read must come before it.
     */
    private void extractAttributes(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray styledAttributes = context.obtainStyledAttributes(
                attrs,
                DynamicScreenAttributes.HIDE_PASSWORD_STYLEABLE,
                defStyleAttr, 0);
        targetResId = styledAttributes.getResourceId(DynamicScreenAttributes.HIDE_PASSWORD_TARGET, 0);
        styledAttributes.recycle();
    }

    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }

    @Override
    public Action getAction() {
        if (action == null) throw new IllegalStateException("getAction should be called after inflate");
        return action;
    }

    /**
     * Children are never positioned; they serve only as input read in onFinishInflate.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // No layout
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are complete only after inflation finishes, which is why the action is built
        // here rather than in a constructor.
        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        this.action = new FallbackAction(targetResId,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children)
        );

    }
}
