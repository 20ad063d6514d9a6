package dynamic

import action.CounterAction
import android.widget.RatingBar
import app.attr.DefaultFilter
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikEmbeddedUiHostView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import resource.IdResolver
import stubbackend.StubBackend

/**
 * D12: the tour page's embedded UI host holds the view its class path names; through the host that view reads the
 * user's status, has the page run an action, and reports its own event, which reaches the event intake.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class TourEmbeddedUiFromStartTest {

    @Test
    fun theEmbeddedViewRunsPageActionsAndReportsItsEvents() {
        val tour = Tour.open()
        val hostView = tour.findViewById<SolleVikEmbeddedUiHostView>(IdResolver.getInstance().resolve("@id/tour_rating"))
        assertTrue(hostView.getChildAt(0) is RatingBar)
        val host = hostView.embeddedUiHost
        assertFalse(host.userStatus.isPremium)

        host.executeAction(CounterAction(IdResolver.getInstance().resolve("@id/tour_rated"), 0, emptyList(), DefaultFilter(true)))
        assertNotNull(FromStart.shown(tour, "Thanks for rating"))

        host.sendEmbeddedUiEventActionDone("rated", "5")
        val reported = { StubBackend.start().received("/ev").any { it.body.contains("ds3_evl_action_done") && it.body.contains("tour_rating") } }
        repeat(100) { if (!reported()) FromStart.settle(200) }
        assertTrue(reported())
    }
}
