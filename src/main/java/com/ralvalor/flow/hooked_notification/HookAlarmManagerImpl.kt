/*
 * Schedules one wall-clock alarm whose broadcast reaches the nested receiver, which has the app
 * graph show the hook notification; schedule and cancel also report a fixed tag to the listener.
 */
package com.ralvalor.flow.hooked_notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.ralvalor.flow.app.FlowApp
import app.events.StringEventListener
import app.belsalin.AlarmScheduler

class HookAlarmManagerImpl(
    private val context: Context,
    private val bootManager: StringEventListener
) : AlarmScheduler {

    private val alarmManager by lazy { context.getSystemService(Context.ALARM_SERVICE) as AlarmManager }
    /**
     * Created once, so cancel passes the same PendingIntent as schedule; Android 12 and later
     * require a mutability flag, hence FLAG_IMMUTABLE there.
     */
    private val pendingIntent by lazy {
        val intent = Intent(context, AlarmReceiver::class.java)
        PendingIntent.getBroadcast(
            context,
            ALARM_REQUEST_CODE,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        )
    }

    override fun schedule(triggerAtMillis: Long) {
        // RTC uses wall-clock time without waking the device; a new set call with this
        // PendingIntent replaces any earlier alarm.
        alarmManager.set(
            AlarmManager.RTC,
            triggerAtMillis,
            pendingIntent
        )

        bootManager.onTagRemoved(ALARM_TAG)
    }

    override fun cancel() {
        alarmManager.cancel(pendingIntent)
        bootManager.onTagSelected(ALARM_TAG)
    }

    class AlarmReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            FlowApp.graph.hookNotificationDisplayer.display()
        }
    }

    companion object {
        private const val ALARM_TAG = "Hook"
        private const val ALARM_REQUEST_CODE = 98712
    }

}
