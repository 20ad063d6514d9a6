package app.time2;

import app.time.TimeProvider;

/**
 * The dynamic-screen SDK's clock: the app's wall clock, epoch milliseconds.
 */
public interface TimeManager extends TimeProvider {
}
