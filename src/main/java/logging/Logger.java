package logging;

import app.ads.AuthError;

/**
 * Sink for messages tagged with an AuthError.ErrorType. The implementation chooses how and where
 * they are delivered.
 */
public interface Logger {

    void log(AuthError.ErrorType errorType, String message);
}
