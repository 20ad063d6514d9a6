package logging;

import android.util.Log;

import app.ads.AuthError;

/**
 * Sink for messages tagged with an AuthError.ErrorType. The implementation chooses how and where
 * they are delivered. The static helpers write tagged lines to the system log.
 */
public interface Logger {

    void log(AuthError.ErrorType errorType, String message);

    static void log(String tag, String message) {
        Log.i(tag, message);
    }

    static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    static void logError(String tag, String message, Throwable error) {
        error(tag, message, error);
    }
}
