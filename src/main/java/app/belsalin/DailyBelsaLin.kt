/*
 * Keeps one hook reminder time in SharedPreferences and arms an alarm for it only while the daily
 * reminder of ReminderManager is disabled. schedule rolls a past time forward to its next daily
 * occurrence, saves it, tells listeners, and then passes it to the AlarmScheduler. A negative time
 * clears the stored value and cancels the alarm instead. At construction the saved time is loaded,
 * and the ReminderManager listener is registered.
 */
package app.belsalin

import android.content.SharedPreferences
import app.belsalin.BelsaLin.Listener
import app.reminder.ReminderManager
import app.time.TimeProvider
import java.util.Calendar
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

class DailyBelsaLin(
    private val preferences: SharedPreferences,
    private val alarmManager: AlarmScheduler,
    private val timeProvider: TimeProvider,
    private val reminderManager: ReminderManager
) : BelsaLin {

    companion object {
        private const val PREF_TIMESTAMP_INITIAL = "timestamp_initial"
    }

    /**
     * A value of -1 means no reminder; only load, schedule and clear set it.
     */
    override var timestamp: Long = -1
        private set

    private val listeners = LinkedHashSet<Listener>()
    /**
     * This is declared above init because initializers run in textual order, so it is already
     * built when init registers it.
     */
    private val reminderListener = createListener()

    init {
        loadTimestamp()
        // Clears or reschedules the hook reminder when the daily reminder changes.
        reminderManager.addListener(reminderListener)
    }

    override fun schedule(timestamp: Long) {
        // While the daily reminder is on, a call changes neither the stored time nor the alarm.
        if (reminderManager.isEnabled) return
        if (timestamp < 0) {
            clearReminder()
            return
        }
        this.timestamp = nextReminderTime(timestamp)
        saveTimestamp()
        notifyListeners()
        alarmManager.schedule(this.timestamp)
    }

    /**
     * A past time moves to the next occurrence of the same hour, minute and second. For example, 09:30:00
     * yesterday with now at 14:00 gives 09:30:00 tomorrow.
     */
    private fun nextReminderTime(timestamp: Long) = if (timestamp > timeProvider.currentTimeMillis()) {
        timestamp
    } else {
        val reminderTime = Calendar.getInstance().also { it.timeInMillis = timestamp }
        val newTime = Calendar.getInstance().also { it.timeInMillis = timeProvider.currentTimeMillis() }
        newTime[Calendar.HOUR_OF_DAY] = reminderTime[Calendar.HOUR_OF_DAY]
        newTime[Calendar.MINUTE] = reminderTime[Calendar.MINUTE]
        newTime[Calendar.SECOND] = reminderTime[Calendar.SECOND]
        // The milliseconds are still those of the current time. If today's occurrence is still
        // ahead it is used; otherwise one day is added.
        if (newTime.timeInMillis > timeProvider.currentTimeMillis()) newTime.timeInMillis
        else newTime.timeInMillis + TimeUnit.DAYS.toMillis(1L)
    }

    private fun loadTimestamp() {
        timestamp = preferences.getLong(PREF_TIMESTAMP_INITIAL, -1)
    }

    private fun saveTimestamp() {
        preferences.edit()
            .putLong(PREF_TIMESTAMP_INITIAL, timestamp)
            .apply()
    }

    private fun notifyListeners() {
        listeners.forEach { it.onReminder() }
    }

    private fun clearReminder() {
        // Clearing runs in the same order as scheduling: save, notify, then touch the alarm.
        timestamp = -1
        saveTimestamp()
        notifyListeners()
        alarmManager.cancel()
    }

    private fun createListener() = object : ReminderManager.ReminderListener {
        override fun onReminder() {
            if (reminderManager.isEnabled) {
                clearReminder()
            } else {
                // The saved time is reused, so a stored -1 clears and a past time rolls forward to
                // its next occurrence.
                schedule(timestamp)
            }
        }
    }
}
