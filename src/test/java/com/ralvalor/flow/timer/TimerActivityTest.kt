package com.ralvalor.flow.timer

import android.media.RingtoneManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import catalog.Objective
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.session.SessionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** P4: the sleep timer set on its screen from the player screen pauses playback at its end and rings. */
@RunWith(RobolectricTestRunner::class)
class TimerActivityTest {

    /** The timer counts on the wall clock: let it pass while the looper runs its ticks. */
    private fun settle(ms: Long) = repeat((ms / 50).toInt()) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    @Test
    fun theChosenTimeRunsDownThenPausesAndRings() {
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val g = FlowApp.graph
        val player = g.playbackController
        val timer = g.timerManager
        val relax = g.catalogRepository.getSoundScapesFor(Objective.RELAX)
        player.setSoundScapes(relax, relax[0])
        settle(300)
        player.togglePlayPause()
        val session = Robolectric.buildActivity(SessionActivity::class.java).setup().get()
        fun setTimer(): TimerActivity {
            session.findViewById<View>(R.id.session_start_timer_button).performClick()
            val screen = Robolectric.buildActivity(TimerActivity::class.java, shadowOf(session).nextStartedActivity).setup().get()
            screen.findViewById<SwitchCompat>(R.id.timer_ringtone_switch).isChecked = true
            screen.findViewById<View>(R.id.timer_start_timer).performClick()
            settle(1_100)
            return screen
        }

        assertTrue(setTimer().isFinishing)
        assertTrue(player.isPlaying.value!!) // a paused player starts with the timer
        assertTrue(timer.isTimerRunning && timer.isTimerEnabled)
        assertTrue(timer.remainingTime.value!! in 290_000 until 300_000)
        assertTrue(session.findViewById<TextView>(R.id.session_activity_timer).text.matches(Regex("0?4:5\\d")))

        // Cancelled on the player screen, the timer stops and playback goes on.
        session.findViewById<View>(R.id.session_cancel_timer_button).performClick()
        assertFalse(timer.isTimerRunning || player.isTimerActiveLiveData.value!!)
        assertTrue(player.isPlaying.value!!)

        setTimer()
        val main = players.last { it.state == ShadowMediaPlayer.State.STARTED }
        timer.setTimerDuration(4_000) // a running timer only takes a shorter time
        settle(1_000)
        assertTrue(main.leftVolume < 0.5f) // the track fades out over the timer's last eight seconds
        val before = players.size
        settle(3_500)
        assertFalse(timer.isTimerRunning)
        assertEquals(0L, timer.remainingTime.value)
        assertFalse(player.isPlaying.value!!)
        assertFalse(player.isTimerActiveLiveData.value!!)
        // The ring-tone option was on: the alarm sound plays.
        assertEquals(listOf(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), players.drop(before).map { it.sourceUri })
    }
}
