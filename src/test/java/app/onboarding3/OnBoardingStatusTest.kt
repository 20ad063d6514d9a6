package app.onboarding3

import android.Manifest
import com.ralvalor.flow.app.FlowApp
import dynamic.FromStart
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's notification prompt is not due before the onboarding is done, nor once the permission is held (it asks in NotificationsFromStartTest). */
@RunWith(RobolectricTestRunner::class)
class OnBoardingStatusTest {

    @Test
    fun notDueBeforeTheOnboardingNorWithThePermissionHeld() {
        val app = RuntimeEnvironment.getApplication()
        val status = FlowApp.graph.onBoardingStatus
        assertFalse(status.shouldShowOnBoarding())
        FromStart.onboarded()
        assertTrue(status.shouldShowOnBoarding())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertFalse(status.shouldShowOnBoarding())
        status.markOnBoardingShown()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
