/*
 * Checks Home's Moods tab from the app's start, on a large screen so that every cell is laid out,
 * and with media reporting a length of 300,000 ms. The opened helper clicks a view, idles and
 * returns the next activity Home started, whose target class and extras are then checked. It
 * covers quick-start names, each objective's daily playlist and the creator playlist. It also
 * covers the flow-state percentage and its link to reminder settings, the unpaid premium banner,
 * and what a quick start plays.
 */
package com.ralvalor.flow.home_objective

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.accountkit.AppInitializer.FlowPlacement
import catalog.Objective
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import dynamic.FromStart
import dynamic.FromStart.idle
import com.ralvalor.flow.daily_reminder_edit.DailyReminderEditActivity
import com.ralvalor.flow.playlist.PlaylistDetailActivity
import com.ralvalor.flow.session.SessionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/** A3: the Moods tab shows the quick starts, the day's playlist per objective, the flow state and, unpaid, the premium banner. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h2000dp") // a screen on which every cell of the lists is laid out
class MoodsTabTest {

    @Test
    fun quickStartsDailyPlaylistsFlowStateAndBannerOpenTheirScreens() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        val home = FromStart.home(ms = 0)
        val graph = FlowApp.graph
        // nextStartedActivity takes the oldest started intent off the shadow's queue, so each call
        // sees the activity that the click just started.
        val opened = { id: Int -> home.findViewById<View>(id).performClick(); idle(); shadowOf(home).nextStartedActivity }

        val quickStarts = FromStart.rows(home.findViewById<RecyclerView>(R.id.today_quick_actions_list))
        assertEquals(graph.quickStartManager.getQuickStarts().map { it.name },
            quickStarts.map { it.findViewById<TextView>(R.id.home_today_quick_start_item_subtitle).text.toString() })

        // Each objective's card opens the playlist detail screen with that objective's playlist id
        // from the playlist source and the source DAILY_PLAYLIST.
        mapOf(R.id.home_moods_playlist_sleep to Objective.SLEEP, R.id.home_moods_playlist_relax to Objective.RELAX,
            R.id.home_moods_playlist_focus to Objective.FOCUS).forEach { (id, objective) ->
            val intent = opened(id)
            assertEquals(PlaylistDetailActivity::class.java.name, intent.component!!.className)
            assertEquals(graph.playlistSource.getPlaylist(objective).id, intent.getStringExtra("playlist"))
            assertEquals("DAILY_PLAYLIST", intent.getStringExtra("source"))
        }
        // The creator card shows the catalog's first playlist and opens its screen with the source
        // CREATOR.
        assertEquals(graph.catalogRepository.getPlaylists().first().name,
            home.findViewById<TextView>(R.id.home_moods_creator_playlist_name).text.toString())
        assertEquals("CREATOR", opened(R.id.home_moods_creator_playlist_container).getStringExtra("source"))

        // The percentage is shown as the number followed by %, so 40 reads "40%".
        assertEquals("${graph.flowStateManager.getCurrentFlowState().percent}%",
            home.findViewById<TextView>(R.id.home_objectives_flow_state_progression_percent).text.toString())
        // Tapping the flow-state card opens the reminder settings screen.
        assertEquals(DailyReminderEditActivity::class.java.name, opened(R.id.home_objectives_flow_state).component!!.className)

        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.home_moods_premium_banner).visibility)
        home.findViewById<View>(R.id.home_moods_premium_banner).performClick()
        assertEquals(FlowPlacement.PREMIUM_BANNER_STORE.tag, FromStart.placement(home))
        assertFalse(graph.metricsProvider.isPremium())

        // Unpaid, a quick start plays from its first free playlist
        quickStarts.first().performClick()
        idle()
        assertEquals(SessionActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals(graph.quickStartManager.getQuickStarts().first(), graph.quickStartManager.currentQuickStart)
        assertFalse(graph.quickStartManager.getMainPlaylist().isPremium)
        assertEquals(graph.quickStartManager.getMainPlaylist(), graph.playbackController.currentPlaylistLiveData.value)
    }
}
