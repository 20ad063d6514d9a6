package app.belsalin

import android.content.Context
import app.reminder.ReminderAlarm
import app.reminder.ReminderManagerImpl
import app.time.TimeProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HookReminderTest {

    @Test
    fun theHookGoesOffTomorrowAtTheSameTimeUnlessTheDailyReminderIsOn() {
        val context: Context = RuntimeEnvironment.getApplication()
        val hour = TimeUnit.HOURS.toMillis(1)
        var now = TimeUnit.DAYS.toMillis(19_000) + 15 * hour
        val clock = TimeProvider { now }
        val hookAlarms = mutableListOf<Long>()
        val hookAlarm = object : AlarmScheduler {
            override fun schedule(triggerAtMillis: Long) { hookAlarms += triggerAtMillis }
            override fun cancel() { hookAlarms += -1L }
        }
        val dailyAlarm = object : ReminderAlarm {
            override fun schedule(alarmTime: Long) {}
            override fun cancel() {}
        }
        val daily = ReminderManagerImpl(context.getSharedPreferences("daily_reminder_hook_test", 0), dailyAlarm, clock)
        val hook = DailyBelsaLin(context.getSharedPreferences("hook", 0), hookAlarm, clock, daily)
        assertEquals(-1L, hook.timestamp)

        // Playback started now: tomorrow, same time
        hook.schedule(now)
        assertEquals(now + TimeUnit.DAYS.toMillis(1), hook.timestamp)
        assertEquals(listOf(hook.timestamp), hookAlarms)

        // Turning the daily reminder on clears the hook; further plays do not arm it
        daily.setReminderTime(now + hour)
        assertEquals(-1L, hook.timestamp)
        hook.schedule(now)
        assertEquals(listOf(now + TimeUnit.DAYS.toMillis(1), -1L), hookAlarms)
    }
}
