package executor;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutorFactory {

    public MainThreadExecutor create() {
        Looper looper = Looper.getMainLooper();
        return new HandlerMainThreadExecutor(looper.getThread(), new Handler(looper));
    }
}
