/*
 * Walks from the home screen's sleep mood to the playlist detail screen and checks the header,
 * benefits and track rows against the SLEEP playlist from the graph. It also checks play, track
 * switch and pause on the shared playback controller. It then opens a premium playlist while
 * unpaid and checks that its play and favourite buttons both lead to the playlist store placement,
 * leaving the player and favourites unchanged. FromStart supplies the helpers for the home screen,
 * the next started activity, list rows and the placement read here.
 */
package com.ralvalor.flow.playlist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.accountkit.AppInitializer.FlowPlacement
import catalog.Objective
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import dynamic.FromStart
import dynamic.FromStart.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import playlist.PlaylistSource

/** A8: the playlist screen shows its header, benefits and tracks and plays them; unpaid, a premium playlist stays locked and opens the store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h2000dp")
class PlaylistDetailTest {

    @Test
    fun headerBenefitsTracksPlayPauseAndALockedPlaylistOpensTheStore() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        val home = FromStart.home(ms = 0)
        val graph = FlowApp.graph
        val player = graph.playbackController
        // The playlist the test expects is the same one the sleep mood button should open.
        val playlist = graph.playlistSource.getPlaylist(Objective.SLEEP)
        home.findViewById<View>(R.id.home_moods_playlist_sleep).performClick()
        val detail = FromStart.next(home, PlaylistDetailActivity::class.java, 0)
        val text = { id: Int -> detail.findViewById<TextView>(id).text.toString() }
        // tap idles after the click; the row click further down calls idle itself.
        val tap = { id: Int -> detail.findViewById<View>(id).performClick(); idle() }

        assertEquals(playlist.name, text(R.id.playlist_detail_activity_title))
        assertEquals(detail.getString(R.string.playlist_detail_track_number, playlist.soundScapes.size), text(R.id.playlist_detail_activity_track_number))
        // Only the first three benefices are compared, in order, with the three fixed benefit
        // views.
        assertEquals(playlist.benefices.take(3).map { detail.getString(it.textRes) }, listOf(R.id.playlist_detail_activity_benefit_1,
            R.id.playlist_detail_activity_benefit_2, R.id.playlist_detail_activity_benefit_3).map(text))
        // The track list must have a laid-out row for every soundscape for the count check to
        // pass.
        val tracks = FromStart.rows(detail.findViewById<RecyclerView>(R.id.playlist_detail_activity_soundScape_list))
        assertEquals(playlist.soundScapes.size, tracks.size)

        // The play button loads the whole playlist starting at its first track, and its label
        // switches to pause.
        tap(R.id.playlist_detail_activity_play_button)
        assertEquals(playlist, player.currentPlaylistLiveData.value)
        assertEquals(playlist.soundScapes.first(), player.currentSoundScapeLiveData.value!!.soundScape)
        assertTrue(player.isPlaying().value!!)
        assertEquals(detail.getString(R.string.playlist_detail_button_pause), text(R.id.playlist_detail_activity_play_button_text))
        // Tapping the second row switches the current track while the same playlist stays loaded.
        tracks[1].performClick()
        idle()
        assertEquals(playlist.soundScapes[1], player.currentSoundScapeLiveData.value!!.soundScape)
        // A second press of the play button pauses, and the label returns to the play text.
        tap(R.id.playlist_detail_activity_play_button)
        assertFalse(player.isPlaying().value!!)
        assertEquals(detail.getString(R.string.playlist__play), text(R.id.playlist_detail_activity_play_button_text))

        // Unpaid, a premium playlist opened from Discover stays locked: play and favourite open its store page
        val premium = graph.catalogRepository.getPlaylists().first { it.isPremium }
        // The DISCOVER source is the case where an unpaid premium playlist opens locked.
        PlaylistDetailActivity.launch(home, premium.id, PlaylistSource.DISCOVER)
        val locked = FromStart.next(home, PlaylistDetailActivity::class.java, 0)
        assertEquals(locked.getString(R.string.playlist__locked),
            locked.findViewById<TextView>(R.id.playlist_detail_activity_play_button_text).text.toString())
        // On a locked playlist the play button opens the store placement instead of starting
        // playback.
        locked.findViewById<View>(R.id.playlist_detail_activity_play_button).performClick()
        assertEquals(FlowPlacement.PLAYLIST_STORE.tag, FromStart.placement(locked))
        locked.findViewById<View>(R.id.playlist_detail_activity_favorite_button).performClick()
        assertEquals(FlowPlacement.PLAYLIST_STORE.tag, FromStart.placement(locked))
        // The player still holds the SLEEP playlist, so neither locked button replaced what was
        // loaded.
        assertEquals(playlist, player.currentPlaylistLiveData.value)
        // The favourite tap did not store the premium playlist.
        assertFalse(graph.favoriteRepository.contains(premium.id))
    }
}
