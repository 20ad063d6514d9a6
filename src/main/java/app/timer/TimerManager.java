/*
 * Contract for a countdown timer: set a duration, enable, start and stop it with a reason, and
 * read the remaining time as LiveData. Listeners receive start, stop and end callbacks.
 */
package app.timer;

import androidx.lifecycle.LiveData;

public interface TimerManager {
    interface TimerListener {
        /**
         * The empty default means implementers need to handle only stop and end.
         */
        default void onTimerStarted() {
        }

        void onTimerStopped(final TimerManager.StopReason stopReason);
        void onTimerEnded();
    }

    void setTimerDuration(long value);

    void start();

    void setTimerEnabled(boolean enabled);

    void stopTimer(final TimerManager.StopReason stopReason);

    LiveData<Long> getRemainingTime();

    boolean isTimerRunning();

    boolean isTimerEnabled();

    void addTimerListener(final TimerManager.TimerListener listener);

    void removeTimerListener(final TimerManager.TimerListener listener);

    static enum StopReason {
        TIMER_ENDED,
        USER_CANCELED_TIMER,
        QUICK_START_ENDED,
        QUICK_START_CANCELED;
    }
}
