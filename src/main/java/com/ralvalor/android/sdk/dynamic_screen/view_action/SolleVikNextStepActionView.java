/*
 * Builds a TextErrorAction that carries a target resource id, an event payload, a survey question
 * id and an animation duration, along with next-action candidates and a filter pulled from the
 * child views. The first three values come from styled attributes. The duration is set only
 * through setAnimationDurationMs, which rejects negative values. onFinishInflate snapshots all
 * four fields into the action, and getAction throws IllegalStateException until that has happened.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import action.Action;
import action.TextErrorAction;

import styleable.DynamicScreenAttributes;

import java.util.List;

public class SolleVikNextStepActionView extends ViewGroup implements SolleVikActionView {

    public static final String ds_nextStepActionTarget = "ds_target";

    public static final String ds_nextStepSurveyQuestionId = "ds_survey_question_id";
    public static final String ds_nextActionEventPayload = "ds_nextActionEventPayload";
    public static final String ds_nextPageAnimationDurationMs = "ds_nextPageAnimationDurationMs";

    /**
     * Built in onFinishInflate and null until then, which getAction checks.
     */
    private TextErrorAction action;
    private int targetResId;
    private String surveyQuestionId;
    private String eventPayload;
    /**
     * Not read from the TypedArray; it stays 0 unless setAnimationDurationMs is called before
     * onFinishInflate.
     */
    private int animationDurationMs;


    public SolleVikNextStepActionView(Context context) {
        super(context);
        extractAttributes(context, null, 0);
    }

    public SolleVikNextStepActionView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        extractAttributes(context, attrs, 0);
    }

    public SolleVikNextStepActionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttributes(context, attrs, defStyleAttr);
    }

    private void extractAttributes(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, DynamicScreenAttributes.nextStepStyleable, defStyleAttr, 0);

        // Absent attributes give 0 for the target id and null for both strings.
        targetResId = a.getResourceId(DynamicScreenAttributes.nextStepTarget, 0);
        surveyQuestionId = a.getString(DynamicScreenAttributes.nextStepSurveyQuestionId);
        eventPayload = a.getString(DynamicScreenAttributes.nextStepEventPayload);

        a.recycle();
    }

    public void setAnimationDurationMs(int animationDurationMs) {
        // Zero is allowed; for example -5 throws IllegalStateException with the message
        // "ds_nextPageAnimationDurationMs can not be negative" and leaves the field unchanged.
        if (animationDurationMs < 0) {
            throw new IllegalStateException(ds_nextPageAnimationDurationMs + " can not be negative");
        }
        this.animationDurationMs = animationDurationMs;
    }

    public void setEventPayload(String eventPayload) {
        this.eventPayload = eventPayload;
    }

    public void setSurveyQuestionId(String surveyQuestionId) {
        this.surveyQuestionId = surveyQuestionId;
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

        // Deferred to this callback because the child views exist only once inflation of the
        // subtree completes.
        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        action = new TextErrorAction(
                targetResId,
                eventPayload,
                surveyQuestionId,
                animationDurationMs,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children)
        );
    }

    /**
     * No layout work is done; the children are used only as action data.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
