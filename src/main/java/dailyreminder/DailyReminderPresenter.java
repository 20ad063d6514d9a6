/*
 * Declares the user actions that the daily reminder screen forwards to its presenter, which is
 * bound to a DailyReminderView.
 */
package dailyreminder;

import mvp.MvpView;

public interface DailyReminderPresenter extends MvpView<DailyReminderView> {
    void onBackPressed();

    void onDoneClicked();

    void onTimePickerOpened();

    void onToggleClicked();

    void onTimeSelected(int hour, int minute);
}
