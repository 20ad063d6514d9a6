package dynamic

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import goal.GoalType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import stubbackend.StubBackend
import java.time.Duration

/**
 * D1, D2, D4, D6, D9, D11: from the start, Home opens the onboarding placement with the configuration the stub backend
 * served; its steps show under a step indicator that follows them, "Skip" goes to the last step and "Back" to the one
 * before, the caption fading while the pages scroll; the interest answer moves to the next step, whose reminder button
 * asks the notification permission and shows its follow-up once granted, and the last step completes the onboarding,
 * which syncs again and stores the chosen interest as the first goal.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnboardingFromStartTest {

    @Test
    fun theServedOnboardingShowsItsStepsAndStoresTheInterest() {
        val home = FromStart.home()
        val syncs = StubBackend.start().received("/dynamic-configuration").size
        assertTrue(syncs > 0)
        val onboarding = FromStart.next(home, PageContainerActivity::class.java)

        assertNotNull(FromStart.shown(onboarding, "What brings you here?"))
        assertNull(FromStart.shown(onboarding, "You are all set"))
        val indicator = onboarding.findViewById<View>(R.id.ds_step_indicator_id)
        assertTrue(filledDotX(indicator) < indicator.width / 2)
        FromStart.tap(onboarding, "Skip", 2_000)
        assertNotNull(FromStart.shown(onboarding, "You are all set"))
        assertTrue(filledDotX(indicator) > indicator.width / 2)

        FromStart.tap(onboarding, "Back")
        ShadowSystemClock.advanceBy(Duration.ofMillis(100)) // halfway through the pages' scroll
        assertTrue(FromStart.shown(onboarding, "A calmer day starts here")!!.alpha < 1f)
        FromStart.settle(1_000)
        assertNotNull(FromStart.shown(onboarding, "What brings you here?"))
        assertEquals(1f, FromStart.shown(onboarding, "A calmer day starts here")!!.alpha)
        assertTrue(filledDotX(indicator) < indicator.width / 2)

        FromStart.tap(onboarding, "Focus", 2_000)
        assertNotNull(FromStart.shown(onboarding, "You are all set"))

        FromStart.tap(onboarding, "Remind me every day")
        val asked = shadowOf(onboarding).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        assertNull(FromStart.shown(onboarding, "Reminders are on"))
        shadowOf(onboarding.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        onboarding.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertNotNull(FromStart.shown(onboarding, "Reminders are on"))

        FromStart.tap(onboarding, "Start listening", 2_000)
        assertTrue(onboarding.isFinishing)
        assertEquals(GoalType.FOCUS, FlowApp.graph.userProfileStore.items.first())
        assertTrue(StubBackend.start().received("/dynamic-configuration").size > syncs)
    }

    /** The mean x of the step indicator's filled (white) dot as it draws. */
    private fun filledDotX(indicator: View): Double {
        val drawn = Bitmap.createBitmap(indicator.width, indicator.height, Bitmap.Config.ARGB_8888).also { indicator.draw(Canvas(it)) }
        return (0 until drawn.width).flatMap { x -> (0 until drawn.height).filter { drawn.getPixel(x, it) == Color.WHITE }.map { x } }.average()
    }
}
