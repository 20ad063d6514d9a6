/*
 * Presenter contract for the timer screen, handling duration changes, the enable switch, display
 * updates and playback start and stop.
 */
package app.timer;

import mvp.MvpView;

public interface TimerPresenter extends MvpView<TimerView> {
    void setTimerDisplay(int minutes, int seconds);

    void onTimerDurationChanged(long durationMinutes);

    void setTimerEnabled(boolean enabled);

    void onStartPlayback();

    void onStopPlayback();
}
