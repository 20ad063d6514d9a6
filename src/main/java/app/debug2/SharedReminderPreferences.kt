/*
 * Reads two debug settings from SharedPreferences: whether the mode is on, false by default, and a
 * stored timestamp that reads -1 when never written.
 */
package app.debug2

import android.content.SharedPreferences

class SharedReminderPreferences(private val sharedPreferences: SharedPreferences) : DebugSettings {
	override fun isEnabled(): Boolean = sharedPreferences.getBoolean(PREF_DEBUG_REMINDER, false)

	override fun getTimestamp(): Long = sharedPreferences.getLong(PREF_SET_DAILY_REMINDER_TIME, -1)

	companion object {
		private const val PREF_DEBUG_REMINDER = "did_you_known_debug_mode"
		private const val PREF_SET_DAILY_REMINDER_TIME = "daily_reminder_alarm_interval"
	}
}
