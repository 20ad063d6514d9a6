package app.time;

/**
 * The app's clock: wall-clock milliseconds since the Unix epoch.
 */
public interface TimeProvider {

    long currentTimeMillis();
}
