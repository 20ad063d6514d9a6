/*
 * Supplies wall-clock time in milliseconds since the Unix epoch via System.currentTimeMillis,
 * which can jump if the device clock changes.
 */
package app.time;

public final class SystemTimeProvider implements TimeProvider {

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
