/*
 * Handles the hook notification's dismiss and click broadcasts: a dismissal is only logged, while
 * a click opens the home screen and then logs the open, both tagged with the HOOK source.
 */
package com.ralvalor.flow.hooked_notification

import app.analytics3.AnalyticsEvents.NotificationSource.HOOK
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.home.HomeActivity

class HookNotificationBroadcast : BroadcastReceiver() {

    // --- properties ---

    private val notificationManager by lazy { FlowApp.graph.analyticsEvents }

    // --- BroadcastReceiver ---

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action, or a null one, matches no branch and is ignored.
        when (intent.action) {
            "com.ralvalor.flow.hook_notification.action_hook_notification_dismissed" -> notificationManager.onNotificationDismissed(HOOK)
            "com.ralvalor.flow.hook_notification.action_hook_notification_clicked" -> {
                HomeActivity.start(context)
                notificationManager.onNotificationOpened(HOOK)
            }
        }
    }

    companion object
}
