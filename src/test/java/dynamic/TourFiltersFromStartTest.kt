package dynamic

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * D10: on the tour page, "Check my status" runs only the follow-ups whose filters the user's status meets: unpaid and
 * not registered, the free and sign-in texts show (a plain and an any-of filter), the premium and welcome-back ones
 * (a plain and an all-of filter) stay hidden.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class TourFiltersFromStartTest {

    @Test
    fun theStatusFollowUpsAreChosenByTheUsersStatus() {
        val tour = Tour.open()
        FromStart.tap(tour, "Check my status", 1_000)
        assertNotNull(FromStart.shown(tour, "Free member"))
        assertNotNull(FromStart.shown(tour, "Sign in to keep your progress"))
        assertNull(FromStart.shown(tour, "Premium member"))
        assertNull(FromStart.shown(tour, "Welcome back"))
    }
}
