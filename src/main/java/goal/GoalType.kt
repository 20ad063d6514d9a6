package goal

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import discover.DiscoverCategory
import com.ralvalor.flow.R

enum class GoalType(val key: String, @DrawableRes val iconRes: Int, @StringRes val nameRes: Int, @StringRes val titleRes: Int, @StringRes val descriptionRes: Int) {

  SLEEP("goal_sleep", R.drawable.goal_ic_sleep, R.string.goal_details__sleep__name, R.string.goal_details__sleep__description_title, R.string.goal_details__sleep__description),
  FOCUS("goal_focus", R.drawable.goal_ic_focus, R.string.goal_details__focus__name, R.string.goal_details__focus__description_title, R.string.goal_details__focus__description),
  RELAX("goal_relax", R.drawable.goal_ic_relax, R.string.goal_details__relax__name, R.string.goal_details__relax__description_title, R.string.goal_details__relax__description)

  ;

  fun toDomainType(): DiscoverCategory {
    return when(this) {
      SLEEP -> DiscoverCategory.SLEEP
      FOCUS -> DiscoverCategory.FOCUS
      RELAX -> DiscoverCategory.RELAX
    }
  }

  companion object {

    /**
     * Searches the constants in order for a matching key. A key that matches none makes the !!
     * throw a NullPointerException, so callers must pass one of the three keys.
     */
    fun fromKey(id: String): GoalType {
      return values().find { it.key == id }!!
    }
  }
}
