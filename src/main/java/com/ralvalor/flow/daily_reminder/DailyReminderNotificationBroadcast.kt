/*
 * Handles click and dismiss broadcasts from the daily reminder notification, telling them apart by
 * the intent action. A click opens the home screen and records an open event. A dismissal records
 * only a dismiss event, and any other action is ignored.
 */
package com.ralvalor.flow.daily_reminder

import app.analytics3.AnalyticsEvents
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.home.HomeActivity

class DailyReminderNotificationBroadcast : BroadcastReceiver() {

  /**
   * The lazy lookup reads FlowApp.graph during onReceive rather than at construction, so the
   * Application must have built the graph before the first broadcast.
   */
  private val reminderStore: AnalyticsEvents by lazy { FlowApp.graph.analyticsEvents }

  override fun onReceive(context: Context, intent: Intent) {
    when (intent.action) {
      ACTION_DAILY_REMINDER_NOTIFICATION_CLICKED -> {
        HomeActivity.start(context)
        reminderStore.onNotificationOpened(AnalyticsEvents.NotificationSource.DAILY_REMINDER)
      }

      ACTION_DAILY_REMINDER_NOTIFICATION_DISMISSED -> {
        reminderStore.onNotificationDismissed(AnalyticsEvents.NotificationSource.DAILY_REMINDER)
      }
    }
  }

  companion object {
    /**
     * The notification's intents must carry exactly these action strings, or neither when branch
     * matches and the broadcast does nothing.
     */
    private const val ACTION_DAILY_REMINDER_NOTIFICATION_CLICKED =
      "com.ralvalor.flow.daily_reminder.daily_reminder_notification.action_daily_reminder_notification_clicked"

    private const val ACTION_DAILY_REMINDER_NOTIFICATION_DISMISSED =
      "com.ralvalor.flow.daily_reminder.daily_reminder_notification.action_daily_reminder_notification_dismissed"
  }
}
