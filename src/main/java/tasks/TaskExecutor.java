package tasks;

/**
 * Runs work on the main thread, now or after a delay, and cancels work not yet run.
 */
public interface TaskExecutor {

    void post(Runnable runnable);

    void postDelayed(Runnable runnable, long delayMillis);

    void removeCallbacks(Runnable runnable);
}
