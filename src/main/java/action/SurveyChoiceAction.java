/*
 * Holds one survey choice and a setting for the target. The constructor requires a non-null
 * question id, answer id, choice operation and target setting. It folds the first three, plus the
 * default flag, into a single SurveyChoice, which is the only form in which they are kept and
 * exposed.
 */
package action;

import app.ads.SurveyChoice;
import app.attr.Filter;
import actionselection.BaseAction;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SurveyChoiceAction extends BaseAction {
    /**
     * This class only stores and returns the chosen value; it acts on neither case itself.
     */
    public enum ActionOnTargetType { NOTHING, TOGGLE_SELECTED }

    private final SurveyChoiceAction.ActionOnTargetType actionOnTargetType;
    private final SurveyChoice surveyChoice;

    public SurveyChoiceAction(int actionId, String surveyQuestionId, String surveyAnswerId, SurveyChoice.ChoiceOperation surveyAnswerType, SurveyChoiceAction.ActionOnTargetType actionOnTargetType, boolean surveyChoiceDefault, List<? extends Action> nextActionCandidates, Filter attributes) {
        super(actionId, nextActionCandidates, attributes);
        Intrinsics.checkNotNullParameter(surveyQuestionId, "surveyQuestionId");
        Intrinsics.checkNotNullParameter(surveyAnswerId, "surveyAnswerId");
        Intrinsics.checkNotNullParameter(surveyAnswerType, "surveyAnswerType");
        Intrinsics.checkNotNullParameter(actionOnTargetType, "actionOnTargetType");
        Intrinsics.checkNotNullParameter(nextActionCandidates, "nextActionCandidates");
        Intrinsics.checkNotNullParameter(attributes, "filter");
        this.actionOnTargetType = actionOnTargetType;
        // The separate ids are not kept as fields; callers reach them only through
        // getSurveyChoice.
        this.surveyChoice = new SurveyChoice(surveyQuestionId, surveyAnswerId, surveyAnswerType, surveyChoiceDefault);
    }

    public final SurveyChoiceAction.ActionOnTargetType getActionOnTargetType() {
        return this.actionOnTargetType;
    }

    public final SurveyChoice getSurveyChoice() {
        return this.surveyChoice;
    }

    public String toString() {
        return "SurveyChoiceAction(actionOnTargetType=" + this.actionOnTargetType + ", surveyChoice=" + this.surveyChoice + ")";
    }
}
