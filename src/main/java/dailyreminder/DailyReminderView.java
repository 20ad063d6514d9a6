/*
 * Rendering contract driven by the reminder presenter: enabled state, time, goal days, time
 * picker, closing.
 */
package dailyreminder;

import catalog.Objective;

public interface DailyReminderView {
    void close();

    void setTimeOfDay(int hour, int minute);

    void setEnabled(boolean isEnabled);

    void showTimePicker(int hour, int minute);

    void setDays(Objective goal);

}
