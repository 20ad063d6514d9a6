/*
 * Tracked event tied to one survey question, whose event name is the question id prefixed with
 * survey_question_, so id q7 yields survey_question_q7. Equality and hashing use only the question
 * id.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;

public final class SurveyQuestionRequirement extends TrackedEvent {

    private final String questionId;

    /**
     * The id is checked after super(), since Java requires the superclass constructor first.
     */
    public SurveyQuestionRequirement(String questionId) {
        super();
        Intrinsics.checkNotNullParameter(questionId, "questionId");
        this.questionId = questionId;
    }

    @Override
    public String getEventName() {
        return "survey_question_" + questionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SurveyQuestionRequirement)) return false;
        SurveyQuestionRequirement other = (SurveyQuestionRequirement) o;
        if (!Intrinsics.areEqual(this.questionId, other.questionId)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return this.questionId.hashCode();
    }

    @Override
    public String toString() {
        String questionId = this.questionId;
        return "SurveyQuestionRequirement(questionId=" + questionId + ")";
    }
}
