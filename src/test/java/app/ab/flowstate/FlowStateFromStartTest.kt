/*
 * Starts the app from scratch against a stub backend and reads the flow-state percentage on the
 * Moods tab three times: untouched, after a stretch of play, and after the app's clock jumps four
 * hours. Each reading goes through the same lambda, which switches to the feed tab and back to
 * Moods and lets the UI settle before reading the text. The first batch of events must name the
 * control variation of the flow-state test.
 */
package app.ab.flowstate

import android.os.Looper
import android.view.View
import android.widget.TextView
import catalog.Objective
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import dynamic.FromStart
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import stubbackend.StubBackend
import java.time.Duration

/**
 * N6: the flow-state A/B test resolves to its default, which shows the flow state on the Moods tab and goes with
 * every event; each 10 minutes of listening raise the state a level, each 4 hours without listening lower it one.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(instrumentedPackages = ["app.time"]) // the app's clock follows the test's
class FlowStateFromStartTest {

    @Test
    fun theDefaultVariationShowsTheFlowStateThatListeningRaisesAndABreakLowers() {
        // Every shadow media player gets the same media info, so any soundscape loads without real
        // media.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        val backend = StubBackend.start()
        val home = FromStart.home()
        // Switching away and back makes Moods show the current state; settle(300) lets the switch
        // finish before the view is read.
        val shown = {
            home.findViewById<View>(R.id.home_fragment_catalogue_feed).performClick()
            home.findViewById<View>(R.id.home_fragment_moods).performClick()
            FromStart.settle(300)
            assertEquals(View.VISIBLE, home.findViewById<View>(R.id.home_objectives_flow_state).visibility)
            home.findViewById<TextView>(R.id.home_objectives_flow_state_progression_percent).text.toString()
        }
        // The readings run 20% before any listening, 60% after 21 minutes of play, then 50% after
        // a four-hour jump.
        assertEquals("20%", shown())
        val event = JSONObject(backend.received("/ev").first().body).getJSONArray("events").getJSONObject(0)
        assertEquals("{\"display_flow_state\":\"control\"}", event.getString("ab_tests"))

        val player = FlowApp.graph.playbackController
        val relax = FlowApp.graph.catalogRepository.getSoundScapesFor(Objective.RELAX)
        player.setSoundScapes(relax, relax[0])
        // 21 minutes of main-looper time pass while the soundscape plays; togglePlayPause then
        // stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21))
        player.togglePlayPause()
        FromStart.settle(300)
        assertEquals("60%", shown())

        ShadowSystemClock.advanceBy(Duration.ofHours(4))
        // Read twice: a second look at the state after the break does not lower it again.
        assertEquals("50%", shown())
        assertEquals("50%", shown())
    }
}
