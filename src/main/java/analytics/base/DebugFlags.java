/*
 * Holds one static flag read through getEnabled; it is false unless assigned.
 */
package analytics.base;

public final class DebugFlags {

    private static boolean enabled;

    public static boolean getEnabled() {
        return enabled;
    }
}
