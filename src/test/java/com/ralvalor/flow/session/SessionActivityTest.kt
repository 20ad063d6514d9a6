/*
 * Tests SessionActivity on top of the shared playback controller. Each test loads soundscapes or a
 * quick start into the player first, then opens the activity with setup and checks the player and
 * the views after clicks, seek bar drags and timer changes. Media preparation and the sleep timer
 * depend on real time, so settle sleeps the thread and advances the looper together. Every test
 * gets 300 s tracks that prepare after 50 ms, except the last, which overrides that.
 */
package com.ralvalor.flow.session

import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import catalog.Objective
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** P1: the player screen on what the app's player plays. */
@RunWith(RobolectricTestRunner::class)
class SessionActivityTest {

    /**
     * These are getters, so each access reads FlowApp.graph at that moment rather than once when
     * the test object is built.
     */
    private val g get() = FlowApp.graph
    private val player get() = g.playbackController

    /** The media and the sleep timer run on the wall clock: let it pass while the looper runs. */
    private fun settle(ms: Long) = repeat((ms / 50).toInt()) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    @Before
    fun tracksLastFiveMinutes() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }

    private fun open() = Robolectric.buildActivity(SessionActivity::class.java).setup().get()

    @Test
    fun playPauseNextPreviousSeekFavouriteAndClose() {
        val relax = g.catalogRepository.getSoundScapesFor(Objective.RELAX)
        // Starting on the last track lets a single next show the wrap back to the first one.
        player.setSoundScapes(relax, relax.last())
        settle(300)
        val session = open()
        fun click(id: Int) { session.findViewById<View>(id).performClick(); settle(200) }
        fun current() = player.currentSoundScapeLiveData.value!!.soundScape
        assertEquals(relax.last().name, session.findViewById<TextView>(R.id.session_activity_title).text)

        click(R.id.session_activity_toggle_play_pause_button)
        assertFalse(player.isPlaying.value!!)
        click(R.id.session_activity_toggle_play_pause_button)
        assertTrue(player.isPlaying.value!!)

        // The list wraps both ways.
        click(R.id.session_next_button)
        assertEquals(relax.first(), current())
        assertEquals(relax.first().name, session.findViewById<TextView>(R.id.session_activity_title).text)
        click(R.id.session_prev_button)
        assertEquals(relax.last(), current())

        val bar = session.findViewById<SeekBar>(R.id.session_activity_progression_bar)
        val drag = shadowOf(bar).onSeekBarChangeListener
        drag.onStartTrackingTouch(bar)
        // Half of the bar's max, on a 300 000 ms track, should seek to about 150 000 ms, checked
        // to within 1 s.
        bar.progress = bar.max / 2
        drag.onStopTrackingTouch(bar)
        settle(100)
        assertEquals(150_000.0, player.position.toDouble(), 1_000.0)

        // A second like keeps the first; liking again takes it back.
        click(R.id.session_favorite_button)
        // The like on the last track stays; next wraps to the first track, and a like there is
        // added after it in the list.
        click(R.id.session_next_button)
        click(R.id.session_favorite_button)
        assertEquals(listOf(relax.last().id, relax.first().id), g.favoriteRepository.observeAll().value!!.map { it.id })
        // Liking the first track again removes only that track.
        click(R.id.session_favorite_button)
        assertEquals(listOf(relax.last().id), g.favoriteRepository.observeAll().value!!.map { it.id })

        // The reduce button finishes the activity.
        click(R.id.session_activity_reduce_button)
        assertTrue(session.isFinishing)
    }

    @Test
    fun quickStartModeShowsItsPlaylistAndEndsWithItsTime() {
        val quick = g.quickStartManager.getQuickStarts().first()
        // Starting a quick start also starts its timer; the session screen shows the quick start's
        // name and its first playlist.
        player.startQuickStart(quick, 0)
        val session = open()
        settle(200)
        assertEquals(quick.name, session.findViewById<TextView>(R.id.session_activity_title).text)
        assertEquals(quick.playlists[0].name, session.findViewById<TextView>(R.id.session_quick_start_current_playlist).text)
        assertTrue(g.timerManager.isTimerRunning)

        g.timerManager.setTimerDuration(1_000) // a running timer only takes a shorter time
        // 1.5 s passes the 1 s timer. At its end playback pauses, the current quick start is
        // cleared and the session screen finishes.
        settle(1_500)
        assertFalse(player.isPlaying.value!!)
        assertNull(g.quickStartManager.currentQuickStart)
        assertTrue(session.isFinishing)
    }

    @Test
    fun aSeekBeforeThePlayerKnowsTheDurationGoesByTheSoundScapes() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, -1) } // never prepared: duration 0
        val relax = g.catalogRepository.getSoundScapesFor(Objective.RELAX)
        player.setSoundScapes(relax, relax.last())
        val bar = open().findViewById<SeekBar>(R.id.session_activity_progression_bar)
        val drag = shadowOf(bar).onSeekBarChangeListener
        drag.onStartTrackingTouch(bar)
        bar.progress = bar.max / 2
        drag.onStopTrackingTouch(bar)
        // With no known duration, the seek uses the soundscape's own length: half the bar is
        // durationInSeconds * 1000 / 2 ms, so a 300 s track seeks to 150 000 ms. Nothing is idled
        // before these checks.
        assertEquals(0L, player.duration)
        assertEquals(relax.last().durationInSeconds * 500.0, player.position.toDouble(), 1_000.0)
    }
}
