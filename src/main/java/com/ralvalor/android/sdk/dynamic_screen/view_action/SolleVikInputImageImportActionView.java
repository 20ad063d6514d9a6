/*
 * Turns an inflated, never-laid-out view group into an InputImageImportAction that describes an
 * image import with optional pixel size limits. Each constructor reads the styled attributes into
 * fields through extractAttributes, and the setters can overwrite those fields. onFinishInflate
 * then copies the current field values, together with next-action candidates and a filter taken
 * from the child views, into the action. getAction hands that action out and throws until
 * onFinishInflate has run, so setter calls matter only if they are made before that callback.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import action.Action;
import action.InputImageImportAction;

import styleable.DynamicScreenAttributes;

import java.util.List;

public class SolleVikInputImageImportActionView extends ViewGroup implements SolleVikActionView {

    public static final String ds_inputImageImportActionTarget = "ds_target";
    public static final String ds_inputImageImportId = "ds_inputImageImportId";

    public static final String ds_inputImageImportMaxHeightPixel = "ds_inputImageImportMaxHeightPixel";
    public static final String ds_inputImageImportMaxWidthPixel = "ds_inputImageImportMaxWidthPixel";

    private InputImageImportAction action;
    private String inputImageId;
    /**
     * Both size limits start at -1 and the attribute getters also default to -1, so an absent
     * attribute leaves -1; for example maxWidthPixel="800" gives 800 here.
     */
    private int inputImageImportMaxWidth = -1;
    private int inputImageImportMaxHeight = -1;
    private int targetResId;

    public SolleVikInputImageImportActionView(Context context) {
        super(context);
        extractAttributes(context, null, 0);
    }

    public SolleVikInputImageImportActionView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        extractAttributes(context, attrs, 0);
    }

    public SolleVikInputImageImportActionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttributes(context, attrs, defStyleAttr);
    }

    private void extractAttributes(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is forwarded so a theme style can supply values while defStyleRes stays 0;
        // the one-argument constructor passes a null AttributeSet, so no XML values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, DynamicScreenAttributes.inputImageImportStyleable, defStyleAttr, 0);

        targetResId = a.getResourceId(DynamicScreenAttributes.inputImageImportTarget, 0);
        inputImageId = a.getString(DynamicScreenAttributes.inputImageImportId);
        inputImageImportMaxWidth = a.getInt(DynamicScreenAttributes.inputImageImportMaxWidthPixel, -1);
        inputImageImportMaxHeight = a.getInt(DynamicScreenAttributes.inputImageImportMaxHeightPixel, -1);

        // Recycled only after every field has been copied out, because the TypedArray must not be
        // read once recycled.
        a.recycle();
    }

    public void setInputImageId(String inputImageId) {
        this.inputImageId = inputImageId;
    }

    public void setInputImageImportMaxHeight(int inputImageImportMaxHeight) {
        this.inputImageImportMaxHeight = inputImageImportMaxHeight;
    }

    public void setInputImageImportMaxWidth(int inputImageImportMaxWidth) {
        this.inputImageImportMaxWidth = inputImageImportMaxWidth;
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

        // Children are scanned here rather than in a constructor because they are attached only
        // once inflation of this view's subtree has finished.
        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        action = new InputImageImportAction(
                targetResId,
                inputImageId,
                inputImageImportMaxWidth,
                inputImageImportMaxHeight,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children)
        );
    }

    /**
     * Children receive no layout positions from this view; its attributes and children are
     * consumed as data in onFinishInflate.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
