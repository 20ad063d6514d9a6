/*
 * Gathers a text input's target resource id, input id, minimum and maximum lengths and their error
 * messages from styled attributes and setters. In onFinishInflate it builds an InputTextAction2
 * from them, together with next-action candidates and a filter drawn from the child views. The
 * fields are the only state, and the action is a snapshot taken once, so setters must run before
 * onFinishInflate to have any effect. getAction throws IllegalStateException until the snapshot
 * exists.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import action.Action;
import action.InputTextAction2;

import styleable.DynamicScreenAttributes;

import java.util.List;

public class SolleVikInputTextActionView extends ViewGroup implements SolleVikActionView {

    public static final String ds_inputTextActionTarget = "ds_target";
    public static final String ds_inputTextId = "ds_inputTextId";

    public static final String ds_inputTextMinLength = "ds_inputTextMinLength";
    public static final String ds_inputTextMaxLength = "ds_inputTextMaxLength";
    public static final String ds_inputTextMinError = "ds_inputTextMinError";
    public static final String ds_inputTextMaxError = "ds_inputTextMaxError";

    private InputTextAction2 action;
    private String inputTextId;
    private int targetResId;
    /**
     * Both lengths start at 0 and getInteger below also defaults to 0, so a missing length
     * attribute yields 0; for example setting only minLength="3" gives min 3 and max 0.
     */
    private int inputTextMinLength = 0;
    private int inputTextMaxLength = 0;
    /**
     * The error messages stay null when their attributes are absent, because getString returns
     * null for an undefined attribute.
     */
    private String inputTextMinError;
    private String inputTextMaxError;

    public SolleVikInputTextActionView(Context context) {
        super(context);
        extractAttributes(context, null, 0);
    }

    public SolleVikInputTextActionView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        extractAttributes(context, attrs, 0);
    }

    public SolleVikInputTextActionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttributes(context, attrs, defStyleAttr);
    }

    private void extractAttributes(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is forwarded so a theme-level style can supply defaults; the one-argument
        // constructor passes null attrs and 0, so nothing comes from XML.
        TypedArray a = context.obtainStyledAttributes(attrs, DynamicScreenAttributes.inputTextStyleable, defStyleAttr, 0);

        targetResId = a.getResourceId(DynamicScreenAttributes.inputTextTarget, 0);
        inputTextId = a.getString(DynamicScreenAttributes.inputTextId);

        inputTextMinLength = a.getInteger(DynamicScreenAttributes.inputTextMinLength, 0);
        inputTextMaxLength = a.getInteger(DynamicScreenAttributes.inputTextMaxLength, 0);

        inputTextMinError = a.getString(DynamicScreenAttributes.inputTextMinError);
        inputTextMaxError = a.getString(DynamicScreenAttributes.inputTextMaxError);

        // All six fields are read before recycling, since the TypedArray may not be used once it
        // is recycled.
        a.recycle();
    }

    public void setInputTextId(String inputTextId) {
        this.inputTextId = inputTextId;
    }

    public void setInputTextMaxError(String inputTextMaxError) {
        this.inputTextMaxError = inputTextMaxError;
    }

    public void setInputTextMaxLength(int inputTextMaxLength) {
        this.inputTextMaxLength = inputTextMaxLength;
    }

    public void setInputTextMinError(String inputTextMinError) {
        this.inputTextMinError = inputTextMinError;
    }

    public void setInputTextMinLength(int inputTextMinLength) {
        this.inputTextMinLength = inputTextMinLength;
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

        // This callback runs after the child views have been added, which is why collecting them
        // waits until here.
        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        action = new InputTextAction2(
                targetResId,
                inputTextId,
                inputTextMinLength,
                inputTextMaxLength,
                inputTextMinError,
                inputTextMaxError,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children)
        );
    }

    /**
     * Children get no layout bounds; the view is read as data only.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
