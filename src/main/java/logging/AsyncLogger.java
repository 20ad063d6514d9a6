/*
 * Logger that wraps each message in an AuthError and hands it to the registered result callbacks
 * on the main-thread executor. dispatch and addListener act directly when already on that thread
 * and otherwise post themselves to it. As a result, the listener list is read and changed only on
 * the executor's thread.
 */
package logging;

import app.ads.AdsSdk;
import app.ads.AuthError;
import app.torrelio.Preconditions;
import executor.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;

public class AsyncLogger implements Logger {

    /**
     * Read and changed only on the executor's thread.
     */
    private final List<AdsSdk.ResultCallback> listeners = new ArrayList<>();
    private final MainThreadExecutor handler;

    AsyncLogger(MainThreadExecutor mainThreadExecutor) {
        Preconditions.checkNotNull(mainThreadExecutor);
        handler = mainThreadExecutor;
    }

    private void dispatch(final AuthError error) {
        Preconditions.checkNotNull(error);
        // An off-thread call posts a task that calls dispatch again; on the executor's thread it
        // then takes the direct branch.
        if (!handler.isCurrentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliverOnMain(AsyncLogger.this, error);
                }
            });
        } else {
            for (AdsSdk.ResultCallback listener : listeners) {
                listener.onResult(error);
            }
        }
    }

    /**
     * Listeners get every logged error on the main-thread executor.
     */
    public void addListener(AdsSdk.ResultCallback listener) {
        if (handler.isCurrentThread()) {
            listeners.add(listener);
        } else {
            handler.post(() -> listeners.add(listener));
        }
    }

    /**
     * Static bridge used by the posted task to re-enter dispatch.
     */
    static void deliverOnMain(AsyncLogger logger, AuthError error) {
        logger.dispatch(error);
    }

    @Override
    public void log(AuthError.ErrorType errorType, String message) {
        Preconditions.checkNotNull(message);
        // The type name is placed above the message; for example, type X with message "boom" gives
        // "X\nboom".
        dispatch(new AuthError(errorType, errorType.name() + "\n" + message));
    }
}
