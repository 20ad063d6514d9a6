/*
 * Contract for storing answer ids per question, with set, add and remove operations and listeners
 * told which question changed.
 */
package app.survey2;

import androidx.annotation.NonNull;

import java.util.List;

public interface SurveyStore {
    void removeAnswer(@NonNull String questionId, @NonNull String answerId);
    void removeListener(@NonNull SurveyListener listener);
    void addListener(@NonNull SurveyListener listener);
    void setAnswer(@NonNull String questionId, @NonNull String answerId);
    @NonNull
    List<String> getAnswers(@NonNull String questionId);
    void addAnswer(@NonNull String questionId, @NonNull String answerId);
    /**
     * Called with the id of the question whose answers changed.
     */
    public static interface SurveyListener {
        void onChanged(@NonNull String questionId);
    }

}
