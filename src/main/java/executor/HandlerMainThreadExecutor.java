package executor;

import android.os.Handler;

import androidx.annotation.NonNull;

import app.torrelio.Preconditions;

class HandlerMainThreadExecutor implements MainThreadExecutor {

    private final Thread thread;
    private final Handler handler;

    HandlerMainThreadExecutor(Thread thread, Handler handler) {
        Preconditions.checkNotNull(thread);
        Preconditions.checkNotNull(handler);
        this.thread = thread;
        this.handler = handler;
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public boolean isCurrentThread() {
        return Thread.currentThread() == thread;
    }

    @Override
    public void removeCallbacks(@NonNull Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    @Override
    public void postDelayed(long millis, Runnable runnable) {
        handler.postDelayed(runnable, millis);
    }
}
