package com.ralvalor.android.sdk.dynamic_screen.view;

/**
 * The two sides of {@link SolleVikSurveySelectedPositionTextView}: the view shows text, the
 * presenter takes the ids and the view's attach state.
 */
interface SolleVikSurveySelectedPositionTextViewContract {

    interface Screen {
        void setText(String value);
    }

    interface UserAction {
        void onAnswerIdSet(String id);

        void onQuestionIdSet(String id);

        void onAttachedToWindow();

        void onDetachedFromWindow();
    }
}
