package playlist

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ralvalor.flow.R

/**
 * A benefit a playlist brings, as listed by the catalog's "benefit_ids"; the playlist screen shows the text
 * and icon of its first three.
 */
enum class Benefice(val id: String, @StringRes val textRes: Int, @DrawableRes val iconRes: Int) {
    STRESS_RELIEF("stress_relief", R.string.benefice__stress_relief, R.drawable.benefice_ic_relax),
    CALM("calm", R.string.benefice__calm, R.drawable.benefice_ic_relax),
    CONCENTRATION("concentration", R.string.benefice__concentration, R.drawable.benefice_ic_focus),
    PRODUCTIVITY("productivity", R.string.benefice__productivity, R.drawable.benefice_ic_focus),
    FALL_ASLEEP("fall_asleep", R.string.benefice__fall_asleep, R.drawable.benefice_ic_sleep),
    DEEP_SLEEP("deep_sleep", R.string.benefice__deep_sleep, R.drawable.benefice_ic_sleep);

    companion object {
        fun fromId(id: String): Benefice =
            values().firstOrNull { it.id == id } ?: throw IllegalArgumentException("Unknown benefit id: $id")
    }
}
