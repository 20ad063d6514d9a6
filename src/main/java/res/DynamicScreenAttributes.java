/*
 * Re-exports generated styleables of the survey, onboarding-complete and template-rule action
 * views. Each int[] field is the attribute-id array to pass to obtainStyledAttributes, and each
 * int field is an index into the TypedArray that call returns. Classes of the same name in the
 * resource and resources packages hold other styleables, so the import decides which set a view
 * sees.
 */
package res;

import com.ralvalor.flow.R;

/**
 * The dynamic-screen views' styleables (res/values/attrs_screens.xml) under the names these views read.
 */
public final class DynamicScreenAttributes {

    /**
     * Survey-choice action: target, question id, answer id, answer type, action on target and
     * default. Each index is valid only for the TypedArray obtained with this array.
     */
    public static final int[] SolleVikSurveyChoiceActionView = R.styleable.SolleVikSurveyChoiceActionView;
    public static final int SolleVikSurveyChoiceActionView_ds_target = R.styleable.SolleVikSurveyChoiceActionView_ds_target;
    public static final int SolleVikSurveyChoiceActionView_ds_surveyChoiceQuestionId = R.styleable.SolleVikSurveyChoiceActionView_ds_surveyChoiceQuestionId;
    public static final int SolleVikSurveyChoiceActionView_ds_surveyChoiceAnswerId = R.styleable.SolleVikSurveyChoiceActionView_ds_surveyChoiceAnswerId;
    public static final int SolleVikSurveyChoiceActionView_ds_surveyChoiceAnswerType = R.styleable.SolleVikSurveyChoiceActionView_ds_surveyChoiceAnswerType;
    public static final int SolleVikSurveyChoiceActionView_ds_surveyChoiceActionOnTarget = R.styleable.SolleVikSurveyChoiceActionView_ds_surveyChoiceActionOnTarget;
    public static final int SolleVikSurveyChoiceActionView_ds_surveyChoiceDefault = R.styleable.SolleVikSurveyChoiceActionView_ds_surveyChoiceDefault;

    /**
     * Survey seek-bar action: target and question id, indexed into its own array.
     */
    public static final int[] SolleVikSurveySeekBarActionView = R.styleable.SolleVikSurveySeekBarActionView;
    public static final int SolleVikSurveySeekBarActionView_ds_target = R.styleable.SolleVikSurveySeekBarActionView_ds_target;
    public static final int SolleVikSurveySeekBarActionView_ds_surveySeekBarQuestionId = R.styleable.SolleVikSurveySeekBarActionView_ds_surveySeekBarQuestionId;

    /**
     * The last two groups name their fields differently, Styleable for the array and Attr for the
     * index, but hold the same two kinds of value.
     */
    public static final int[] onBoardingCompleteActionStyleable = R.styleable.SolleVikOnBoardingCompleteActionView;
    public static final int onBoardingCompleteActionTargetAttr = R.styleable.SolleVikOnBoardingCompleteActionView_ds_target;

    public static final int[] templateRuleTextActionStyleable = R.styleable.SolleVikTemplateRuleTextActionView;
    public static final int templateRuleTextActionTargetAttr = R.styleable.SolleVikTemplateRuleTextActionView_ds_target;

    private DynamicScreenAttributes() {
    }
}
