package app.analytics4

import android.net.ConnectivityManager
import android.os.Looper
import com.ralvalor.flow.home.HomeActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowNetwork
import stubbackend.StubBackend
import java.time.Duration

/**
 * N1: the event kit keeps sending while one of two networks is lost. A class of its own: the kit is built once per
 * process, on the first test's app and connectivity manager, so in EventKitTest it would see no callback.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class EventKitNetworkTest {

    @Test
    fun eventsAreStillSentWhenOneOfTwoNetworksIsLost() {
        val backend = StubBackend.start()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val wifi = ShadowNetwork.newInstance(1)
        val mobile = ShadowNetwork.newInstance(2)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        for (callback in shadowOf(connectivity).networkCallbacks.toList()) {
            callback.onAvailable(wifi)
            callback.onAvailable(mobile)
            callback.onLost(wifi)
        }
        home.pause()
        val deadline = System.currentTimeMillis() + 15_000
        while (backend.received("/ev").none { it.body.contains("activity_paused") } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertTrue(backend.received("/ev").any { it.body.contains("activity_paused") })
    }
}
