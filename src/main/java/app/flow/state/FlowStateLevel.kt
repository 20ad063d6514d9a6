/*
 * Lists the seven flow-state levels in order, each with a position, a percent and a subtitle
 * string. fromIndex maps a stored position back to its level and throws NoSuchElementException for
 * any index outside 0 to 6.
 */
package app.flow.state

import androidx.annotation.StringRes

import com.ralvalor.flow.R

enum class FlowStateLevel(val index: Int, val percent: Int, @StringRes val subtitleRes: Int) {
    PROGRESS_20(0, 20, R.string.progress__subtitle_1),
    PROGRESS_50(1, 50, R.string.progress__subtitle_2),
    PROGRESS_60(2, 60, R.string.progress__subtitle_2),
    PROGRESS_70(3, 70, R.string.progress__subtitle_2),
    PROGRESS_80(4, 80, R.string.progress__subtitle_2),
    PROGRESS_90(5, 90, R.string.progress__subtitle_2),
    PROGRESS_100(6, 100, R.string.progress__subtitle_3);

    companion object {
        fun fromIndex(index: Int): FlowStateLevel {
            return FlowStateLevel.values().first { it.index == index }
        }
    }
}
