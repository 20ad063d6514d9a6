/*
 * Screen operations the timer presenter calls to show its state.
 */
package app.timer;

public interface TimerView {
    void setFlowName(String name);

    void setSettingsEnabled(boolean isButtonEnabled);

    void setTimerChecked(boolean value);

    void showTimerState();
}
