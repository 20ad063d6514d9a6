/*
 * Builds an InputImageAction that pairs a target resource id and an input image id with
 * next-action candidates and a filter taken from the child views. Attributes are read into fields
 * at construction, setters may replace them, and onFinishInflate copies the fields into the
 * action. getAction throws IllegalStateException before that point.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import action.Action;
import action.InputImageAction;

import styleable.DynamicScreenAttributes;

import java.util.List;

public class SolleVikInputImagePreviewActionView extends ViewGroup implements SolleVikActionView {

    public static final String ds_inputImageImportActionTarget = "ds_target";
    public static final String ds_inputImageImportId = "ds_inputImageImportId";

    private InputImageAction action;
    private String inputImageId;
    private int targetResId;

    public SolleVikInputImagePreviewActionView(Context context) {
        super(context);
        extractAttributes(context, null, 0);
    }

    public SolleVikInputImagePreviewActionView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        extractAttributes(context, attrs, 0);
    }

    public SolleVikInputImagePreviewActionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttributes(context, attrs, defStyleAttr);
    }

    private void extractAttributes(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // With a null AttributeSet from the one-argument constructor and defStyleAttr 0, neither
        // getter finds an XML value, so targetResId is 0 and inputImageId is null unless the theme
        // supplies them.
        TypedArray a = context.obtainStyledAttributes(attrs, DynamicScreenAttributes.inputImagePreviewStyleable, defStyleAttr, 0);

        targetResId = a.getResourceId(DynamicScreenAttributes.inputImagePreviewTarget, 0);
        inputImageId = a.getString(DynamicScreenAttributes.inputImagePreviewId);

        a.recycle();
    }

    public void setInputImageId(String inputImageId) {
        this.inputImageId = inputImageId;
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

        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        // Setter calls made after this point no longer change the returned action, since it holds
        // the values passed here.
        action = new InputImageAction(
                targetResId,
                inputImageId,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children)
        );
    }

    /**
     * Empty, so children are not positioned; they matter only as the source of next-action
     * candidates and the filter.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
