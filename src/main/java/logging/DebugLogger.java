package logging;

import android.util.Log;

/**
 * Writes debug lines to the platform log while enabled.
 */
public final class DebugLogger implements Logger2 {

    private final boolean enabled;

    public DebugLogger(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void d(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
