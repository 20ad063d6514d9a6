package app.torvera

import android.os.Looper
import app.accountkit.ServiceLocator
import app.torrelio.TorreLio
import dynamic.config.DynamicConfiguration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubbackend.StubBackend
import java.time.Duration

/** D1: the app's own sync manager downloads, extracts and parses the served configuration, then queries its SKUs. */
@RunWith(RobolectricTestRunner::class)
class ConfigurationSyncTest {

    @After
    fun stop() = StubBackend.stop()

    @Test
    fun theServedConfigurationIsSynchronizedAfterItsSkusAreQueried() {
        val manager = TorreLio.sharedNavigator()
        // The backend was up when the app started: the app's own sync fetches the configuration.
        val backend = StubBackend.start()
        idleUntil { manager.syncStatus == DynamicConfigSyncManager.SyncStatus.SYNCHRONIZED }

        assertEquals(DynamicConfigSyncManager.SyncStatus.SYNCHRONIZED, manager.syncStatus)
        val request = backend.received("/dynamic-configuration").single()
        assertEquals(ServiceLocator.baseConfig.appToken, request.header("X-App-Token"))
        assertTrue(request.body.contains("FLOW#application_start#onboarding"))
        assertTrue(manager.storageData!!.getPageContainerForPlacement("FLOW#application_start#onboarding") is DynamicConfiguration.PageContainerWithMovingPages)
        // The SKUs handed to the app's product query, as the IAP loading start reports them to the performance intake.
        idleUntil { iapLoading(backend, "started") != null }
        assertEquals("[\"flow_premium_yearly\"]", JSONObject(iapLoading(backend, "started")!!.getString("details")).getJSONArray("product_ids").toString())
        // The store knows none of them (the billing stand-in): the loading is reported as failed, not as succeeded.
        idleUntil { iapLoading(backend, "failed") != null }
        assertTrue(JSONObject(iapLoading(backend, "failed")!!.getString("details")).has("error_type"))
        assertEquals(null, iapLoading(backend, "succeeded"))

        // With the backend gone, a retried sync ends instead of hanging.
        StubBackend.stop()
        manager.requestSynchronization(DynamicConfigSyncManager.SyncReason.RETRY_BUTTON_CLICKED)
        idleUntil { manager.syncStatus != DynamicConfigSyncManager.SyncStatus.SYNCHRONIZING }
        assertTrue(manager.syncStatus != DynamicConfigSyncManager.SyncStatus.SYNCHRONIZING)
    }

    private fun iapLoading(backend: StubBackend, stage: String): JSONObject? = backend.received("/performance-tracking")
        .flatMap { JSONArray(it.body).let { events -> (0 until events.length()).map(events::getJSONObject) } }
        .firstOrNull { it.getString("event_type") == "distant_iap_loading_$stage" }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
