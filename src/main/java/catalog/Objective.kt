package catalog

import androidx.annotation.StringRes
import com.ralvalor.flow.R
import discover.DiscoverCategory

/**
 * The listening objective. Each one is a discover category; the key is the one the catalog JSON uses in
 * "objective" and in "default_order".
 */
enum class Objective(val key: String, @StringRes val labelRes: Int, val category: DiscoverCategory) {
    RELAX("relax", R.string.objective__relax__label, DiscoverCategory.RELAX),
    FOCUS("focus", R.string.objective__focus__label, DiscoverCategory.FOCUS),
    SLEEP("sleep", R.string.objective__sleep__label, DiscoverCategory.SLEEP);

    companion object {
        @JvmStatic
        fun fromKey(key: String): Objective =
            values().firstOrNull { it.key == key } ?: throw IllegalArgumentException("Unknown objective key: $key")

        @JvmStatic
        fun fromCategory(category: DiscoverCategory): Objective = values().first { it.category == category }

        fun DiscoverCategory.toObjective(): Objective = fromCategory(this)
    }
}
