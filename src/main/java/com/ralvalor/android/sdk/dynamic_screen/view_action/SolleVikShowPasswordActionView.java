/*
 * Builds an IdleAction for a target id, declared as a ViewGroup inside an inflated screen. The
 * constructor reads the target from XML attributes, and setTargetResId can replace it before
 * inflation finishes. onFinishInflate creates the action once, together with the next-action
 * candidates and the filter collected from the child views. Until then getAction throws
 * IllegalStateException.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import resource.DynamicScreenAttributes;

import action.Action;
import action.IdleAction;

import java.util.List;

public class SolleVikShowPasswordActionView extends ViewGroup implements SolleVikActionView {

    public static final String ds_showPasswordActionTarget = "ds_target";

    private IdleAction action;
    private int targetResId;

    public SolleVikShowPasswordActionView(Context context) {
        super(context);

        extractAttributes(context, null, 0);
    }

    public SolleVikShowPasswordActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        extractAttributes(context, attrs, 0);
    }

    public SolleVikShowPasswordActionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        extractAttributes(context, attrs, defStyleAttr);
    }

    /**
     * A missing target attribute yields 0. The TypedArray is recycled once the single value is
     * read.
     */
    private void extractAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray styledAttrs = context.obtainStyledAttributes(
                attrs,
                DynamicScreenAttributes.showPasswordActionStyleable,
                defStyleAttr,
                0
        );

        targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.showPasswordActionTarget, 0);

        styledAttrs.recycle();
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

        // Children can only be gathered here, after inflation has added them.
        List<View> childViews = SolleVikActionViewUtils.collectChildren(this);

        // The target id is copied as a primitive, so changes made through setTargetResId after
        // this point are not seen by the action.
        action = new IdleAction(
                targetResId,
                SolleVikActionViewUtils.extractNextActionCandidates(childViews),
                SolleVikActionViewUtils.extractFilter(childViews)
        );
    }

    /**
     * Required because onLayout is abstract in ViewGroup; the children are never positioned.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // nothing
    }


    /**
     * Only takes effect if called before onFinishInflate builds the action.
     */
    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }

}
