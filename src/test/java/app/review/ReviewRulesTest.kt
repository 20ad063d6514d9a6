/*
 * Builds a ReviewRequester from a launch counter, a favourites repository on the shipped catalog,
 * a session repository over an in-memory DAO, and a review manager that records each launch
 * context. It fires every trigger kind and checks that the review flow launches once, on the
 * second completed session. The recorded context must carry the activity built in the test and
 * report the review as available.
 */
package app.review

import android.app.Activity
import android.app.Application
import android.content.Context
import app.analytics.ReviewContext
import app.analytics.ReviewManager
import app.favorite.SharedPrefsFavoriteRepository
import app.session.CompletedSession
import app.session2.CompletedSessionDao
import app.session2.SessionRepositoryImpl
import catalog.AssetReaderAccess
import launch.ActivityLaunchCounter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The completed-session rule, which no path of the app triggers yet; the Home-launch rule runs from the start in ReviewFromStartTest. */
@RunWith(RobolectricTestRunner::class)
class ReviewRulesTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val launches = mutableListOf<ReviewContext>()
    private val reviews = object : ReviewManager {
        override fun requestReview(listener: ReviewManager.ReviewListener) {}
        override fun launchReviewFlow(reviewContext: ReviewContext) { launches += reviewContext }
    }
    /**
     * Rows kept in memory; get returns a copy, so later inserts do not change a list already
     * handed out.
     */
    private val rows = mutableListOf<app.session2.CompletedSession>()
    private val dao = object : CompletedSessionDao {
        override fun insert(completedSession: app.session2.CompletedSession) { rows += completedSession }
        override fun get() = rows.toList()
    }
    /**
     * Runs main and IO tasks on the calling thread, so each addSession has finished before the
     * next trigger fires.
     */
    private val inline = object : SessionRepositoryImpl.TaskExecutor {
        override fun executeMain(task: Runnable) = task.run()
        override fun executeIO(task: Runnable) = task.run()
    }

    private fun requester(): Pair<ReviewRequester, SessionRepositoryImpl> {
        val counter = ActivityLaunchCounter(app, app.getSharedPreferences("launches", Context.MODE_PRIVATE), Activity::class.java.name)
        val favorites = SharedPrefsFavoriteRepository(app.getSharedPreferences("favorites", 0), AssetReaderAccess.shippedCatalog(app))
        val sessions = SessionRepositoryImpl(dao, inline)
        return ReviewRequester(app, counter, favorites, sessions, reviews) to sessions
    }

    @Test
    fun theReviewIsAskedOnTheSecondCompletedSessionOnlyOnce() {
        val (requester, sessions) = requester()
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        requester.onTrigger(ReviewTrigger.Trigger.HOME_SCREEN_LAUNCHED)
        requester.onTrigger(ReviewTrigger.Trigger.SOUNDSCAPE_LIKED)
        sessions.addSession(CompletedSession("1", "sleep_1", "category_sleep", 0, 60_000))
        requester.onTrigger(ReviewTrigger.Trigger.SESSION_COMPLETED)
        // A Home launch, a liked soundscape and one completed session launch nothing.
        assertTrue(launches.isEmpty())

        sessions.addSession(CompletedSession("2", "sleep_2", "category_sleep", 100_000, 160_000))
        requester.onTrigger(ReviewTrigger.Trigger.SESSION_COMPLETED)
        // A further trigger after the launch adds none, so the count stays at one.
        requester.onTrigger(ReviewTrigger.Trigger.SESSION_COMPLETED)
        assertEquals(1, launches.size)
        assertSame(home, launches[0].activity)
        assertTrue(launches[0].isAvailable)
    }
}
