/*
 * Maps the discover screen categories to their string ids, title and subtitle string resources and
 * icons, and converts each one to the matching GoalType.
 */
package discover

import androidx.annotation.DrawableRes
import com.ralvalor.flow.R
import goal.GoalType

enum class DiscoverCategory(
    val categoryId: String,
    val titleRes: Int,
    val subtitleRes: Int,
    @DrawableRes val iconRes: Int
) {
    FOCUS(
        "category_focus",
        R.string.discover__category__focus_title,
        R.string.discover__category__focus_subtitle,
        R.drawable.category_ic_focus
    ),

    RELAX(
        "category_relax",
        R.string.discover__category__relax_title,
        R.string.discover__category__relax_subtitle,
        R.drawable.category_ic_relax
    ),

    SLEEP(
        "category_sleep",
        R.string.discover__category__sleep_title,
        R.string.discover__category__sleep_subtitle,
        R.drawable.category_ic_sleep
    );

    companion object DiscoverCategoryFinder {
        /**
         * category_meditate resolves to RELAX even though no entry carries that id; any other id
         * that matches no entry makes first throw NoSuchElementException.
         */
        fun findByCategoryId(categoryId: String) = when (categoryId) {
            "category_meditate" -> RELAX
            else -> enumValues<DiscoverCategory>().first { it.categoryId == categoryId }
        }
    }

    /**
     * The when covers all three entries with no else branch, so adding an entry fails compilation
     * until it is mapped here.
     */
    fun toSessionCategory(): GoalType {
        return when (this) {
            FOCUS -> GoalType.FOCUS
            RELAX -> GoalType.RELAX
            SLEEP -> GoalType.SLEEP
        }
    }
}
