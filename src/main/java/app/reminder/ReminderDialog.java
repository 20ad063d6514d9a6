package app.reminder;

import androidx.annotation.UiThread;

/**
 * Both methods run on the UI thread; ReminderFactory.createDialog builds instances.
 */
public interface ReminderDialog {

    /**
     * Display the reminder dialog
     */
    @UiThread
    void display();

    /**
     * Dismiss the currently displayed reminder dialog
     */
    @UiThread
    void dismiss();
}
