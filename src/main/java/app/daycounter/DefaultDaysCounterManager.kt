package app.daycounter

import android.content.SharedPreferences
import app.debug2.DebugSettings
import app.time.TimeProvider
import playback.Playable
import java.util.concurrent.TimeUnit

/**
 * Day one starts the first time the count is asked for once the onboarding is over; while the onboarding
 * runs the count is 0. With debug settings on, their timestamp is the length of a day (as for the reminder
 * alarm).
 */
class DefaultDaysCounterManager(
    private val preferences: SharedPreferences,
    private val onboarding: Playable,
    private val timeProvider: TimeProvider,
    private val debugSettings: DebugSettings
) : DaysCounterManager {

    override fun getDaysCount(): Int {
        if (!onboarding.isActive) return 0
        val now = timeProvider.currentTimeMillis()
        val start = preferences.getLong(KEY_FIRST_DAY, -1L)
        if (start == -1L) {
            preferences.edit().putLong(KEY_FIRST_DAY, now).apply()
            return 0
        }
        val dayLength = debugSettings.timestamp.takeIf { debugSettings.isEnabled && it > 0 } ?: TimeUnit.DAYS.toMillis(1)
        return ((now - start) / dayLength).toInt()
    }

    private companion object {
        const val KEY_FIRST_DAY = "first_day_ms"
    }
}
