/*
 * Checks under Robolectric that the app graph's remote config is already initialized once queued
 * main-thread work has run. A second initialize then notifies no newly added listener. Its getters
 * return the expected values: the two level-computation numbers, a feedback URL ending in
 * /viewform, and a banner with an empty title and a white icon.
 */
package app.config.remote

import android.graphics.Color
import android.os.Looper
import com.ralvalor.flow.app.FlowApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** R8: the app's start initializes its remote config with the code's defaults; a later initialize fetches and tells nothing again. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    @Test
    fun theStartInitializesItWithTheDefaultsOnce() {
        val config = FlowApp.graph.remoteConfig
        // Drains work queued on the main looper, so initialization started by the app's start has
        // run before isInitialized is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(config.isInitialized())
        var notified = 0
        config.addListener(object : RemoteConfig.RemoteConfigListener {
            override fun onInitialized() { notified++ }
        })
        config.initialize()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, notified)
        assertEquals(25.0, config.getLevelComputationLnBase(), 0.0)
        assertEquals(1.25, config.getLevelComputationExpFactor(), 0.0)
        assertTrue(config.getFeedbackUrl().endsWith("/viewform"))
        val banner = config.getBannerConfig()
        assertEquals("", banner.title)
        assertEquals(Color.WHITE, banner.iconColor)
    }
}
