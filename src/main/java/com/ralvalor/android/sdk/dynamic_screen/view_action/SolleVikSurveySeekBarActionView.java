package com.ralvalor.android.sdk.dynamic_screen.view_action;

import action.Action;
import action.SurveySeekBarAction;
import app.attr.Filter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.DynamicScreenAttributes;

import java.util.List;

public class SolleVikSurveySeekBarActionView extends ViewGroup implements SolleVikActionView {
    private int targetResId;
    private String surveySeekBarQuestionId;

    private SurveySeekBarAction action;

    /**
     * Same "ds_target" key as the survey choice view.
     */
    public static final String ds_surveySeekBarActionTarget = "ds_target";
    public static final String ds_surveySeekBarQuestionId = "ds_surveySeekBarQuestionId";

    /**
     * @param context The Context the view is running in, through which it can
     *                access the resources, etc.
     */
    public SolleVikSurveySeekBarActionView(Context context) {
        super(context);
        extractAttributes(context, null, 0);
    }

    /**
     * @param context The Context the view is running in, through which it can
     *                access the resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public SolleVikSurveySeekBarActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        extractAttributes(context, attrs, 0);
    }

    /**
     * @param context      The Context the view is running in, through which it can
     *                     access the resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     */
    public SolleVikSurveySeekBarActionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Reads the target (0 when absent) and the question id (null when absent). A missing id throws
     * here only in edit mode. Otherwise it is rejected in onFinishInflate.
     */
    private void extractAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                DynamicScreenAttributes.SolleVikSurveySeekBarActionView,
                defStyleAttr,
                0
        );

        this.targetResId = typedArray.getResourceId(DynamicScreenAttributes.SolleVikSurveySeekBarActionView_ds_target, 0);

        this.surveySeekBarQuestionId = typedArray.getString(DynamicScreenAttributes.SolleVikSurveySeekBarActionView_ds_surveySeekBarQuestionId);
        if (this.surveySeekBarQuestionId == null && isInEditMode()) {
            throw new IllegalStateException("surveySeekBarQuestionId must not be null");
        }

        // Recycled once, after the last read.
        typedArray.recycle();
    }

    /**
     * Fails until onFinishInflate has built the action.
     */
    @Override
    public Action getAction() {
        if (this.action == null) {
            throw new IllegalStateException("getAction should be called after inflate");
        }
        return action;
    }

    /**
     * Children are never positioned. They are only read for next-action candidates and the filter.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final List<View> viewChildren = SolleVikActionViewUtils.collectChildren(this);

        // The question id is required. Inflating without it throws, and no action is built.
        final String surveySeekBarQuestionId = this.surveySeekBarQuestionId;
        final Filter filter = SolleVikActionViewUtils.extractFilter(viewChildren);

        if (surveySeekBarQuestionId == null) {
            throw new IllegalStateException("surveySeekBarQuestionId must not be null");
        }

        // Captures the current field values. Later setter calls do not change this action.
        this.action = new SurveySeekBarAction(
                targetResId,
                surveySeekBarQuestionId,
                SolleVikActionViewUtils.extractNextActionCandidates(viewChildren),
                filter
        );
    }

    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }

    /**
     * Only affects the action if called before onFinishInflate; null there makes inflation throw.
     */
    public void setSurveySeekBarQuestionId(String surveySeekBarQuestionId) {
        this.surveySeekBarQuestionId = surveySeekBarQuestionId;
    }
}
