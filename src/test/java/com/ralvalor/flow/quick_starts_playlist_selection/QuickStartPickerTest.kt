/*
 * Starts the first quick action on the home screen, follows it to the session screen and then to
 * the playlist picker. It checks the picker's rows against the quick start manager's playlists:
 * names, which row is activated, and the lock state of a premium one. Tapping the locked row while
 * unpaid must open the quick start store placement and leave the main playlist and the premium
 * status as they were.
 */
package com.ralvalor.flow.quick_starts_playlist_selection

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.accountkit.AppInitializer.FlowPlacement
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import dynamic.FromStart
import dynamic.FromStart.idle
import com.ralvalor.flow.session.SessionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/** A9: from a running quick start's player, the picker lists its playlists; unpaid, a premium one is locked and opens the store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h2000dp")
class QuickStartPickerTest {

    @Test
    fun listsTheQuickStartsPlaylistsAndALockedOneOpensTheStore() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        val home = FromStart.home(ms = 0)
        val quickStarts = FlowApp.graph.quickStartManager
        // Tapping the first quick action row and idling is what starts the SessionActivity picked
        // up next.
        FromStart.rows(home.findViewById<RecyclerView>(R.id.today_quick_actions_list)).first().performClick()
        idle()
        val session = FromStart.next(home, SessionActivity::class.java, 0)
        // The current playlist label on the session screen opens the picker.
        session.findViewById<View>(R.id.session_quick_start_current_playlist).performClick()
        val picker = FromStart.next(session, QuickStartChangePlaylistActivity::class.java, 0)

        val main = quickStarts.getMainPlaylist()
        val rows = FromStart.rows(picker.findViewById(R.id.quick_starts_change_playlist_grid))
        val names = rows.map { it.findViewById<TextView>(R.id.quick_starts_playlist_selection_name) }
        assertEquals(quickStarts.playlists.map { it.name }, names.map { it.text.toString() })
        // Only the name view of the manager's main playlist is activated; all the others are not.
        assertEquals(quickStarts.playlists.map { it == main }, names.map { it.isActivated })
        // The test needs at least one premium playlist; with none, indexOfFirst gives -1 and the
        // row lookup fails.
        val premium = quickStarts.playlists.indexOfFirst { it.isPremium }
        val lock = rows[premium].findViewById<ImageView>(R.id.quick_starts_playlist_selection_lock)
        // The lock icon shows as locked through the custom state_locked drawable state, not
        // through a separate view.
        assertTrue(lock.drawableState.contains(R.attr.state_locked))

        names[premium].performClick()
        assertEquals(FlowPlacement.QUICK_START_STORE.tag, FromStart.placement(picker))
        // The locked tap changes neither the main playlist nor the premium status.
        assertEquals(main, quickStarts.getMainPlaylist())
        assertFalse(FlowApp.graph.metricsProvider.isPremium())
    }
}
