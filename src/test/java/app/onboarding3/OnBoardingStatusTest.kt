package app.onboarding3

import android.Manifest
import app.ads.DebugParams
import app.debug.TimeSource
import app.onboarding.OnboardingManager
import app.onboarding2.OnBoardingState
import app.permission.PermissionHolder
import com.ralvalor.sdk.appkits.notification.permission.internal.NotificationPermissionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The notification prompt after onboarding: shown once, only when onboarding is done and the permission missing. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingStatusTest {

    private val debug = object : TimeSource {
        override fun resolveTime(currentTime: Long) = currentTime
        override fun setDebugParams(debugParams: DebugParams) {}
        override fun getDebugParams() = DebugParams.createDefault()
        override fun addListener(listener: TimeSource.TimeListener) {}
        override fun removeListener(listener: TimeSource.TimeListener) {}
    }

    @Test
    fun promptsOnceAfterOnboardingWhileThePermissionIsMissing() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences("onboarding-test", 0)
        val onboarding = OnboardingManager(OnBoardingState(debug, prefs))
        val status = DefaultOnBoardingStatus(app, onboarding)

        assertFalse(status.shouldShowOnBoarding())
        onboarding.start()
        assertTrue(OnBoardingState(debug, prefs).isCompleted)
        assertTrue(status.shouldShowOnBoarding())

        var answered = 0
        PermissionHolder.getPermissionComponent().addListener { answered++ }
        status.markOnBoardingShown()
        val prompt = shadowOf(app).nextStartedActivity
        assertEquals(NotificationPermissionTransparentName, prompt.component!!.className)
        assertFalse(status.shouldShowOnBoarding())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        PermissionHolder.getPermissionComponent().evaluateStatus()
        assertEquals(1, answered)
        assertTrue((PermissionHolder.getPermissionComponent() as NotificationPermissionManager).isPermissionGranted)
        status.markOnBoardingShown()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    private companion object {
        const val NotificationPermissionTransparentName =
            "com.ralvalor.sdk.appkits.notification.permission.internal.NotificationPermissionTransparentActivity"
    }
}
