/*
 * Reads the target view id from styled attributes. Once inflation completes, it builds an
 * InputTextAction from that id and the next-action candidates and filter that
 * SolleVikActionViewUtils pulls from the child views. getAction throws until onFinishInflate has
 * run, and setTargetResId counts only before that call.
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
import action.InputTextAction;

import java.util.List;

public class SolleVikInjectInputTextActionView extends ViewGroup implements SolleVikActionView {

    public static final String ds_inputTextActionTarget = "ds_target";

    /**
     * 0 when the target attribute is absent, the default given to getResourceId.
     */
    private int targetResId;

    private InputTextAction action;

    public SolleVikInjectInputTextActionView(Context context) {
        super(context);
        extractAttributes(context, null, 0);
    }

    public SolleVikInjectInputTextActionView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        extractAttributes(context, attrs, 0);
    }

    public SolleVikInjectInputTextActionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttributes(context, attrs, defStyleAttr);
    }

    /**
     * recycle hands the TypedArray back to its pool, so the id has to be read first.
     */
    private void extractAttributes(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray styledAttributes = context.obtainStyledAttributes(
                attrs,
                DynamicScreenAttributes.INJECT_INPUT_TEXT_STYLEABLE,
                defStyleAttr, 0);
        targetResId = styledAttributes.getResourceId(DynamicScreenAttributes.INJECT_INPUT_TEXT_TARGET, 0);
        styledAttributes.recycle();
    }

    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }

    /**
     * Nothing is laid out; the children are only read as configuration.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // No layout
    }

    @Override
    public Action getAction() {
        if (action == null) throw new IllegalStateException("getAction should be called after inflate");
        return action;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super.onFinishInflate, so every child has been added before the candidates
        // and filter are extracted.
        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        this.action = new InputTextAction(
                targetResId,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children)
        );
    }
}
