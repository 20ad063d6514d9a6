package dynamic

import app.torrelio.TorreLio
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * D5: the store's tour link navigates to the tour page of the served configuration, whose close button shows after
 * its delay, whose help link opens its URL, whose inputs link navigates on within the store's graph, and where back
 * returns to the app, ending the page flow and closing the store page below.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class TourNavigationFromStartTest {

    @Test
    fun theTourNavigatesOpensItsUrlShowsItsDelayedCloseAndReturnsToTheApp() {
        val store = FromStart.store()
        FromStart.tap(store, "Take the tour", 1_000)
        val tour = FromStart.next(store, PageContainerActivity::class.java)
        assertNull(FromStart.shown(tour, "X"))
        FromStart.settle(2_500) // 5 s after the page showed
        assertNotNull(FromStart.shown(tour, "X"))

        FromStart.tap(tour, "Help", 1_000)
        assertEquals("https://flow.example/help", shadowOf(tour).nextStartedActivity.dataString)
        FromStart.tap(tour, "Try the inputs", 1_000)
        val inputs = FromStart.next(tour, PageContainerActivity::class.java)
        assertNotNull(FromStart.shown(inputs, "Pick a picture"))
        inputs.onBackPressed()
        FromStart.settle(1_000)
        assertTrue(inputs.isFinishing)

        assertFalse(TorreLio.sharedFeedbackUi().isFlowEnding) // closing a page leaves the flow on
        tour.onBackPressed()
        FromStart.settle(1_000)
        assertTrue(tour.isFinishing)
        assertTrue(TorreLio.sharedFeedbackUi().isFlowEnding)
        FromStart.returnTo(store) // the store page below closes too: Home shows again
        assertTrue(store.isFinishing)
    }
}
