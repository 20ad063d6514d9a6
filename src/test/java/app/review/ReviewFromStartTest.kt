package app.review

import android.Manifest
import android.os.Looper
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.home.HomeActivity
import dynamic.FromStart
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubbackend.StubBackend
import java.time.Duration

/**
 * R7: with no other prompt due, Home's fifth launch launches the in-app review, once; the store's review service
 * being absent here, the review manager reports it could not show it, as it reports every outcome to the event intake.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ReviewFromStartTest {

    /** The activity reports that reached the intake, in the order logged: kind to content. */
    private fun reports(backend: StubBackend) = backend.received("/ev").flatMap { request ->
        val events = JSONObject(request.body).getJSONArray("events")
        (0 until events.length()).map { events.getJSONObject(it) }.filter { it.getString("event_type") == "activity_report" }
    }.sortedBy { it.getLong("local_event_index") }.map { JSONObject(it.getString("value")) }
        .map { it.getString("activity_report_kind") to it.getString("activity_report_content") }

    @Test
    fun homesFifthLaunchLaunchesTheReviewOnce() {
        val backend = StubBackend.start()
        val graph = FlowApp.graph
        FromStart.onboarded()
        graph.reminderManager.setReminderTime(System.currentTimeMillis() + 3_600_000)
        graph.whatsNewStrategy.markShown()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        repeat(6) { FromStart.home() }

        val deadline = System.currentTimeMillis() + 15_000
        while (reports(backend).none { it == "in_app_review" to "activity_not_ready" } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        val logged = reports(backend).filter { it.first == "in_app_review" || it == "activity_created" to HomeActivity::class.java.name }
        val launched = logged.indexOf("in_app_review" to "activity_not_ready")
        assertEquals(5, logged.take(launched).count { it.first == "activity_created" })
        assertEquals(1, logged.count { it.second == "activity_not_ready" })
    }
}
