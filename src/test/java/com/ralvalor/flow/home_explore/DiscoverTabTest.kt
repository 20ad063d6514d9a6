/*
 * Walks the Discover tab from the app's start on a large screen, so every list cell is laid out.
 * It uses FromStart helpers to reach Home on the catalogue feed, to read list rows and to read the
 * last placement. It checks the pager's rows and tab titles against the catalog, the unpaid cap
 * before Show all, and what tapping playlist, free, locked and banner cells does. It also checks
 * empty and filled favourite and offline rows, and the downloads shortcut.
 */
package com.ralvalor.flow.home_explore

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.accountkit.AppInitializer.FlowPlacement
import app.explore.ExploreTagAdapter
import app.explore.ShowAllItem
import app.explore.SoundScapeTagCell
import app.favorite.FavoriteRepository
import app.favorite.FavoriteType
import catalog.TagItemSoundScape
import com.google.android.material.tabs.TabLayout
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import dynamic.FromStart
import dynamic.FromStart.idle
import com.ralvalor.flow.home_explore_section.ExploreItemPlaylistView
import com.ralvalor.flow.home_explore_section.ExploreItemSoundScapeView
import com.ralvalor.flow.playlist.PlaylistDetailActivity
import network.NetworkConnectionCardBroadcaster
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * A4: the Discover tab from the app start: one page per catalog tag with its cells and, unpaid, "Show all" after at most
 * 4 items; favourites and offline rows; a locked cell and the banner open the store; going to downloads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h2000dp") // a screen on which every cell of the lists is laid out
class DiscoverTabTest {

    @Test
    fun discoverShowsCatalogTagsWithFavouriteAndOfflineRowsAndShowAllWithoutPremium() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        val home = FromStart.home(R.id.home_fragment_catalogue_feed, ms = 0)
        val graph = FlowApp.graph
        val pager = home.findViewById<ViewPager2>(R.id.home_explore_fragment_view_viewpager)
        // A lambda, so that each call reads the adapter's current items rather than a snapshot,
        // since favourites change them later.
        val rows = { (pager.adapter as ExploreTagAdapter).items!! }

        val catalogTags = graph.catalogRepository.getTags()
        val names = catalogTags.map { it.name }
        // Expected order: first catalog tag, Favourites, the remaining tags, Offline; tags A, B, C
        // give A, Favourites, B, C, Offline.
        assertEquals(listOf(names[0], "Favourites") + names.drop(1) + "Offline", rows().map { it.tagName })
        val tabs = home.findViewById<TabLayout>(R.id.home_explore_fragment_view_tabs)
        assertEquals(rows().map { it.tagName }, (0 until tabs.tabCount).map {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.home_explore_tag_tabbar_title).text.toString()
        })
        // The billing stand-in answers unpaid: at most 4 items come before "Show all".
        for (row in rows().filter { it.tagId != "favorite" && it.tagId != "offline" }) {
            val items = catalogTags.first { it.id == row.tagId }.items.size
            // Show all sits at index min(items, 4) and the row has items + 1 cells: 6 items give 7
            // cells with Show all at index 4, and 3 items give 4 cells with it at index 3.
            assertTrue(row.cells[minOf(items, 4)] is ShowAllItem)
            assertEquals(items + 1, row.cells.size)
        }
        // Selects the page without animation, idles, and returns the item view at that adapter
        // position from ViewPager2's inner RecyclerView.
        val page = { index: Int ->
            pager.setCurrentItem(index, false)
            idle()
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(index)!!.itemView
        }

        // The first tag's cells: a playlist opens its screen, a free soundscape plays, a locked one opens the store
        val cells = FromStart.rows(page(0).findViewById(R.id.home_explore_tag_list))
        // Unpaid, the last cell of the first tag's list is the premium banner.
        assertTrue(cells.last() is ExplorePremiumBannerView)
        cells.first { it is ExploreItemPlaylistView }.findViewById<View>(R.id.home_explore_playlist_item_cardview).performClick()
        val detail = shadowOf(home).nextStartedActivity
        assertEquals(PlaylistDetailActivity::class.java.name, detail.component!!.className)
        // The playlist screen is told that it was opened from Discover.
        assertEquals("DISCOVER", detail.getStringExtra("source"))
        val soundScapes = cells.filterIsInstance<ExploreItemSoundScapeView>()
        val catalogSoundScapes = catalogTags[0].items.filterIsInstance<TagItemSoundScape>().map { it.soundScape }
        assertEquals(catalogSoundScapes.map { it.name },
            soundScapes.map { it.findViewById<TextView>(R.id.home_explore_section_view_section_item_soundscape_name).text.toString() })
        val tap = { cell: View -> cell.findViewById<View>(R.id.home_explore_section_view_section_item_cardview).performClick(); idle() }
        // Tapping the first free soundscape plays it; tapping the first locked one then opens the
        // soundscape store and leaves the free one playing, with the user still unpaid.
        tap(soundScapes[catalogSoundScapes.indexOfFirst { !it.isPremium }])
        val playing = graph.playbackController.currentSoundScapeLiveData.value!!.soundScape
        assertEquals(catalogSoundScapes.first { !it.isPremium }, playing)
        tap(soundScapes[catalogSoundScapes.indexOfFirst { it.isPremium }])
        assertEquals(FlowPlacement.SOUNDSCAPE_STORE.tag, FromStart.placement(home))
        assertEquals(playing, graph.playbackController.currentSoundScapeLiveData.value!!.soundScape)
        assertFalse(graph.metricsProvider.isPremium())
        cells.last().performClick()
        assertEquals(FlowPlacement.PREMIUM_BANNER_STORE.tag, FromStart.placement(home))

        // Before any favourite is added, the favourites page (index 1) and the offline page (last
        // index) show their empty titles.
        assertEquals("No favourites yet", page(1).findViewById<TextView>(R.id.home_explore_tag_empty_title).text.toString())
        assertEquals("No downloads yet", page(rows().lastIndex).findViewById<TextView>(R.id.home_explore_tag_empty_title).text.toString())
        val soundScape = catalogTags.flatMap { it.items }.filterIsInstance<TagItemSoundScape>().first().soundScape
        // Adding one favourite turns the favourites row into exactly one soundscape cell, tagged
        // "favorite".
        graph.favoriteRepository.add(FavoriteRepository.Favorite(soundScape.id, FavoriteType.SOUNDSCAPE, 1L))
        idle()
        val favourites = rows()[1].cells.single() as SoundScapeTagCell
        assertEquals(soundScape.id to "favorite", favourites.soundScapeTagItem.soundScape.id to favourites.soundScapeTagItem.tagId)

        // The offline card's "go to downloads" points Discover at the offline row, once.
        page(0)
        // Called while the first page shows, so a move to the offline row is visible as a change
        // of current item.
        graph.networkConnectionCardBroadcaster.openDownloads()
        idle()
        assertEquals(rows().lastIndex, pager.currentItem)
        // After the jump, the downloads-selection card is no longer displayed, so the jump is not
        // repeated.
        assertFalse(graph.networkConnectionCardBroadcaster.isDisplayed(NetworkConnectionCardBroadcaster.CardType.LIBRARY_DOWNLOADS_SELECTION))
    }
}
