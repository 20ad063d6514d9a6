/*
 * Presenter contract for the daily reminder screen: toggle, time selection, refresh and reset
 * events.
 */
package reminder;

import mvp.MvpView;

public interface ReminderPresenter extends MvpView<ReminderView> {

    boolean onReminderToggled(boolean enabled);

    void onTimeRefresh();

    void onDailyToggle();

    void onTimeSet(int hour, int minute);
    void onReset();
}
