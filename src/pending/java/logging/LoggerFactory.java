package logging;

import app.torrelio.TorreLio;

public class LoggerFactory {

    /**
     * Each call returns a new logger with its own empty listener list, bound to
     * TorreLio.sharedNotifications().
     */
    public Logger createLogger() {
        return new AsyncLogger(TorreLio.sharedNotifications());
    }
}
