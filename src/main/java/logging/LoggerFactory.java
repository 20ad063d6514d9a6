package logging;

import app.torrelio.TorreLio;

public class LoggerFactory {

    /**
     * Each call returns a new logger with its own empty listener list, bound to
     * TorreLio.sharedNotifications().
     */
    public Logger createLogger() {
        AsyncLogger logger = new AsyncLogger(TorreLio.sharedNotifications());
        // SDK errors reach the system log, so none is dropped.
        logger.addListener(error -> Logger.error("SolleVik", error.toString(), null));
        return logger;
    }
}
