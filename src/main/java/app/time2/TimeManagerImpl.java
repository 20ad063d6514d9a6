/*
 * Reads the system wall clock on every call, with no caching.
 */
package app.time2;

/**
 * System wall clock.
 */
public class TimeManagerImpl implements TimeManager {

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
