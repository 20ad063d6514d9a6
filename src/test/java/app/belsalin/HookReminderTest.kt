package app.belsalin

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** R4: the app's hook reminder, armed as a playback arms it, goes off tomorrow at the same time with a notification that opens Home. */
@RunWith(RobolectricTestRunner::class)
class HookReminderTest {

    @Test
    fun theHookGoesOffTomorrowOpensHomeAndTheDailyReminderClearsIt() {
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val hook = FlowApp.graph.belsaLin
        val now = System.currentTimeMillis()

        hook.schedule(now)
        val tomorrow = now + TimeUnit.DAYS.toMillis(1)
        // The same hour, minute and second tomorrow (the milliseconds are the clock's when it is armed).
        assertTrue(Math.abs(hook.timestamp - tomorrow) < 1_000)
        val armed = hook.timestamp
        val alarm = alarms.scheduledAlarms.single { it.triggerAtTime == armed }

        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        notification.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Turning the daily reminder on clears the hook and its alarm; further plays do not arm it.
        FlowApp.graph.reminderManager.setReminderTime(now + TimeUnit.HOURS.toMillis(1))
        assertEquals(-1L, hook.timestamp)
        hook.schedule(now)
        assertTrue(alarms.scheduledAlarms.none { it.triggerAtTime == armed })
    }

    @Test
    fun aPastTimeWhoseTimeOfDayIsStillAheadGoesOffLaterToday() {
        val hook = FlowApp.graph.belsaLin
        val later = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1)
        // Yesterday, a minute after now's time of day, as a hook armed two days ago holds it.
        hook.schedule(later - TimeUnit.DAYS.toMillis(1))
        assertTrue(Math.abs(hook.timestamp - later) < 1_000)
    }
}
