/*
 * Declares one typed error-logging method for implementations, plus static helpers that pass a tag
 * and message to android.util.Log at info, debug, warning and error levels.
 */
package logging;

import app.ads.AuthError;

public interface Logger {

    void log(AuthError.ErrorType errorType, String message);

    /** Static helpers for tagged log lines, called as Logger.log(tag, message) and the like. */
    static void log(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    /**
     * Writes at debug level.
     */
    static void logDebug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    /**
     * Writes at warning level.
     */
    static void warn(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    static void error(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }

    /**
     * Same as error; it only delegates.
     */
    static void logError(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }
}
