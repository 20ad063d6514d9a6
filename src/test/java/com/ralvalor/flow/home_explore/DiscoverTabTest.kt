package com.ralvalor.flow.home_explore

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.accountkit.AppInitializer.FlowPlacement
import app.explore.ExploreTagAdapter
import catalog.TagItemSoundScape
import com.google.android.material.tabs.TabLayout
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.app.FromStart
import com.ralvalor.flow.app.FromStart.idle
import com.ralvalor.flow.home_explore_section.ExploreItemPlaylistView
import com.ralvalor.flow.home_explore_section.ExploreItemSoundScapeView
import com.ralvalor.flow.playlist.PlaylistDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/** A4: Discover shows a page per catalog tag with its cells and the premium banner, then the favourites and offline rows; unpaid, a locked cell opens the store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h2000dp") // a screen on which every cell of the lists is laid out
class DiscoverTabTest {

    @Test
    fun tagPagesWithCellsFavouriteAndOfflineRowsAndLockedCellsOpenTheStore() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        val home = FromStart.home(R.id.home_fragment_catalogue_feed)
        val graph = FlowApp.graph
        val pager = home.findViewById<ViewPager2>(R.id.home_explore_fragment_view_viewpager)
        val tags = (pager.adapter as ExploreTagAdapter).items!!
        val catalogTags = graph.adsProvider.getTags()
        assertEquals(listOf(catalogTags[0].id, "favorite") + catalogTags.drop(1).map { it.id } + "offline", tags.map { it.tagId })
        val tabs = home.findViewById<TabLayout>(R.id.home_explore_fragment_view_tabs)
        assertEquals(tags.map { it.tagName }, (0 until tabs.tabCount).map {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.home_explore_tag_tabbar_title).text.toString()
        })
        val page = { index: Int ->
            pager.setCurrentItem(index, false)
            idle()
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(index)!!.itemView
        }

        // The first tag: its playlist and soundscape cells in the catalog's order, then (unpaid) the premium banner
        val cells = FromStart.rows(page(0).findViewById(R.id.home_explore_tag_list))
        val items = catalogTags[0].items
        assertEquals(items.size + 1, cells.size)
        val playlist = cells.first { it is ExploreItemPlaylistView }
        playlist.findViewById<View>(R.id.home_explore_playlist_item_cardview).performClick()
        val detail = shadowOf(home).nextStartedActivity
        assertEquals(PlaylistDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("DISCOVER", detail.getStringExtra("source"))

        val soundScapes = cells.filterIsInstance<ExploreItemSoundScapeView>()
        val names = soundScapes.map { it.findViewById<TextView>(R.id.home_explore_section_view_section_item_soundscape_name).text.toString() }
        val catalogSoundScapes = items.filterIsInstance<TagItemSoundScape>().map { it.soundScape }
        assertEquals(catalogSoundScapes.map { it.name }, names)
        val free = soundScapes[catalogSoundScapes.indexOfFirst { !it.isPremium }]
        val locked = soundScapes[catalogSoundScapes.indexOfFirst { it.isPremium }]
        free.findViewById<View>(R.id.home_explore_section_view_section_item_cardview).performClick()
        idle()
        val playing = graph.dataProvider.currentSoundScapeLiveData.value!!.soundScape
        assertEquals(catalogSoundScapes.first { !it.isPremium }, playing)
        locked.findViewById<View>(R.id.home_explore_section_view_section_item_cardview).performClick()
        assertEquals(FlowPlacement.SOUNDSCAPE_STORE.tag, FromStart.placement(home))
        assertEquals(playing, graph.dataProvider.currentSoundScapeLiveData.value!!.soundScape)
        assertFalse(graph.metricsProvider.isPremium())
        assertTrue(cells.last() is ExplorePremiumBannerView)

        // No favourites and no downloads yet: their rows show their empty states
        assertEquals(home.getString(R.string.discover__tag__favorite_name), tags[1].tagName)
        assertEquals("No favourites yet", page(1).findViewById<TextView>(R.id.home_explore_tag_empty_title).text.toString())
        assertEquals("No downloads yet", page(tags.size - 1).findViewById<TextView>(R.id.home_explore_tag_empty_title).text.toString())
    }
}
