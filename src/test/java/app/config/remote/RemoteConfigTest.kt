package app.config.remote

import android.graphics.Color
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import remoteconfig.RemoteConfigFactory

/** R8: the remote config starts from the code's defaults and tells its listeners once it is initialized. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    @Test
    fun initializesWithTheDefaultsAndNotifies() {
        val config = RemoteConfigFactory().create()
        var notified = 0
        config.addListener(object : RemoteConfig.RemoteConfigListener {
            override fun onInitialized() { notified++ }
        })
        config.initialize()
        config.initialize()
        assertFalse(config.isInitialized())
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(config.isInitialized())
        assertEquals(1, notified)
        assertEquals(25.0, config.getLevelComputationLnBase(), 0.0)
        assertEquals(1.25, config.getLevelComputationExpFactor(), 0.0)
        assertTrue(config.getFeedbackUrl().endsWith("/viewform"))
        val banner = config.getBannerConfig()
        assertEquals("", banner.title)
        assertEquals(Color.WHITE, banner.iconColor)
    }
}
