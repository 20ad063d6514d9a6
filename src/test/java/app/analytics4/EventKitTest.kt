package app.analytics4

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import config.AppConfig
import distribution.StoreDistribution
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import store.StoreType
import stubbackend.StubBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class EventKitTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val config = AppConfig.create(app, "flow-backend", "flow", "app-token", StoreType.GMS, StoreDistribution.GOOGLE, false)

    @After
    fun stopBackend() = StubBackend.stop()

    /** Lets the app's clock and the real one run for a while (the batch waits are on the app's clock). */
    private fun runFor(millis: Long, until: () -> Boolean = { false }) {
        val deadline = System.currentTimeMillis() + millis
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    private fun batches(backend: StubBackend, count: Int): List<JSONObject> {
        runFor(15_000) { backend.received("/ev").size >= count }
        return backend.received("/ev").map { JSONObject(it.body) }
    }

    private fun types(batch: JSONObject): List<String> {
        val events = batch.getJSONArray("events")
        return (0 until events.length()).map { events.getJSONObject(it).getString("event_type") }
    }

    @Test
    fun eventsReachTheIntakeInOneBatchWithTheirCommonFields() {
        val backend = StubBackend.start()
        val logger = EventKit(config).eventLogger

        logger.logAppStart()
        logger.logActivityReport("tab_bar_open", "{}")
        logger.logEvent("custom", "1")

        // The app's own start events may come in an earlier batch, or before these in the same one.
        runFor(15_000) { backend.received("/ev").any { types(JSONObject(it.body)).contains("custom") } }
        val request = backend.received("/ev").first { types(JSONObject(it.body)).contains("custom") }
        val batch = JSONObject(request.body)
        assertEquals(listOf("application_start", "activity_report", "custom"), types(batch).takeLast(3))
        val first = batch.getJSONArray("events").getJSONObject(0)
        for (key in listOf("installation_id", "apps_flyer_id", "vendor_id", "local_event_index", "online", "configs")) {
            assertTrue(key, first.has(key))
        }
        assertEquals("event-dot-flow-backend.appspot.com", request.host)
        assertEquals("flow", request.header("X-App-Id"))
        assertEquals("prod", request.header("X-Env"))
    }

    @Test
    fun eventsKeptWhileTheBackendIsDownAreSentWhenItIsBack() {
        StubBackend.start()
        val logger = EventKit(config).eventLogger
        StubBackend.stop()

        logger.logEvent("while_down_1", "a")
        logger.logEvent("while_down_2", "b")
        runFor(3_000)

        val backend = StubBackend.start()
        logger.logEvent("after_return", "c")

        val batch = batches(backend, 1).single()
        assertEquals(listOf("while_down_1", "while_down_2", "after_return"), types(batch))
    }
}
