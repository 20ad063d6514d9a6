package dynamic

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * D13: on the tour page, the ads-reward button completes (no ad network is wired) and runs the one follow-up the
 * unpaid user's status selects: the reward shows, the close meant for premium users does not run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class TourAdsRewardFromStartTest {

    @Test
    fun theAdsRewardCompletesAndRunsItsFollowUp() {
        val tour = Tour.open()
        assertNull(FromStart.shown(tour, "Free session unlocked"))
        FromStart.tap(tour, "Watch an ad for a free session", 1_000)
        assertNotNull(FromStart.shown(tour, "Free session unlocked"))
        assertFalse(tour.isFinishing)
    }
}
