package app.heartbeat

import android.app.Activity
import android.os.Looper
import config.AppConfig
import distribution.StoreDistribution
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.StoreType
import stubbackend.StubBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HeartbeatTest {

    @After
    fun stopBackend() = StubBackend.stop()

    private fun pings(backend: StubBackend, atLeast: Int): Int {
        val end = System.currentTimeMillis() + 10_000
        while (backend.received("/ping").size < atLeast && System.currentTimeMillis() < end) Thread.sleep(20)
        Thread.sleep(200)
        return backend.received("/ping").size
    }

    @Test
    fun beatsArePostedWhileAnActivityIsInTheForegroundOnly() {
        val backend = StubBackend.start()
        val config = AppConfig.create(RuntimeEnvironment.getApplication(), "flow-backend", "flow", "app-token",
            StoreType.GMS, StoreDistribution.GOOGLE, false)
        ZalroVex.start(config)
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(1, pings(backend, 1))
        val ping = backend.received("/ping").single()
        assertEquals("pulse-api.example", ping.host)
        assertEquals("POST", ping.method)
        assertEquals(listOf(config.installationId), ping.headers["X-installation-id"])

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(2, pings(backend, 2))

        activity.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        assertEquals(2, pings(backend, 3))
    }
}
