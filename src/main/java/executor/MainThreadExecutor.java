package executor;

import androidx.annotation.NonNull;

public interface MainThreadExecutor {

    void post(Runnable runnable);

    boolean isCurrentThread();

    void removeCallbacks(@NonNull Runnable runnable);

    void postDelayed(long millis, Runnable runnable);
}
