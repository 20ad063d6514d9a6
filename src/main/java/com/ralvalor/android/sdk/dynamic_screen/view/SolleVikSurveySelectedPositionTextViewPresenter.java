/*
 * Works out the text for the selected-position view from a question id, an answer id and the
 * answer list held in a SurveyStore, and pushes it to the Screen. Every id change and every attach
 * recomputes the text. While attached, a store listener recomputes it again whenever the store
 * reports a change for the current question. The text is the answer's 1-based index in the store's
 * list, or empty when either id is missing or the answer is not listed.
 */
package com.ralvalor.android.sdk.dynamic_screen.view;

import androidx.annotation.NonNull;

import app.torrelio.Preconditions;
import app.survey2.SurveyStore;

class SolleVikSurveySelectedPositionTextViewPresenter
        implements SolleVikSurveySelectedPositionTextViewContract.UserAction {

    @NonNull
    private final SolleVikSurveySelectedPositionTextViewContract.Screen screen;
    @NonNull
    private final SurveyStore surveyInternalManager;

    /**
     * Created once so that the same instance is passed to addListener and removeListener.
     */
    @NonNull
    private final SurveyStore.SurveyListener surveyInternalManagerListener = createSurveyInternalManagerListener();

    /**
     * Both ids start as null and stay null until set, and createText returns an empty string while
     * either one is missing.
     */
    private String questionId;
    private String answerId;

    SolleVikSurveySelectedPositionTextViewPresenter(
            @NonNull SolleVikSurveySelectedPositionTextViewContract.Screen screen,
            @NonNull SurveyStore surveyInternalManager) {

        Preconditions.checkNotNull(screen);
        Preconditions.checkNotNull(surveyInternalManager);

        this.screen = screen;
        this.surveyInternalManager = surveyInternalManager;
    }

    private SurveyStore.SurveyListener createSurveyInternalManagerListener() {
        return new SurveyStore.SurveyListener() {
            @Override
            public void onChanged(String questionId) {
                // Changes for other questions are ignored, and while no question id is set the
                // comparison with null is false, so nothing is updated.
                if (!questionId.equals(SolleVikSurveySelectedPositionTextViewPresenter.this.questionId)) {
                    return;
                }
                updateText();
            }
        };
    }

    /**
     * Example: answers ["a", "b", "c"] with answer id "b" give "2"; an answer id not in the list
     * gives "".
     */
    private String createText() {
        String questionId = this.questionId;
        String answerId = this.answerId;

        if (questionId == null || answerId == null) {
            return "";
        }
        else {
            int position = 1;
            for (String answer : surveyInternalManager.getAnswers(questionId)) {
                if (answerId.equals(answer)) {
                    return position + "";
                }
                else {
                    position++;
                }
            }

            return "";
        }
    }

    private void updateText() {
        screen.setText(createText());
    }

    @Override
    public void onAnswerIdSet(String id) {
        Preconditions.checkNotNull(id);

        answerId = id;

        updateText();
    }

    @Override
    public void onAttachedToWindow() {
        surveyInternalManager.addListener(surveyInternalManagerListener);
        // Refreshes on attach because store changes made while detached were not heard.
        updateText();
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching only stops listening; the last text stays on screen.
        surveyInternalManager.removeListener(surveyInternalManagerListener);
    }

    @Override
    public void onQuestionIdSet(String id) {
        Preconditions.checkNotNull(id);

        questionId = id;

        updateText();
    }
}
