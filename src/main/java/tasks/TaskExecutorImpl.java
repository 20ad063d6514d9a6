/*
 * Implements TaskExecutor with one Handler on the main Looper, so posted runnables run on the main
 * thread whichever thread posts them.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * TaskExecutor on a Handler of the main looper.
 */
public final class TaskExecutorImpl implements TaskExecutor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Matches by instance; a runnable already running is unaffected.
     */
    @Override
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
