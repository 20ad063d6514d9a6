/*
 * Exposes whether debug mode is enabled and a timestamp.
 */
package app.debug2;

public interface DebugSettings {

    boolean isEnabled();

    long getTimestamp();
}
