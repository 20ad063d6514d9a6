/*
 * Value object for one survey answer choice: a question id, an answer id, a ChoiceOperation and a
 * default flag. Equality and hashing cover all four fields, so two choices match only when every
 * field matches.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;

public final class SurveyChoice {

    private final String questionId;
    private final String answerId;
    private final ChoiceOperation answerType;
    private final boolean surveyChoiceDefault;

    /**
     * All three references are null-checked here, which lets hashCode call hashCode() on them with
     * no null guards.
     */
    public SurveyChoice(
            String questionId,
            String answerId,
            ChoiceOperation answerType,
            boolean surveyChoiceDefault
    ) {
        Intrinsics.checkNotNullParameter(questionId, "questionId");
        Intrinsics.checkNotNullParameter(answerId, "answerId");
        Intrinsics.checkNotNullParameter(answerType, "answerType");

        this.questionId = questionId;
        this.answerId = answerId;
        this.answerType = answerType;
        this.surveyChoiceDefault = surveyChoiceDefault;
    }

    public String getAnswerId() {
        return answerId;
    }

    public ChoiceOperation getAnswerType() {
        return answerType;
    }

    public String getQuestionId() {
        return questionId;
    }

    public boolean isSurveyChoiceDefault() {
        return surveyChoiceDefault;
    }

    /**
     * Fields are compared in declared order; answerType uses != because each enum constant is a
     * single instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SurveyChoice)) return false;

        SurveyChoice other = (SurveyChoice) o;
        if (!Intrinsics.areEqual(this.questionId, other.questionId)) return false;
        if (!Intrinsics.areEqual(this.answerId, other.answerId)) return false;
        if (this.answerType != other.answerType) return false;
        return this.surveyChoiceDefault == other.surveyChoiceDefault;
    }

    /**
     * Folds the fields with the usual 31 multiplier; the flag adds 1 or 0 last, so two choices
     * differing only in that flag get hash codes exactly one apart.
     */
    @Override
    public int hashCode() {
        int result = questionId.hashCode();
        result = 31 * result + answerId.hashCode();
        result = 31 * result + answerType.hashCode();
        result = 31 * result + (surveyChoiceDefault ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        String questionId = this.questionId;
        String answerId = this.answerId;
        ChoiceOperation answerType = this.answerType;
        boolean surveyChoiceDefault = this.surveyChoiceDefault;
        return "SurveyChoice(questionId=" + questionId + ", answerId=" + answerId + ", answerType=" + answerType + ", surveyChoiceDefault=" + surveyChoiceDefault + ")";
    }

    /**
     * Kind of change stored in answerType; this class only stores and compares it.
     */
    public enum ChoiceOperation {
        SET,
        ADD,
        REMOVE,
        TOGGLE
    }
}
