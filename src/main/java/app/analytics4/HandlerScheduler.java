/*
 * Adapts an Android Handler to EventScheduler, so posts, delayed posts and cancellation all go
 * through the handler's looper thread.
 */
package app.analytics4;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.torrelio.Preconditions;

class HandlerScheduler implements EventScheduler {
    private final Handler handler;

    HandlerScheduler(Handler handler) {
        Preconditions.checkNotNull(handler);
        this.handler = handler;
    }

    /**
     * HandlerThread.getLooper blocks until the new thread's looper is ready, so the returned
     * scheduler can post immediately.
     */
    public static HandlerScheduler newBackgroundScheduler(String name) {
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        Handler handler = new Handler(looper);
        return new HandlerScheduler(handler);
    }

    @Override
    public void post(Runnable r) {
        handler.post(r);
    }

    @Override
    public void postDelayed(Runnable r, long millis) {
        handler.postDelayed(r, millis);
    }

    /**
     * removeCallbacks removes every pending post of this exact Runnable instance, which is why
     * callers reuse one instance.
     */
    @Override
    public void cancel(Runnable r) {
        handler.removeCallbacks(r);
    }

    @Override
    public boolean isOnCurrentThread() {
        // True only when the caller runs on the looper's own thread.
        Looper looper = handler.getLooper();
        Thread currentThread = Thread.currentThread();
        boolean isOnCurrentThread = (looper.getThread() == currentThread);
        return isOnCurrentThread;
    }
}
