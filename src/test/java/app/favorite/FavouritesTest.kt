/*
 * Walks the app from its start under Robolectric. It marks the focus playlist favourite on its
 * detail screen, plays it and marks the playing soundscape on the player, then opens Discover.
 * There it checks that the favourites page lists the soundscape first and the playlist second.
 * Marking the playlist again turns its icon back off and leaves only the soundscape in the
 * favourites row. The same detail screen's button and Home's pager are reused after navigating, so
 * both activities must stay alive throughout.
 */
package app.favorite

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.explore.ExploreTagAdapter
import app.explore.SoundScapeTagCell
import catalog.Objective
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import dynamic.FromStart
import dynamic.FromStart.idle
import com.ralvalor.flow.playlist.PlaylistDetailActivity
import com.ralvalor.flow.session.SessionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/** P10: a playlist marked favourite on its screen and a soundscape marked on the player show in Discover's favourites row; marked again, the playlist leaves it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h2000dp")
class FavouritesTest {

    @Test
    fun favouritePlaylistAndSoundScapeShowInDiscoversFavouritesRowUntilUnmarked() {
        // Prepared players report a 300 000 ms track with a 50 ms delay, so playback can start
        // without real audio.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        val home = FromStart.home(ms = 0)
        val playlist = FlowApp.graph.playlistSource.getPlaylist(Objective.FOCUS)
        home.findViewById<View>(R.id.home_moods_playlist_focus).performClick()
        val detail = FromStart.next(home, PlaylistDetailActivity::class.java, 0)
        val favourite = detail.findViewById<ImageView>(R.id.playlist_detail_activity_favorite_button)
        // Reads the resource id the button's drawable came from, which tells the marked and
        // unmarked icons apart.
        val marked = { shadowOf(favourite.drawable).createdFromResId }
        assertEquals(R.drawable.session_ic_like_off, marked())
        favourite.performClick()
        idle()
        assertEquals(R.drawable.session_ic_like_on, marked())
        // The soundscape playing from it, marked on the player
        detail.findViewById<View>(R.id.playlist_detail_activity_play_button).performClick()
        SessionActivity.start(detail)
        FromStart.next(detail, SessionActivity::class.java, 0).findViewById<View>(R.id.session_favorite_button).performClick()
        idle()

        home.findViewById<View>(R.id.home_fragment_catalogue_feed).performClick()
        idle()
        val pager = home.findViewById<ViewPager2>(R.id.home_explore_fragment_view_viewpager)
        // A lambda, so each call looks up the current favourites item and sees the row as rebuilt
        // after a change.
        val row = { (pager.adapter as ExploreTagAdapter).items!!.first { it.tagId == "favorite" } }
        val index = (pager.adapter as ExploreTagAdapter).items!!.indexOf(row())
        // Jumps without animation to the favourites page, whose view is then taken from the
        // pager's inner RecyclerView at the same position.
        pager.setCurrentItem(index, false)
        idle()
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(index)!!.itemView
        val cells = FromStart.rows(page.findViewById(R.id.home_explore_tag_list))
        // Most recent first
        assertEquals(playlist.soundScapes.first().name,
            cells[0].findViewById<TextView>(R.id.home_explore_section_view_section_item_soundscape_name).text.toString())
        assertEquals(playlist.name, cells[1].findViewById<TextView>(R.id.home_explore_view_item_playlist_soundscape_title).text.toString())
        assertEquals(2, cells.size)

        favourite.performClick()
        idle()
        assertEquals(R.drawable.session_ic_like_off, marked())
        // Only the soundscape cell remains once the playlist is unmarked.
        assertEquals(listOf(playlist.soundScapes.first().id), row().cells.map { (it as SoundScapeTagCell).soundScapeTagItem.soundScape.id })
    }
}
