/*
 * Screen callbacks the reminder presenter uses for enabled state, time and the time picker.
 */
package reminder;

public interface ReminderView {

    void setTime(int hour, int minute);

    void setEnabled(boolean enabled);

    void updateTime(int hour, int minute);

    void showTimePicker();

    void hideTimePicker();
}
