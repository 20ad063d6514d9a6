package dailyreminder

import android.content.Context
import app.daycounter.DefaultDaysCounterManager
import app.debug2.DebugSettings
import app.reminder.ReminderAlarm
import app.reminder.ReminderManager
import app.reminder.ReminderManagerImpl
import app.time.TimeProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playback.Playable
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DailyReminderRulesTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val day = TimeUnit.DAYS.toMillis(1)
    private var now = 1_000 * day + TimeUnit.HOURS.toMillis(20)
    private val clock = TimeProvider { now }
    private val scheduled = mutableListOf<Long>()
    private val alarm = object : ReminderAlarm {
        override fun schedule(alarmTime: Long) { scheduled += alarmTime }
        override fun cancel() { scheduled += -1L }
    }
    private val onboardingDone = object : Playable {
        override fun start() {}
        override fun isActive() = false
        override fun setListener(listener: Playable.Listener) {}
    }
    private val noDebug = object : DebugSettings {
        override fun isEnabled() = false
        override fun getTimestamp() = -1L
    }

    @Test
    fun theReminderArmsAtTheNextOccurrenceAndThePromptStopsOnceItIsOnOrAfterThreeDays() {
        val reminders = ReminderManagerImpl(context.getSharedPreferences("daily_reminder_rules_test", 0), alarm, clock)
        val days = DefaultDaysCounterManager(context.getSharedPreferences("days_counter_rules_test", 0), onboardingDone, clock, noDebug)
        val prompt = DisplayDailyReminderScreenManagerImpl(reminders, days)
        var changes = 0
        reminders.addListener(object : ReminderManager.ReminderListener { override fun onReminder() { changes++ } })

        assertEquals(-1L, reminders.reminderTime)
        assertTrue(prompt.shouldShowPrompt())

        // 08:00 today is past at 20:00: the alarm goes off tomorrow at 08:00
        val eight = 1_000 * day + TimeUnit.HOURS.toMillis(8)
        reminders.setReminderTime(eight)
        assertEquals(listOf(eight + day), scheduled)
        assertTrue(reminders.isEnabled)
        assertFalse(prompt.shouldShowPrompt())

        reminders.deactivate()
        assertEquals(-1L, scheduled.last())
        assertFalse(reminders.isEnabled)
        assertEquals(-1L, reminders.reminderTime)
        assertEquals(2, changes)
        assertTrue(prompt.shouldShowPrompt())

        now += 3 * day
        assertEquals(3, days.daysCount)
        assertFalse(prompt.shouldShowPrompt())
    }
}
