/*
 * Runs the app's startup path to check the notification permission prompt and the notification
 * channels. The test onboards, schedules a reminder and marks what's new as shown, then opens
 * Home. It launches the activity Home started and answers its permission request with a denial.
 * Opening Home again must start nothing. The test then fires the reminder alarm, starts playback,
 * and reads the channels of the posted notifications.
 */
package notifications

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import catalog.Objective
import com.ralvalor.flow.app.FlowApp
import dynamic.FromStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * R10: once onboarded, with the reminder on and what's new seen, Home asks the notification permission once
 * (a denial is not asked again in the run); the reminder and playback notifications post on their own channels.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsFromStartTest {

    @Test
    fun homeAsksThePermissionOnceAndNotificationsPostOnTheirChannels() {
        // Each media player reports a 300 000 ms length and a 50 ms preparation delay, so playback
        // started later is still running during the settle.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        val app = RuntimeEnvironment.getApplication()
        val graph = FlowApp.graph
        FromStart.onboarded()
        // A reminder one hour (3 600 000 ms) ahead schedules the alarm that single() later expects
        // to be the only one.
        graph.reminderManager.setReminderTime(System.currentTimeMillis() + 3_600_000)
        graph.whatsNewStrategy.markShown()

        FromStart.home()
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        assertEquals("NotificationPermissionTransparentActivity", type.simpleName)
        val ask = Robolectric.buildActivity(type, intent).setup().get()
        val asked = shadowOf(ask).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(ask.isFinishing)
        shadowOf(app).clearNextStartedActivities() // the system's permission screen
        FromStart.home()
        // With no new start recorded, Home does not ask again after the denial.
        assertNull(shadowOf(app).nextStartedActivity)

        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Sending the alarm's pending intent stands in for the alarm going off, which posts the
        // reminder notification.
        shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single().operation!!.send()
        val relax = graph.catalogRepository.getSoundScapesFor(Objective.RELAX)
        graph.playbackController.setSoundScapes(relax, relax[0])
        FromStart.settle(500)
        // Each posted notification's channel is looked up by id. Sorting by name orders General
        // before Playback for the destructuring below.
        val channels = shadowOf(notifications).allNotifications.map { notifications.getNotificationChannel(it.channelId) }
        assertEquals(listOf("General", "Playback"), channels.map { it.name.toString() }.sorted())
        val (general, playback) = channels.sortedBy { it.name.toString() }
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, general.importance)
        assertTrue(general.shouldVibrate())
        assertEquals(NotificationManager.IMPORTANCE_LOW, playback.importance)
        assertFalse(playback.shouldVibrate())
        assertEquals("Controls for the soundscape that is playing", playback.description)
    }
}
