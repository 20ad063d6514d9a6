/*
 * Stores the reminder time, reports whether reminders are enabled, supports deactivation, and lets
 * `ReminderListener` objects be added and removed for `onReminder` callbacks.
 */
package app.reminder;

import androidx.annotation.NonNull;

public interface ReminderManager {

    void setReminderTime(long time);

    long getReminderTime();

    boolean isEnabled();

    void addListener(@NonNull ReminderListener reminderListener);

    void deactivate();

    void removeListener(@NonNull ReminderListener listener);

    /**
     * Has a single method, so a lambda can implement it.
     */
    interface ReminderListener {

        void onReminder();

    }

}
