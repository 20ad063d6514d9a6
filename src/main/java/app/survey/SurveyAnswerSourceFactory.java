package app.survey;

import app.torrelio.TorreLio;

/**
 * The answers stored by the dynamic screens' survey actions, read by question id.
 */
public final class SurveyAnswerSourceFactory {

    public SurveyAnswerSource create() {
        return questionId -> TorreLio.sharedPrefsStore().getAnswers(questionId);
    }
}
