package asset.loading.tracking

import analytics.base.JsonHttpClient
import android.os.Looper
import app.ads.ImageLoader
import app.selroren.PerformanceTracker
import app.sollevik.thread.HandlerThreadExecutorFactory
import app.time2.TimeManagerImpl
import app.torvera.DynamicConfigSyncManager
import dynamic.config.DynamicConfiguration
import executor.MainThreadExecutorFactory
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    private val notSynchronized = object : DynamicConfigSyncManager {
        override val syncStatus = DynamicConfigSyncManager.SyncStatus.IDLE
        override val storageData: DynamicConfiguration? = null
        override fun requestSynchronization(from: DynamicConfigSyncManager.SyncReason) = Unit
        override fun addListener(listener: DynamicConfigSyncManager.SyncListener) = Unit
        override fun removeListener(listener: DynamicConfigSyncManager.SyncListener) = Unit
    }

    @After
    fun stopBackend() = StubBackend.stop()

    @Test
    fun oneImageLoadReachesThePerformanceIntakeAsOneBatchOfStartedAndSucceeded() {
        val backend = StubBackend.start()
        val sender = PerformanceTracker(
            "app-token", false, JsonHttpClient(), MainThreadExecutorFactory().create(),
            HandlerThreadExecutorFactory().createExecutor("test_sender")
        )
        val tracker: LoaderReporter = DistantAssetLoadingTracker("1.0", sender, "3.03.01", "install-1", notSynchronized, TimeManagerImpl())
        val loader = LoaderReporter.LoaderInfo("glide", "4.12.0")

        tracker.reportError("https://cdn.example/a.png", "container-1", "attempt-1", loader)
        tracker.load(
            src = "https://cdn.example/a.png", pageContainerUuid = "container-1", requestUuid = "attempt-1",
            latencyMs = 120, imageSource = ImageLoader.ImageSource.REMOTE, loaderInfo = loader
        )

        val deadline = System.currentTimeMillis() + 15_000
        while (backend.received("/performance-tracking").isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            Thread.sleep(50)
        }
        val request = backend.received("/performance-tracking").single()
        assertEquals("prod.api.tracking-host.example", request.host)
        assertEquals("app-token", request.header("X-App-Token"))
        val events = JSONArray(request.body)
        assertEquals(2, events.length())
        assertEquals("distant_asset_loading_started", events.getJSONObject(0).getString("event_type"))
        val succeeded = events.getJSONObject(1)
        assertEquals("distant_asset_loading_succeeded", succeeded.getString("event_type"))
        assertEquals("attempt-1", succeeded.getString("attempt_id"))
        assertEquals("remote", org.json.JSONObject(succeeded.getString("details")).getString("data_source"))
        // No synchronized configuration: the configuration id is left out rather than sent empty.
        assertFalse(succeeded.has("dynamic_configuration_id"))
    }
}
