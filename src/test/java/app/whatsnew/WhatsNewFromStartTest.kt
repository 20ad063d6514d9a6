package app.whatsnew

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.feedback.FeedbackActivity
import dynamic.FromStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * R6: once onboarded with the daily reminder on, Home shows the what's-new dialog; its feedback button opens the
 * feedback page, its rate button the store page, each closing it; the next Home shows it no more.
 */
@RunWith(RobolectricTestRunner::class)
class WhatsNewFromStartTest {

    private fun dialogOn(home: FragmentActivity) =
        home.supportFragmentManager.fragments.filterIsInstance<WhatsNewDialog>().singleOrNull()?.takeIf { it.dialog?.isShowing == true }

    @Test
    fun shownOnceItsButtonsOpenFeedbackAndTheStore() {
        FromStart.onboarded()
        FlowApp.graph.reminderManager.setReminderTime(System.currentTimeMillis() + 3_600_000)
        val home = FromStart.home()

        dialogOn(home)!!.dialog!!.findViewById<View>(R.id.whats_new_message_dialog_feedback).performClick()
        FromStart.settle(500)
        assertEquals(FeedbackActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertNull(dialogOn(home))

        WhatsNewDialog.show(home)
        FromStart.settle(500)
        dialogOn(home)!!.dialog!!.findViewById<View>(R.id.whats_new_message_dialog_rate_us).performClick()
        FromStart.settle(500)
        assertEquals("market://details?id=${home.packageName}", shadowOf(home).nextStartedActivity.dataString)
        assertNull(dialogOn(home))

        assertNull(dialogOn(FromStart.home()))
    }
}
