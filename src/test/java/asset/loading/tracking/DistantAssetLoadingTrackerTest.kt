/*
 * Starts the stub backend, reports one image load through the app's shared tracker, and waits for
 * the performance-tracking endpoint to receive a batch that mentions distant asset loading. That
 * batch must go to the tracking host with the app token header. It must hold exactly a started
 * event, then a succeeded event for the same attempt, with a remote data source.
 */
package asset.loading.tracking

import android.os.Looper
import app.accountkit.ServiceLocator
import app.ads.ImageLoader
import app.torrelio.TorreLio
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubbackend.StubBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DistantAssetLoadingTrackerTest {

    @After
    fun stopBackend() = StubBackend.stop()

    @Test
    fun oneImageLoadReachesThePerformanceIntakeAsOneBatchOfStartedAndSucceeded() {
        val backend = StubBackend.start()
        // The app's own tracker, on the app's sync manager.
        val tracker = TorreLio.sharedEventBus()
        val loader = LoaderReporter.LoaderInfo("glide", "4.12.0")

        // Both calls share the src, container and request uuid, and the batch below must hold only
        // a started and a succeeded event for them.
        tracker.reportError("https://cdn.example/a.png", "container-1", "attempt-1", loader)
        tracker.load(
            src = "https://cdn.example/a.png", pageContainerUuid = "container-1", requestUuid = "attempt-1",
            latencyMs = 120, imageSource = ImageLoader.ImageSource.REMOTE, loaderInfo = loader
        )

        // The loop is capped at 15 seconds. It advances the main looper 300 ms at a time so
        // delayed batch sends fire, and it sleeps so background threads can post.
        val deadline = System.currentTimeMillis() + 15_000
        // The app's other trackers send their own batches; this load's events come in one.
        val batches = { backend.received("/performance-tracking").filter { it.body.contains("distant_asset_loading") } }
        while (batches().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            Thread.sleep(50)
        }
        val request = batches().single()
        assertEquals("prod.api.tracking-host.example", request.host)
        assertEquals(ServiceLocator.baseConfig.appToken, request.header("X-App-Token"))
        val events = JSONArray(request.body)
        assertEquals(2, events.length())
        assertEquals("distant_asset_loading_started", events.getJSONObject(0).getString("event_type"))
        val succeeded = events.getJSONObject(1)
        assertEquals("distant_asset_loading_succeeded", succeeded.getString("event_type"))
        assertEquals("attempt-1", succeeded.getString("attempt_id"))
        // The details value is a JSON string inside the event, so it is parsed again to read
        // data_source; ImageSource.REMOTE is reported as "remote".
        assertEquals("remote", org.json.JSONObject(succeeded.getString("details")).getString("data_source"))
    }
}
