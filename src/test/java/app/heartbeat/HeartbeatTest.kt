/*
 * Starts Home under Robolectric against the stub backend and counts POSTs to /ping. One arrives
 * right after setup, with the installation id header and the pulse host. A second arrives after
 * the main looper advances 30 s, and none more after Home is paused, even over five further
 * minutes.
 */
package app.heartbeat

import android.os.Looper
import app.accountkit.ServiceLocator
import com.ralvalor.flow.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubbackend.StubBackend
import java.time.Duration

/** R9: the heartbeat the app's start set up beats every 30 s while Home is in the foreground, and stops once it leaves. */
@RunWith(RobolectricTestRunner::class)
class HeartbeatTest {

    /**
     * Waits up to 10 s for at least atLeast pings, then 200 ms more so an extra ping would still
     * be counted, and returns the total.
     */
    private fun pings(backend: StubBackend, atLeast: Int): Int {
        val end = System.currentTimeMillis() + 10_000
        while (backend.received("/ping").size < atLeast && System.currentTimeMillis() < end) Thread.sleep(20)
        Thread.sleep(200)
        return backend.received("/ping").size
    }

    @Test
    fun beatsArePostedWhileHomeIsInTheForegroundOnly() {
        val backend = StubBackend.start()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertEquals(1, pings(backend, 1))
        val ping = backend.received("/ping").single()
        assertEquals("pulse-api.example", ping.host)
        assertEquals("POST", ping.method)
        assertEquals(listOf(ServiceLocator.baseConfig.installationId), ping.headers["X-installation-id"])

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(2, pings(backend, 2))

        home.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        // Asking for three makes pings wait the full 10 s; a total of two means nothing beat after
        // the pause.
        assertEquals(2, pings(backend, 3))
    }
}
