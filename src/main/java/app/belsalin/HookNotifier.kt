/*
 * Builds and posts the hook notification, then reports the display to analytics. display gets a
 * channel id from NotificationChannelManager and builds two broadcast PendingIntents aimed at
 * HookNotificationBroadcast, one fired on tap and one on dismissal. It posts the notification
 * under a fixed id. Both intents share a request code; their actions differ, and the action counts
 * in PendingIntent matching, so they stay separate.
 */
package app.belsalin

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.analytics3.AnalyticsEvents
import app.goals.UserProfileStore
import notifications.ChannelType
import notifications.NotificationChannelManager
import com.ralvalor.flow.R
import com.ralvalor.flow.hooked_notification.HookNotificationBroadcast

internal class HookNotifier(
    private val context: Context,
    private val channelManager: NotificationChannelManager,
    private val profileRepository: UserProfileStore,
    private val eventSender: AnalyticsEvents,
) : HookNotificationDisplayer {

    companion object {
        private const val pendingIntentCode = 101
        /**
         * From Android 12 a PendingIntent must state its mutability, so these are immutable there;
         * no flag is passed on older versions.
         */
        private val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            @Suppress("WrongConstant")
            PendingIntent.FLAG_IMMUTABLE
        } else {
            0
        }
        /**
         * A fixed id means each display replaces any hook notification already shown rather than
         * adding another.
         */
        const val HOOK_NOTIFICATION_ID = 123457
    }

    private fun buildPendingIntent(action: String): PendingIntent {
        val intent = Intent(context, HookNotificationBroadcast::class.java)
            .apply {
                this.action = action
                putExtra("extra_key_hook_notification", "hook")
            }
        // Extras are ignored when PendingIntents are matched, so this extra does not tell the two
        // intents apart.
        return PendingIntent
            .getBroadcast(context, pendingIntentCode, intent, pendingIntentFlags)
    }

    /**
     * Displays the hook notification of this notifier.
     */
    override fun display() {
        val channelId = channelManager.createChannel(ChannelType.DEFAULT)

        val pendingIntentclicked = buildPendingIntent("com.ralvalor.flow.hook_notification.action_hook_notification_clicked")
        val pendingIntentDismissed = buildPendingIntent("com.ralvalor.flow.hook_notification.action_hook_notification_dismissed")

        val message = context.getString(R.string.notification__hook__content)
        // A tap fires the clicked broadcast and auto-cancel removes the notification; a swipe away
        // fires the dismissed broadcast.
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.player_notification_small_icon)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.player_notification_big_icon))
            .setContentTitle(context.getString(R.string.notification__hook__title))
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntentclicked)
            .setDeleteIntent(pendingIntentDismissed)
            .setAutoCancel(true)

        val managerCompat = NotificationManagerCompat.from(context)
        managerCompat.notify(HOOK_NOTIFICATION_ID, builder.build())

        // The event is sent once per display call, after notify returns.
        eventSender.onNotificationDisplayed(AnalyticsEvents.NotificationSource.HOOK)
    }
}
