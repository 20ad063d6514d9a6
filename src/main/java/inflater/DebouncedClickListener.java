/*
 * Click listener that drops rapid repeat taps. Subclasses put their handling in onDebouncedClick,
 * which runs only when more than the minimum interval has passed since the last handled click; the
 * default interval is 400 ms.
 */
package inflater;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private final long minIntervalMs;
    /**
     * Holds the uptime of the last handled click and starts at 0, so the first click passes once
     * uptime exceeds the interval.
     */
    private long lastClickTimeMs;

    protected DebouncedClickListener() {
        this(400L);
    }

    protected DebouncedClickListener(long minIntervalMs) {
        this.minIntervalMs = minIntervalMs;
    }

    public abstract void onDebouncedClick(View view);

    // Clicks within minIntervalMs of the last handled one are ignored
    public final void onClick(View view) {
        long elapsedMs = SystemClock.uptimeMillis();
        // Uptime is not affected by wall-clock changes. The check is inclusive: with the last
        // click handled at 1000 and a 400 ms interval, a click at 1400 is ignored and one at 1401
        // is handled.
        if (elapsedMs - this.lastClickTimeMs <= this.minIntervalMs) {
            return;
        }

        this.onDebouncedClick(view);
        // The time is stored only after the handler returns, so a handler that throws leaves the
        // previous timestamp in place.
        this.lastClickTimeMs = elapsedMs;
    }
}
