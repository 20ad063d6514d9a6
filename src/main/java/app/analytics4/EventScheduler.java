/*
 * Runs tasks on one thread, with delayed posts, cancellation and a thread check.
 */
package app.analytics4;

interface EventScheduler {
    void post(Runnable r);

    void postDelayed(Runnable r, long millis);

    void cancel(Runnable r);

    boolean isOnCurrentThread();
}
