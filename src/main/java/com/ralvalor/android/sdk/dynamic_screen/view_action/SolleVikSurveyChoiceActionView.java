/*
 * Defines a layout-only, non-drawing ViewGroup that describes a survey-choice action in XML. Its
 * constructors read styled attributes into fields, and the setters can overwrite those fields
 * afterwards. onFinishInflate then builds one SurveyChoiceAction from the fields plus next-action
 * candidates and a filter taken from the child views. getAction returns that object. The order is
 * therefore construct, optionally call setters, finish inflation, and only then call getAction.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import action.Action;
import action.SurveyChoiceAction;
import app.ads.SurveyChoice;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.DynamicScreenAttributes;

import java.util.List;

public class SolleVikSurveyChoiceActionView extends ViewGroup implements SolleVikActionView {
    /**
     * Stays 0 when the ds_target attribute is missing, because getResourceId falls back to 0.
     */
    private int targetResId;
    private String surveyChoiceQuestionId;
    private String surveyChoiceAnswerId;
    /**
     * Starts as SET, matching the value the attribute switch chooses when nothing is given.
     */
    private SurveyChoice.ChoiceOperation surveyAnswerType = SurveyChoice.ChoiceOperation.SET;
    private SurveyChoiceAction.ActionOnTargetType actionOnTargetType = SurveyChoiceAction.ActionOnTargetType.NOTHING;
    private boolean surveyChoiceDefault = false;

    /**
     * Stays null until onFinishInflate runs, which is what getAction checks.
     */
    private SurveyChoiceAction action;

    /**
     * Each value matches the suffix of the styleable index read in extractAttributes; the target
     * key is "ds_target" rather than a choice-specific name.
     */
    public static final String ds_surveyChoiceActionTarget = "ds_target";
    public static final String ds_surveyChoiceQuestionId = "ds_surveyChoiceQuestionId";
    public static final String ds_surveyChoiceAnswerId = "ds_surveyChoiceAnswerId";
    public static final String ds_surveyChoiceAnswerType = "ds_surveyChoiceAnswerType";
    public static final String ds_surveyChoiceActionOnTarget = "ds_surveyChoiceActionOnTarget";
    public static final String ds_surveyChoiceDefault = "ds_surveyChoiceDefault";

    /**
     * @param context The Context the view is running in, through which it can
     *                access the resources, etc.
     */
    public SolleVikSurveyChoiceActionView(Context context) {
        // With no AttributeSet and style 0, extractAttributes leaves every field at its fallback
        // value.
        super(context);
        extractAttributes(context, null, 0);
    }

    /**
     * @param context The Context the view is running in, through which it can
     *                access the resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public SolleVikSurveyChoiceActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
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
    public SolleVikSurveyChoiceActionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttributes(context, attrs, defStyleAttr);
    }

    private void extractAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // No default style resource is passed (0), so values come only from the XML tag and the
        // theme attribute defStyleAttr.
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                DynamicScreenAttributes.SolleVikSurveyChoiceActionView,
                defStyleAttr,
                0
        );

        this.targetResId = typedArray.getResourceId(DynamicScreenAttributes.SolleVikSurveyChoiceActionView_ds_target, 0);

        // Optional attributes
        this.surveyChoiceQuestionId = typedArray.getString(DynamicScreenAttributes.SolleVikSurveyChoiceActionView_ds_surveyChoiceQuestionId);
        this.surveyChoiceAnswerId = typedArray.getString(DynamicScreenAttributes.SolleVikSurveyChoiceActionView_ds_surveyChoiceAnswerId);
        // The XML integer maps 1 to SET, 2 to ADD, 3 to REMOVE and 4 to TOGGLE; a missing
        // attribute reads as 1, and any other number, such as 7, also falls to SET.
        switch (typedArray.getInteger(DynamicScreenAttributes.SolleVikSurveyChoiceActionView_ds_surveyChoiceAnswerType, 1)) {
            case 2:
                this.surveyAnswerType = SurveyChoice.ChoiceOperation.ADD;
                break;
            case 3:
                this.surveyAnswerType = SurveyChoice.ChoiceOperation.REMOVE;
                break;
            case 4:
                this.surveyAnswerType = SurveyChoice.ChoiceOperation.TOGGLE;
                break;
            case 1:
            default:
                this.surveyAnswerType = SurveyChoice.ChoiceOperation.SET;
                break;
        }
        // Only 2 selects TOGGLE_SELECTED; a missing attribute (read as 1) or any other value gives
        // NOTHING.
        switch (typedArray.getInteger(DynamicScreenAttributes.SolleVikSurveyChoiceActionView_ds_surveyChoiceActionOnTarget, 1)) {
            case 2:
                this.actionOnTargetType = SurveyChoiceAction.ActionOnTargetType.TOGGLE_SELECTED;
                break;
            case 1:
            default:
                this.actionOnTargetType = SurveyChoiceAction.ActionOnTargetType.NOTHING;
                break;
        }

        this.surveyChoiceDefault = typedArray.getBoolean(DynamicScreenAttributes.SolleVikSurveyChoiceActionView_ds_surveyChoiceDefault, false);

        // The TypedArray must be recycled after the last read and must not be used again after
        // that.
        typedArray.recycle();
    }

    @Override
    public Action getAction() {
        if (this.action == null) {
            throw new IllegalStateException("getAction should be called after inflate");
        }
        return action;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after the XML children have been added, so the helper methods can see them. The
        // field values at this moment are fixed into the action, and setters called later do not
        // change it.
        final List<View> viewChildren = SolleVikActionViewUtils.collectChildren(this);
        this.action = new SurveyChoiceAction(
                targetResId,
                surveyChoiceQuestionId,
                surveyChoiceAnswerId,
                surveyAnswerType,
                actionOnTargetType,
                surveyChoiceDefault,
                SolleVikActionViewUtils.extractNextActionCandidates(viewChildren),
                SolleVikActionViewUtils.extractFilter(viewChildren)
        );
    }

    /**
     * Like the other setters, this only affects the action if it is called before onFinishInflate.
     */
    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }

    public void setSurveyChoiceQuestionId(String surveyChoiceQuestionId) {
        this.surveyChoiceQuestionId = surveyChoiceQuestionId;
    }

    public void setSurveyChoiceDefault(boolean surveyChoiceDefault) {
        this.surveyChoiceDefault = surveyChoiceDefault;
    }

    /**
     * Accepts either a readable name or the same number strings used by the XML attribute. For
     * example, "3" and "survey_choice_answer_remove" both give REMOVE, while null or an unknown
     * string such as "add" gives SET.
     */
    public void setSurveyChoiceAnswerType(@Nullable String surveyChoiceAnswerType) {
        if (surveyChoiceAnswerType == null) {
            this.surveyAnswerType = SurveyChoice.ChoiceOperation.SET;
        } else {
            switch (surveyChoiceAnswerType) {
                case "survey_choice_answer_add":
                case "2":
                    this.surveyAnswerType = SurveyChoice.ChoiceOperation.ADD;
                    break;
                case "survey_choice_answer_remove":
                case "3":
                    this.surveyAnswerType = SurveyChoice.ChoiceOperation.REMOVE;
                    break;
                case "survey_choice_answer_toggle":
                case "4":
                    this.surveyAnswerType = SurveyChoice.ChoiceOperation.TOGGLE;
                    break;
                case "survey_choice_answer_set":
                case "1":
                default:
                    this.surveyAnswerType = SurveyChoice.ChoiceOperation.SET;
                    break;
            }
        }
    }

    public void setSurveyChoiceAnswerId(String surveyChoiceAnswerId) {
        this.surveyChoiceAnswerId = surveyChoiceAnswerId;
    }

    /**
     * Recognises the toggle name or "2"; null and every other string reset to NOTHING.
     */
    public void setActionOnTarget(@Nullable String actionOnTarget) {
        if (actionOnTarget == null) {
            this.actionOnTargetType = SurveyChoiceAction.ActionOnTargetType.NOTHING;
        } else {
            switch (actionOnTarget) {
                case "survey_choice_action_on_target_toggle_selected":
                case "2":
                    this.actionOnTargetType = SurveyChoiceAction.ActionOnTargetType.TOGGLE_SELECTED;
                    break;
                default:
                    this.actionOnTargetType = SurveyChoiceAction.ActionOnTargetType.NOTHING;
                    break;
            }
        }
    }
}
