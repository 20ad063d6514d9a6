/*
 * Calls the graph's hook notification displayer directly, with no alarm, and reads the posted
 * notification from the shadow manager by its id. It checks the channel, which is built from the
 * package name, and the title. It also checks that the tap and delete intents carry the clicked
 * and dismissed actions, with the tap aimed at the broadcast receiver class.
 */
package app.belsalin

import android.app.NotificationManager
import android.content.Context
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.hooked_notification.HookNotificationBroadcast
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** R4: when the hook alarm fires, the graph's displayer posts the hook notification on the default channel; a tap goes to its receiver. */
@RunWith(RobolectricTestRunner::class)
class HookNotificationTest {

    @Test
    fun theHookNotificationIsPostedWithItsTapAction() {
        val context: Context = RuntimeEnvironment.getApplication()

        FlowApp.graph.hookNotificationDisplayer.display()

        val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val notification = manager.getNotification(HookNotifier.HOOK_NOTIFICATION_ID)
        // The channel id is the package name followed by .001_default.
        assertEquals("${context.packageName}.001_default", notification.channelId)
        assertEquals("Back for another session?", shadowOf(notification).contentTitle.toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(HookNotificationBroadcast::class.java.name, tap.component!!.className)
        assertEquals("com.ralvalor.flow.hook_notification.action_hook_notification_clicked", tap.action)
        assertEquals("com.ralvalor.flow.hook_notification.action_hook_notification_dismissed",
            shadowOf(notification.deleteIntent).savedIntent.action)
    }
}
