package app.survey;

import java.util.List;

/**
 * The answer ids given to a dynamic-screen survey question.
 */
public interface SurveyAnswerSource {

    List<String> getAnswers(String questionId);
}
