/*
 * Tests the Home mini-player against the shared playback controller, with Robolectric's media
 * player reporting every source as 300,000 ms long and prepared after 50 ms. Each step advances
 * the main looper by a fixed time so that playback preparation and LiveData updates reach the
 * views before the check. The test starts with nothing playing and loads the relax soundscapes. It
 * then toggles play, likes and unlikes, and taps the player to open the session screen.
 */
package com.ralvalor.flow.floating_player

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.favorite.FavoriteRepository
import app.favorite.FavoriteType
import catalog.Objective
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.home.HomeActivity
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

/** P3: the mini-player on Home follows what plays, toggles it, likes it and opens the player screen. */
@RunWith(RobolectricTestRunner::class)
class FloatingPlayerViewTest {

    /**
     * Advances the main looper's clock by ms and runs every task that falls due within it, so
     * delayed work also runs.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun showsWhatPlaysTogglesLikesAndOpensTheSession() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        val g = FlowApp.graph
        val player = g.playbackController
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle(300)
        val floating = home.findViewById<View>(R.id.activity_main_floating_player)
        fun click(id: Int) { floating.findViewById<View>(id).performClick(); idle(200) }
        // Nothing started yet: the mini-player hides and the player screen closes at once.
        assertEquals(View.GONE, floating.visibility)
        // With nothing set to play, the session screen finishes during its own setup.
        assertTrue(Robolectric.buildActivity(SessionActivity::class.java).setup().get().isFinishing)

        val relax = g.catalogRepository.getSoundScapesFor(Objective.RELAX)
        // Plays the first relax soundscape, within the whole relax list.
        player.setSoundScapes(relax, relax[0])
        idle(500)
        assertEquals(View.VISIBLE, floating.visibility)
        assertEquals(relax[0].name, floating.findViewById<TextView>(R.id.floating_player_soundscape_title).text)
        assertEquals(relax[0].creatorName, floating.findViewById<TextView>(R.id.floating_player_soundscape_author).text)

        click(R.id.floating_player_play_button)
        assertFalse(player.isPlaying.value!!)
        click(R.id.floating_player_play_button)
        assertTrue(player.isPlaying.value!!)

        // A like adds to the favourites there are; a second one takes it back.
        g.favoriteRepository.add(FavoriteRepository.Favorite(relax[1].id, FavoriteType.SOUNDSCAPE, 1L))
        click(R.id.floating_player_like_button)
        assertEquals(listOf(relax[1].id, relax[0].id), g.favoriteRepository.observeAll().value!!.map { it.id })
        click(R.id.floating_player_like_button)
        assertEquals(listOf(relax[1].id), g.favoriteRepository.observeAll().value!!.map { it.id })

        // Drains activities started earlier so that the next read returns only the one this tap
        // starts.
        while (shadowOf(home).nextStartedActivity != null) Unit
        floating.performClick()
        assertEquals(SessionActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
