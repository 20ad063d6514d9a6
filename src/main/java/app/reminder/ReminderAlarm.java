/*
 * Schedules or cancels the reminder alarm; `ReminderFactory` backs it with
 * `DailyReminderAlarmManagerImpl`.
 */
package app.reminder;

public interface ReminderAlarm {

    void schedule(long alarmTime);

    void cancel();
}
