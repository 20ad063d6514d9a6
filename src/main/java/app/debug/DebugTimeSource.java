/*
 * Time source that can override the current time with a debug value. It notifies registered
 * listeners whenever its debug parameters are replaced.
 */
package app.debug;

import app.ads.DebugParams;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

final public class DebugTimeSource implements TimeSource {
    private final ArrayList<TimeListener> listeners;
    private DebugParams debugParams;

    public DebugTimeSource(DebugParams debugParams) {
        Intrinsics.checkNotNullParameter(debugParams, "debugParams");
        this.debugParams = debugParams;
        this.listeners = new ArrayList<>();
    }

    @Override
    public long resolveTime(long currentTime) {
        // A non-null debug timeout replaces the given time outright. Otherwise the caller's time
        // passes through unchanged.
        Long testTime = debugParams.getTimeoutMillis();
        if (testTime != null) {
            return testTime;
        }
        return currentTime;
    }

    @Override
    public void setDebugParams(DebugParams debugParams) {
        Intrinsics.checkNotNullParameter(debugParams, "debugParams");
        this.debugParams = debugParams;
        // Iterates over a copy, so listeners may add or remove themselves during the callback
        // without a ConcurrentModificationException.
        for (TimeListener listener : new ArrayList<>(listeners)) {
            listener.onDebugParamsChanged(debugParams);
        }
    }

    @Override
    public DebugParams getDebugParams() {
        return this.debugParams;
    }

    @Override
    public void addListener(TimeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // A duplicate registration, judged by equals, is ignored, so each listener is notified
        // once.
        if (this.listeners.contains(listener)) {
            return;
        }

        this.listeners.add(listener);
    }

    @Override
    public void removeListener(TimeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listeners.remove(listener);
    }

}
