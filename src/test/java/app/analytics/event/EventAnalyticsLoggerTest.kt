/*
 * Builds the review flow through the analytics logger provider with a debug config and records
 * each listener outcome by name. A review is first requested and the looper drained, then launched
 * with a ReviewContext whose activity and availability the test chooses. An available, resumed
 * activity yields exactly one success. An unavailable one yields ACTIVITY_NOT_READY at once,
 * before any further looper idling.
 */
package app.analytics.event

import android.app.Activity
import android.app.Application
import android.os.Looper
import app.analytics.AnalyticsLoggerProvider
import app.analytics.ReviewContext
import app.analytics.ReviewManager
import app.analytics4.EventKit
import config.AppConfig
import distribution.StoreDistribution
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import store.StoreType

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class EventAnalyticsLoggerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    // A debug config: the provider then uses the library's fake review manager.
    private val config = AppConfig.create(app, "flow-backend", "flow", "app-token", StoreType.GMS, StoreDistribution.GOOGLE, true)
    /**
     * Listener outcomes in order; each error is stored by its enum name.
     */
    private val outcomes = mutableListOf<String>()
    private val listener = object : ReviewManager.ReviewListener {
        override fun onSuccess() { outcomes += "success" }
        override fun onError(error: ReviewManager.ReviewError) { outcomes += error.name }
    }

    /**
     * Answers getActivity and isAvailable with the given values, so each test picks which
     * condition the launch meets.
     */
    private fun contextOf(activity: Activity?, available: Boolean) = object : ReviewContext {
        override fun getActivity() = activity
        override fun isAvailable() = available
    }

    @Test
    fun aRequestedReviewLaunchedOnAStartedActivityEndsInSuccess() {
        val reviews = AnalyticsLoggerProvider.factory.create(app, config, EventKit(config))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Idling after requestReview lets the request finish before the launch, so the launch
        // follows a completed request.
        reviews.requestReview(listener)
        shadowOf(Looper.getMainLooper()).idle()
        reviews.launchReviewFlow(contextOf(activity, true))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("success"), outcomes)
    }

    @Test
    fun aReviewWithoutAnAvailableActivityIsNotLaunched() {
        val reviews = AnalyticsLoggerProvider.factory.create(app, config, EventKit(config))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        reviews.requestReview(listener)
        shadowOf(Looper.getMainLooper()).idle()
        // No idle follows: the error is already recorded when launchReviewFlow returns.
        reviews.launchReviewFlow(contextOf(activity, false))

        assertEquals(listOf("ACTIVITY_NOT_READY"), outcomes)
    }
}
