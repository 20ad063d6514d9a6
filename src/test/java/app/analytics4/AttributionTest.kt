/*
 * Starting Home must leave the attribution SDK started, with the service locator's installation id
 * as its customer user id. The test then polls until the stub gets a batch at /ev. Every event in
 * that first batch must carry the same apps_flyer_id, the SDK's own UID.
 */
package app.analytics4

import android.os.Looper
import app.accountkit.ServiceLocator
import com.appsflyer.AppsFlyerLib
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

/** N3: the app's start hands the attribution SDK the installation as its user and starts it; its id goes with every event. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AttributionTest {

    @Test
    fun theSdkIsStartedForTheInstallationAndItsIdGoesWithEveryEvent() {
        val backend = StubBackend.start()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val sdk = AppsFlyerLib.getInstance()
        assertTrue(sdk.isStarted)
        assertEquals(ServiceLocator.baseConfig.installationId, sdk.customerUserId)

        // Up to 15 seconds of looper steps and real sleeps; if nothing arrives, first() below
        // throws.
        val deadline = System.currentTimeMillis() + 15_000
        while (backend.received("/ev").isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        val events = JSONObject(backend.received("/ev").first().body).getJSONArray("events")
        val ids = (0 until events.length()).map { events.getJSONObject(it).getString("apps_flyer_id") }.toSet()
        assertEquals(setOf(sdk.getAppsFlyerUID(home.get())), ids)
    }
}
