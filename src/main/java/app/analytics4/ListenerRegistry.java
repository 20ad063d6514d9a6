/*
 * A process-wide static list of weakly held listeners, plus an initialized flag that starts false;
 * Listener declares no methods.
 */
package app.analytics4;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {

    private static final List<WeakReference<Listener>> listeners = new ArrayList<>();
    private static boolean initialized = false;

    /**
     * contains compares WeakReference objects by identity, so only the very same wrapper is
     * skipped as a duplicate.
     */
    static void addListener(WeakReference<Listener> listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    interface Listener {
    }
}
