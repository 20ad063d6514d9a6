package app.analytics4

import android.os.Looper
import app.accountkit.ServiceLocator
import com.ralvalor.flow.home.HomeActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubbackend.StubBackend
import java.time.Duration

/** N1: the app's own event kit, built at start, batches Home's lifecycle events to the intake; kept while the backend is down. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class EventKitTest {

    /** Lets the app's clock and the real one run (the batch waits are on the app's clock). */
    private fun runUntil(millis: Long = 15_000, until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /** Each event's type, or for an activity report its kind. */
    private fun types(body: String): List<String> {
        val events = JSONObject(body).getJSONArray("events")
        return (0 until events.length()).map { events.getJSONObject(it) }.map {
            if (it.getString("event_type") == "activity_report") JSONObject(it.getString("value")).getString("activity_report_kind")
            else it.getString("event_type")
        }
    }

    private fun batchWith(backend: StubBackend, type: String): StubBackend.Request? =
        backend.received("/ev").firstOrNull { types(it.body).contains(type) }

    @Test
    fun homesLifecycleEventsReachTheIntakeInBatchesAndAreKeptWhileTheBackendIsDown() {
        var backend = StubBackend.start()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        runUntil { batchWith(backend, "activity_resumed") != null }

        val request = batchWith(backend, "activity_resumed")!!
        assertTrue(types(request.body).containsAll(listOf("application_start", "activity_created", "activity_resumed")))
        val first = JSONObject(request.body).getJSONArray("events").getJSONObject(0)
        for (key in listOf("installation_id", "apps_flyer_id", "vendor_id", "local_event_index", "online", "configs")) {
            assertTrue(key, first.has(key))
        }
        assertEquals("event-dot-${ServiceLocator.baseConfig.gcpId}.appspot.com", request.host)
        assertEquals("prod", request.header("X-Env"))

        // Down: the batch with the pause fails and is kept; back: it goes first, ahead of the new resume.
        StubBackend.stop()
        home.pause()
        runUntil(3_000) { false }
        backend = StubBackend.start()
        home.resume()
        runUntil { batchWith(backend, "activity_resumed") != null }
        val sent = types(batchWith(backend, "activity_resumed")!!.body)
        assertEquals(listOf("activity_paused", "activity_resumed"), sent.filter { it.startsWith("activity_") })
    }
}
