/*
 * Builds a LoginAction from three resource ids (target, email and password) plus next-action
 * candidates and a filter gathered from the child views. Each constructor loads the ids from
 * styled attributes, setters can replace them, and onFinishInflate combines them into the action
 * that getAction returns. Calling getAction earlier throws IllegalStateException.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import action.Action;
import action.LoginAction;

import styleable.DynamicScreenAttributes;

import java.util.List;

public class SolleVikLoginActionView extends ViewGroup implements SolleVikActionView {

    public static final String ds_loginActionEmail = "ds_loginActionEmail";
    public static final String ds_loginActionPassword = "ds_loginActionPassword";

    public static final String ds_loginActionTarget = "ds_target";

    private LoginAction action;
    /**
     * Each resource id defaults to 0 when its attribute is missing, and that 0 is passed into
     * LoginAction unchanged.
     */
    private int emailResId;
    private int passwordResId;
    private int targetResId;

    public SolleVikLoginActionView(Context context) {
        super(context);
        extractAttrs(context, null, 0);
    }

    public SolleVikLoginActionView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        extractAttrs(context, attrs, 0);
    }

    public SolleVikLoginActionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttrs(context, attrs, defStyleAttr);
    }

    private void extractAttrs(@NonNull Context context, AttributeSet attrs, int defStyle) {
        // The one-argument constructor passes a null AttributeSet and defStyle 0, so only theme
        // values can be found here.
        TypedArray a = context.obtainStyledAttributes(attrs, DynamicScreenAttributes.loginStyleable, defStyle, 0);

        targetResId = a.getResourceId(DynamicScreenAttributes.loginTarget, 0);

        emailResId = a.getResourceId(DynamicScreenAttributes.loginEmail, 0);
        passwordResId = a.getResourceId(DynamicScreenAttributes.loginPassword, 0);

        a.recycle();
    }

    /**
     * Stores a resource id, not an email string, and takes effect only if called before
     * onFinishInflate builds the action.
     */
    public void setEmail(int emailResId) {
        this.emailResId = emailResId;
    }

    public void setPassword(int passwordResId) {
        this.passwordResId = passwordResId;
    }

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

        // Deferred to onFinishInflate because the children exist only after inflation of this
        // subtree completes.
        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        action = new LoginAction(
                targetResId,
                emailResId,
                passwordResId,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children)
        );
    }

    /**
     * No layout work is done, so this view never positions its children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
