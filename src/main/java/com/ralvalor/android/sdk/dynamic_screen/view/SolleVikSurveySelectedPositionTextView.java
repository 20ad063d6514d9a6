/*
 * Shows the 1-based position of one answer within a survey question's answer list as text. The
 * question id and answer id come from layout attributes or the public setters and are forwarded,
 * along with attach and detach events, to a UserAction. Outside the layout editor that action is a
 * presenter that reads answers from the store returned by TorreLio.sharedPrefsStore() and writes
 * its result back through a Screen that calls this view's setText. Ids set before the view is
 * attached already produce text, and attaching refreshes it and starts listening for store
 * changes.
 */
package com.ralvalor.android.sdk.dynamic_screen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikSurveySelectedPositionTextViewContract.Screen;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikSurveySelectedPositionTextViewContract.UserAction;

import app.torrelio.TorreLio;
import app.torrelio.Preconditions;
import resources.DynamicScreenAttributes;

@Keep
@SuppressWarnings("unused")
public class SolleVikSurveySelectedPositionTextView extends AppCompatTextView {

    /**
     * Public attribute-name strings; each constant's value is its own name.
     */
    public static final String ds_surveySelectedPositionQuestionId = "ds_surveySelectedPositionQuestionId";
    public static final String ds_surveySelectedPositionAnswerId = "ds_surveySelectedPositionAnswerId";

    /**
     * Built by the field initializer, which runs after the superclass constructor returns and
     * before any constructor body calls extractAttributes, so the action always exists when the
     * ids are forwarded.
     */
    @NonNull
    private final UserAction userAction = createUserAction();

    public SolleVikSurveySelectedPositionTextView(Context context) {
        super(context);
        extractAttributes(context, null, 0);
    }

    public SolleVikSurveySelectedPositionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        extractAttributes(context, attrs, 0);
    }

    public SolleVikSurveySelectedPositionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Adapts this view to the Screen interface so the presenter can set the text without knowing
     * the view type.
     */
    @NonNull
    private Screen createScreen() {
        return new Screen() {
            @Override
            public void setText(String value) {
                SolleVikSurveySelectedPositionTextView.this.setText(value);
            }
        };
    }

    @NonNull
    private UserAction createUserAction() {
        // In the layout editor a no-op action is used, so the preview never reaches TorreLio's
        // shared store.
        if (isInEditMode()) {
            return new UserAction() {
                @Override
                public void onAnswerIdSet(String id) {
                }

                @Override
                public void onAttachedToWindow() {
                }

                @Override
                public void onDetachedFromWindow() {
                }

                @Override
                public void onQuestionIdSet(String id) {
                }
            };
        } else {
            // The presenter owns the store listener; it registers it on attach and removes it on
            // detach.
            return new SolleVikSurveySelectedPositionTextViewPresenter(createScreen(),
                    TorreLio.sharedPrefsStore());
        }
    }

    /**
     * Each id is forwarded only when the attribute is present; a missing one leaves the
     * presenter's value unset, and its text stays empty until a setter supplies it.
     */
    private void extractAttributes(@NonNull Context ctx, AttributeSet attrs, int defStyleAttr) {
        TypedArray types = ctx.obtainStyledAttributes(
                attrs,
                DynamicScreenAttributes.SURVEY_SELECTED_POSITION_TEXT_VIEW,
                defStyleAttr,
                0
        );
        String questionId = types.getString(DynamicScreenAttributes.SURVEY_SELECTED_POSITION_TEXT_VIEW_QUESTION_ID);
        if (questionId != null) {
            // The question id is forwarded before the answer id, and each call recomputes the
            // text, so the position appears only after the second call.
            userAction.onQuestionIdSet(questionId);
        }
        String answerId = types.getString(DynamicScreenAttributes.SURVEY_SELECTED_POSITION_TEXT_VIEW_ANSWER_ID);
        if (answerId != null) {
            userAction.onAnswerIdSet(answerId);
        }
        // The TypedArray is recycled only after both reads, since it must not be read once
        // recycled.
        types.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach calls must pair so the store listener is never left registered after
        // the view leaves the window.
        userAction.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userAction.onDetachedFromWindow();
    }

    public void setAnswerId(String answerId) {
        // Null is rejected here before reaching the presenter; each accepted call recomputes the
        // text at once.
        Preconditions.checkNotNull(answerId);
        userAction.onAnswerIdSet(answerId);
    }

    public void setQuestionId(String questionId) {
        Preconditions.checkNotNull(questionId);
        userAction.onQuestionIdSet(questionId);
    }
}
