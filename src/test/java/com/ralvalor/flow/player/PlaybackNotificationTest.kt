/*
 * Checks, from the notification side, the media notification that appears once the app's player is
 * playing. The test loads the relax soundscapes into the shared playback controller and finds the
 * one notification carrying the player title. It then sends that notification's action
 * PendingIntents and checks both the player state and the reposted notification after each send.
 * Every step idles the main looper's clock, so the service can handle the intent and update the
 * notification.
 */
package com.ralvalor.flow.player

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import catalog.Objective
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** P5: while the app plays, the playback service shows the media notification, whose actions drive the player. */
@RunWith(RobolectricTestRunner::class)
class PlaybackNotificationTest {

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that span.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun theNotificationShowsTheTrackAndItsActionsDriveThePlayer() {
        // Each media player reports a 300 000 ms duration and finishes preparing after a 50 ms
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        val app = RuntimeEnvironment.getApplication()
        val player = FlowApp.graph.playbackController
        val relax = FlowApp.graph.catalogRepository.getSoundScapesFor(Objective.RELAX)
        player.setSoundScapes(relax, relax[0])
        // 500 ms is well past the 50 ms prepare delay, so playback has started and the
        // notification is posted before it is looked up.
        idle(500)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // single fails if no notification, or more than one, carries the player title, so each
        // lookup also checks that exactly one is shown.
        fun shown() = notifications.allNotifications.single {
            it.extras.getCharSequence(Notification.EXTRA_TITLE) == app.getString(R.string.notification__player__title)
        }
        // Action indices follow the titles asserted below: 0 is Previous, 1 is Play or Pause, 2 is
        // Next.
        fun tap(action: Int) { shown().actions[action].actionIntent.send(); idle(300) }
        fun current() = player.currentSoundScapeLiveData.value!!.soundScape
        assertEquals(relax[0].name, shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(listOf("Previous", "Pause", "Next"), shown().actions.map { it.title.toString() })

        // Pausing from the notification flips the middle action's label from Pause to Play.
        tap(1)
        assertFalse(player.isPlaying.value!!)
        assertEquals("Play", shown().actions[1].title.toString())
        tap(1)
        assertTrue(player.isPlaying.value!!)
        // Next moves from relax[0] to relax[1], and the notification text follows the new track.
        tap(2)
        assertEquals(relax[1], current())
        assertEquals(relax[1].name, shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        tap(0)
        assertEquals(relax[0], current())
        assertTrue(player.isPlaying.value!!)

        // The notification's content intent is expected to open HomeActivity.
        assertEquals(HomeActivity::class.java.name, shadowOf(shown().contentIntent).savedIntent.component!!.className)
    }
}
