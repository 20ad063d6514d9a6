/*
 * Produces a LoginFacebookAction from a single target resource id, together with next-action
 * candidates and a filter extracted from the child views. The constructors fill the id from styled
 * attributes, setTargetResId may replace it, and onFinishInflate freezes it into the action.
 * getAction throws IllegalStateException if it is called before that.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import action.Action;
import action.LoginFacebookAction;

import styleable.DynamicScreenAttributes;

import java.util.List;

public class SolleVikLoginFacebookActionView extends ViewGroup implements SolleVikActionView {

    public static final String ds_loginActionTarget = "ds_target";

    private LoginFacebookAction action;
    private int targetResId;

    public SolleVikLoginFacebookActionView(Context context) {
        super(context);
        extractAttrs(context, null, 0);
    }

    public SolleVikLoginFacebookActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        extractAttrs(context, attrs, 0);
    }

    public SolleVikLoginFacebookActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttrs(context, attrs, defStyleAttr);
    }

    private void extractAttrs(@NonNull Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, DynamicScreenAttributes.loginFacebookStyleable, defStyle, 0);

        // 0 is both the default when loginFacebookTarget is absent and the value passed on when no
        // setter overrides it.
        targetResId = a.getResourceId(DynamicScreenAttributes.loginFacebookTarget, 0);

        a.recycle();
    }

    /**
     * Affects the action only if called before onFinishInflate, which reads the field once.
     */
    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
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

        // Scanned after inflation, when every declared child has been added to this group.
        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        action = new LoginFacebookAction(
                targetResId,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children)
        );
    }

    /**
     * Children are given no bounds, so nothing is positioned.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
