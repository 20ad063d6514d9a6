package app.reminder

import android.content.SharedPreferences
import app.time.TimeProvider
import java.util.concurrent.TimeUnit

/**
 * Keeps the daily reminder's time (-1 while unset) and whether it is on, arms the alarm at the next
 * occurrence of that time of day or cancels it, and tells the listeners of each change.
 */
class ReminderManagerImpl(
    private val preferences: SharedPreferences,
    private val alarm: ReminderAlarm,
    private val timeProvider: TimeProvider
) : ReminderManager {

    private val listeners = LinkedHashSet<ReminderManager.ReminderListener>()

    override fun setReminderTime(time: Long) {
        // A negative time, including the stored -1 the start sets again, leaves the reminder off.
        if (time < 0) return deactivate()
        preferences.edit().putLong(KEY_TIME, time).putBoolean(KEY_ENABLED, true).apply()
        val day = TimeUnit.DAYS.toMillis(1)
        val now = timeProvider.currentTimeMillis()
        var trigger = time
        while (trigger <= now) trigger += day
        alarm.schedule(trigger)
        notifyListeners()
    }

    override fun getReminderTime(): Long = preferences.getLong(KEY_TIME, -1L)

    override fun isEnabled(): Boolean = preferences.getBoolean(KEY_ENABLED, false)

    override fun deactivate() {
        preferences.edit().putLong(KEY_TIME, -1L).putBoolean(KEY_ENABLED, false).apply()
        alarm.cancel()
        notifyListeners()
    }

    override fun addListener(reminderListener: ReminderManager.ReminderListener) {
        listeners += reminderListener
    }

    override fun removeListener(listener: ReminderManager.ReminderListener) {
        listeners -= listener
    }

    private fun notifyListeners() = listeners.toList().forEach { it.onReminder() }

    private companion object {
        const val KEY_TIME = "reminder_time_ms"
        const val KEY_ENABLED = "reminder_enabled"
    }
}
