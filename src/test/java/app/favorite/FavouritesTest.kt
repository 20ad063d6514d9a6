package app.favorite

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.explore.ExploreTagAdapter
import catalog.Objective
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.app.FromStart
import com.ralvalor.flow.app.FromStart.idle
import com.ralvalor.flow.playlist.PlaylistDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** P10: a playlist marked favourite on its screen shows in Discover's favourites row; marked again, it leaves it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h2000dp")
class FavouritesTest {

    @Test
    fun aFavouritePlaylistShowsInDiscoversFavouritesRowUntilUnmarked() {
        val home = FromStart.home()
        val playlist = FlowApp.graph.remoteProvider.getPlaylist(Objective.FOCUS)
        home.findViewById<View>(R.id.home_moods_playlist_focus).performClick()
        val detail = FromStart.opened(home, PlaylistDetailActivity::class.java)
        val favourite = detail.findViewById<ImageView>(R.id.playlist_detail_activity_favorite_button)
        val marked = { shadowOf(favourite.drawable).createdFromResId }
        assertEquals(R.drawable.session_ic_like_off, marked())
        favourite.performClick()
        idle()
        assertEquals(R.drawable.session_ic_like_on, marked())

        home.findViewById<View>(R.id.home_fragment_catalogue_feed).performClick()
        idle()
        val pager = home.findViewById<ViewPager2>(R.id.home_explore_fragment_view_viewpager)
        val row = { (pager.adapter as ExploreTagAdapter).items!!.first { it.tagId == "favorite" } }
        val index = (pager.adapter as ExploreTagAdapter).items!!.indexOf(row())
        pager.setCurrentItem(index, false)
        idle()
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(index)!!.itemView
        val cells = FromStart.rows(page.findViewById(R.id.home_explore_tag_list))
        assertEquals(listOf(playlist.name),
            cells.map { it.findViewById<TextView>(R.id.home_explore_view_item_playlist_soundscape_title).text.toString() })

        favourite.performClick()
        idle()
        assertEquals(R.drawable.session_ic_like_off, marked())
        assertEquals(emptyList<Any>(), row().cells)
    }
}
