/*
 * Keeps a seek bar and a stored survey answer in step. Each bind function seeds the store from the
 * bar's current progress when the question has no answer yet; otherwise it moves the bar to the
 * first stored answer. The two functions differ only in the bar type.
 */
package action

import actionselection.BaseAction
import android.widget.SeekBar
import app.attr.Filter
import app.survey2.SurveyStore
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikSeekBar

/**
 * Allows to bind a [android.widget.SeekBar] to a survey question ID
 */
class SurveySeekBarAction(
    priority: Int,
    val surveyQuestionId: String,
    nextActionCandidates: List<Action>,
    filter: Filter
) : BaseAction(priority, nextActionCandidates, filter) {

    companion object {
        fun bindSeekBar(
            seekBar: SeekBar,
            surveyInternalManager: SurveyStore,
            surveyQuestionId: String
        ) {
            val answers = surveyInternalManager.getAnswers(surveyQuestionId)
            // The first binding records the bar's starting position as the answer; for example,
            // progress 3 is saved as "3".
            if (answers.isEmpty()) {
                surveyInternalManager.setAnswer(
                    surveyQuestionId, seekBar.progress.toString()
                )
            } else {
                // Only the first answer is used. It must parse as an Int, or toInt throws
                // NumberFormatException.
                seekBar.progress = answers[0].toInt()
            }
        }

        /**
         * Same binding rules as bindSeekBar, applied to a SolleVikSeekBar.
         */
        fun bindDynamicSeekBar(
            seekBar: SolleVikSeekBar,
            surveyInternalManager: SurveyStore,
            surveyQuestionId: String
        ) {
            val answers = surveyInternalManager.getAnswers(surveyQuestionId)
            if (answers.isEmpty()) {
                surveyInternalManager.setAnswer(
                    surveyQuestionId, seekBar.progress.toString()
                )
            } else {
                seekBar.progress = answers[0].toInt()
            }
        }
    }
}
