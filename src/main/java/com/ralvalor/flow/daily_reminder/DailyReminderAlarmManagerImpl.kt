/*
 * Schedules and cancels a repeating daily reminder alarm through AlarmManager, and reports each
 * change to a tag listener. schedule and cancel share one lazily built PendingIntent, so cancel
 * removes exactly the alarm that schedule registered. When the alarm fires, AlarmReceiver shows
 * the reminder dialog taken from the app graph.
 */
package com.ralvalor.flow.daily_reminder

import app.reminder.ReminderAlarm
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.ralvalor.flow.app.FlowApp
import app.debug2.DebugSettings
import app.events.StringEventListener
import java.util.concurrent.TimeUnit

class DailyReminderAlarmManagerImpl(
  private val context: Context,
  private val bootManager: StringEventListener,
  private val debugManager: DebugSettings
) : ReminderAlarm {

  private val alarmManager by lazy { context.getSystemService(Context.ALARM_SERVICE) as AlarmManager }
  private val pendingIntent by lazy { createPendingIntent() }

  override fun schedule(triggerAtMillis: Long) {
    // A debug timestamp of -1 means unset and gives a one-day interval of 86,400,000 ms; any other
    // value is used as is, so 60000 repeats the alarm every minute.
    val delay = debugManager.timestamp.takeUnless { it == -1L } ?: TimeUnit.DAYS.toMillis(1)
    // RTC uses wall-clock time and does not wake a sleeping device; a fire that is due while the
    // device sleeps is delivered when it next wakes.
    alarmManager.setRepeating(
      AlarmManager.RTC,
      triggerAtMillis,
      delay,
      pendingIntent
    )

    bootManager.onTagRemoved(DAILY_REMINDER_TAG)
  }

  override fun cancel() {
    alarmManager.cancel(pendingIntent)

    bootManager.onTagSelected(DAILY_REMINDER_TAG)
  }

  private fun createPendingIntent(): PendingIntent {
    val intent = Intent(context, AlarmReceiver::class.java)
    // From Android 12 (S) on, a PendingIntent must declare its mutability, so these versions get
    // FLAG_IMMUTABLE.
    val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
      PendingIntent.FLAG_IMMUTABLE
    else
      0

    // The same context, request code, intent and flags yield a matching PendingIntent, which is
    // what lets cancel find the scheduled alarm.
    return PendingIntent.getBroadcast(context, 9876, intent, flags)
  }

  companion object {
    private const val DAILY_REMINDER_TAG = "DailyReminder"
  }

  class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      FlowApp.graph.reminderDialog.display()
    }
  }
}
