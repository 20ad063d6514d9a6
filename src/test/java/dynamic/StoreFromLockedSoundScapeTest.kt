/*
 * Drives the app from launch under Robolectric to reach the store from a premium soundscape. It
 * closes the onboarding page, switches Home to the catalogue feed, clicks the soundscape's card,
 * and checks the next page container. FromStart provides the activity handles and advances the
 * clock between steps.
 */
package dynamic

import android.view.View
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import com.ralvalor.flow.R
import com.ralvalor.flow.home_explore_section.ExploreItemSoundScapeView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** D2: a locked soundscape's cell on Discover opens the store placement, which back closes. */
@RunWith(RobolectricTestRunner::class)
class StoreFromLockedSoundScapeTest {

    @Test
    fun aLockedSoundScapeOpensTheStore() {
        val home = FromStart.home()
        FromStart.next(home, PageContainerActivity::class.java).onBackPressed() // leaves the onboarding
        FromStart.settle(1_000)
        home.findViewById<View>(R.id.home_fragment_catalogue_feed).performClick()
        FromStart.settle(1_000)

        var cell = FromStart.shown(home, "Calm Lake", onScreen = false)!! // premium in the served catalog
        // The found text view sits inside the cell, so the loop climbs parents until it reaches
        // the soundscape view that holds the card. If no ancestor matches, the cast of a non-View
        // parent throws.
        while (cell !is ExploreItemSoundScapeView) cell = cell.parent as View
        cell.findViewById<View>(R.id.home_explore_section_view_section_item_cardview).performClick()
        // The store is the page container that the card click started.
        val store = FromStart.next(home, PageContainerActivity::class.java)
        assertNotNull(FromStart.shown(store, "Go premium"))
        store.onBackPressed()
        FromStart.settle(1_000)
        assertTrue(store.isFinishing)
    }
}
