/*
 * Drives the daily reminder end to end under Robolectric. It arms a reminder an hour ahead through
 * the app graph's reminder manager, then finds the repeating alarm in the shadow alarm manager and
 * fires its pending intent. It then fires the posted notification's content intent and checks
 * which activity would start. Each send is followed by idling the main looper, so the work it
 * queued runs before the next check.
 */
package com.ralvalor.flow.daily_reminder

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** R3: the daily reminder set through the app's own manager arms an alarm; its firing posts a notification whose tap opens Home. */
@RunWith(RobolectricTestRunner::class)
class DailyReminderAlarmTest {

    @Test
    fun theDailyAlarmPostsANotificationWhoseTapOpensHome() {
        val app = RuntimeEnvironment.getApplication()
        // One hour ahead (3,600,000 ms), so the trigger time is in the future and is the exact
        // value the alarm is looked up by.
        val at = System.currentTimeMillis() + 3_600_000
        FlowApp.graph.reminderManager.setReminderTime(at)

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        // single fails unless exactly one scheduled alarm has this trigger time; the interval
        // check then shows that it repeats once a day.
        val alarm = alarms.single { it.triggerAtTime == at }
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)

        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()

        notification.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
