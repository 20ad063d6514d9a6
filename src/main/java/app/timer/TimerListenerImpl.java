/*
 * Timer listener whose callbacks do nothing beyond a null check on the stop reason. onTimerStarted
 * keeps the interface's empty default.
 */
package app.timer;

import kotlin.jvm.internal.Intrinsics;

public final class TimerListenerImpl implements TimerManager.TimerListener {
    TimerListenerImpl() {
    }

    @Override
    public void onTimerStopped(final TimerManager.StopReason stopReason) {
        Intrinsics.checkNotNullParameter(stopReason, "stopReason");
    }

    @Override
    public void onTimerEnded() {
    }
}
