/*
 * Opens Home against a stub backend, taps the catalogue feed tab and pauses the activity, then
 * polls until both uploads carry the tab event. Two parsers read the stub's log. One decodes the
 * form-encoded e= field of requests to the root path. The other unwraps activity_report values
 * from the /ev JSON batches.
 */
package app.analytics3

import android.os.Looper
import com.ralvalor.flow.R
import com.ralvalor.flow.home.HomeActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubbackend.StubBackend
import java.net.URLDecoder
import java.time.Duration

/** N2: a tab opened on Home goes through the app's fan-out to both sinks: the analytics library's upload and the event intake. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AnalyticsFanoutTest {

    /**
     * Advances the looper in 100 ms steps and sleeps 50 ms of real time between steps, for at most
     * 20 seconds, so network threads and delayed posts both move forward.
     */
    private fun runUntil(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /**
     * Keeps only requests whose path is exactly /, takes the first form field starting with e=,
     * drops those two characters, URL-decodes the rest and reads it as a JSON array. A body with
     * no e= field throws.
     */
    private fun libraryEvents(backend: StubBackend): List<JSONObject> = backend.received("/").filter { it.path == "/" }.flatMap { request ->
        val e = request.body.split("&").first { it.startsWith("e=") }.substring(2)
        val array = JSONArray(URLDecoder.decode(e, Charsets.UTF_8))
        (0 until array.length()).map { array.getJSONObject(it) }
    }

    /**
     * Each activity_report's value field is itself a JSON string, so it is parsed a second time.
     */
    private fun intakeValues(backend: StubBackend): List<JSONObject> = backend.received("/ev").flatMap { request ->
        val events = JSONObject(request.body).getJSONArray("events")
        (0 until events.length()).map { events.getJSONObject(it) }
            .filter { it.getString("event_type") == "activity_report" }.map { JSONObject(it.getString("value")) }
    }

    @Test
    fun aTabOpenedOnHomeReachesBothSinks() {
        val backend = StubBackend.start()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home.get().findViewById<android.view.View>(R.id.home_fragment_catalogue_feed).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        home.pause()  // leaving the foreground makes the library upload what it holds

        // Both lookups are lambdas, so every poll reads everything the stub has received so far.
        val tabSwitch = { libraryEvents(backend).firstOrNull { it.getString("event_type") == "TabBar Switch" } }
        val tabOpen = { intakeValues(backend).firstOrNull { it.getString("activity_report_kind") == "tab_bar_open" } }
        runUntil { tabSwitch() != null && tabOpen() != null }
        // The one tapped tab shows up as Discover in the library event and as discover in the
        // intake content.
        assertEquals("Discover", tabSwitch()!!.getJSONObject("event_properties").getString("TabBar Item Click"))
        assertEquals("discover", JSONObject(tabOpen()!!.getString("activity_report_content")).getString("category"))
    }
}
