/*
 * Builds the default countdown timer from the app container's time provider and quick-start
 * manager, plus a new Handler.
 */
package app.timer;

import android.os.Handler;

import app.container.AppContainer;
import com.ralvalor.flow.app.FlowApp;

public final class TimerManagerFactory {
    public final TimerManager createTimerManager() {
        final AppContainer graph = FlowApp.Companion.getGraph();
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one.
        final Handler handler = new Handler();

        return new DefaultCountdownTimer(graph.getTimeProvider(), graph.getQuickStartManager(), handler);
    }
}
