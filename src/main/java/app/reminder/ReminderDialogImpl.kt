/*
 * Posts and removes the daily reminder notification. display creates the default channel, builds
 * an auto-cancelling notification whose tap and swipe-away each fire a broadcast to the reminder
 * receiver with its own action, posts it, then reports the display to analytics; dismiss cancels
 * by the same notification ID.
 */
package app.reminder

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.analytics3.AnalyticsEvents
import app.goals.UserProfileStore
import com.ralvalor.flow.R
import com.ralvalor.flow.daily_reminder.DailyReminderNotificationBroadcast
import notifications.ChannelType
import notifications.NotificationChannelManager

/**
 * The daily reminder's notification: a tap or a dismissal is sent to
 * [DailyReminderNotificationBroadcast].
 */
internal class ReminderDialogImpl(
    private val context: Context,
    private val channelManager: NotificationChannelManager,
    private val profileRepository: UserProfileStore,
    private val eventSender: AnalyticsEvents,
) : ReminderDialog {

    private fun buildPendingIntent(action: String): PendingIntent {
        val intent = Intent(context, DailyReminderNotificationBroadcast::class.java).setAction(action)
        // From API level S on, the platform requires a mutability flag on every PendingIntent;
        // earlier levels get none.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        // Both intents share REQUEST_CODE but differ in action, which Intent equality counts, so
        // the click and delete PendingIntents stay distinct.
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent, flags)
    }

    override fun display() {
        val channelId = channelManager.createChannel(ChannelType.DEFAULT)
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.player_notification_small_icon)
            .setContentTitle(context.getString(R.string.notification__daily_reminder__title))
            .setContentText(context.getString(R.string.notification__daily_reminder__content))
            .setContentIntent(buildPendingIntent("com.ralvalor.flow.daily_reminder.daily_reminder_notification.action_daily_reminder_notification_clicked"))
            .setDeleteIntent(buildPendingIntent("com.ralvalor.flow.daily_reminder.daily_reminder_notification.action_daily_reminder_notification_dismissed"))
            .setAutoCancel(true)
        // Reusing NOTIFICATION_ID replaces an earlier reminder still shown instead of stacking a
        // second one.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build())
        eventSender.onNotificationDisplayed(AnalyticsEvents.NotificationSource.DAILY_REMINDER)
    }

    override fun dismiss() {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
    }

    private companion object {
        const val REQUEST_CODE = 102
        const val NOTIFICATION_ID = 123456
    }
}
