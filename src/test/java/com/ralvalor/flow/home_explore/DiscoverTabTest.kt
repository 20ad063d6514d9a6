package com.ralvalor.flow.home_explore

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import app.explore.ExploreTagAdapter
import app.explore.ShowAllItem
import app.explore.SoundScapeTagCell
import app.favorite.FavoriteRepository
import app.favorite.FavoriteType
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.home.HomeActivity
import network.NetworkConnectionCardBroadcaster
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubbackend.StubBackend

/** A4: the Discover tab from the app start: one page per catalog tag, favourites and offline rows, "Show all", going to downloads. */
@RunWith(RobolectricTestRunner::class)
class DiscoverTabTest {

    @Test
    fun discoverShowsCatalogTagsWithFavouriteAndOfflineRowsAndShowAllWithoutPremium() {
        StubBackend.start()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.home_fragment_catalogue_feed).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val host = home.supportFragmentManager.findFragmentById(R.id.activity_home_nav_host_fragment) as NavHostFragment
        val explore = host.childFragmentManager.primaryNavigationFragment as ExploreFragment
        val pager = explore.requireView().findViewById<ViewPager2>(R.id.home_explore_fragment_view_viewpager)
        val rows = { (pager.adapter as ExploreTagAdapter).items!! }

        val catalogTags = FlowApp.graph.adsProvider.getTags()
        val names = catalogTags.map { it.name }
        assertEquals(listOf(names[0], "Favourites") + names.drop(1) + "Offline", rows().map { it.tagName })
        // The billing stand-in answers unpaid: at most 4 items come before "Show all".
        for (row in rows().filter { it.tagId != "favorite" && it.tagId != "offline" }) {
            val items = catalogTags.first { it.id == row.tagId }.items.size
            assertTrue(row.cells[minOf(items, 4)] is ShowAllItem)
            assertEquals(items + 1, row.cells.size)
        }

        pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("No favourites yet", home.findViewById<TextView>(R.id.home_explore_tag_empty_title).text.toString())

        val soundScape = FlowApp.graph.adsProvider.getTags().flatMap { it.items }.filterIsInstance<catalog.TagItemSoundScape>().first().soundScape
        FlowApp.graph.uiProvider.add(FavoriteRepository.Favorite(soundScape.id, FavoriteType.SOUNDSCAPE, 1L))
        shadowOf(Looper.getMainLooper()).idle()
        val favourites = rows()[1].cells.single() as SoundScapeTagCell
        assertEquals(soundScape.id to "favorite", favourites.soundScapeTagItem.soundScape.id to favourites.soundScapeTagItem.tagId)

        // The offline card's "go to downloads" points Discover at the offline row, once.
        FlowApp.graph.cacheProvider.openDownloads()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(rows().lastIndex, pager.currentItem)
        assertFalse(FlowApp.graph.cacheProvider.isDisplayed(NetworkConnectionCardBroadcaster.CardType.LIBRARY_DOWNLOADS_SELECTION))
    }
}
