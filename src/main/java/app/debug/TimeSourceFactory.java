package app.debug;

import app.ads.DebugParams;

public class TimeSourceFactory {

    /**
     * A new source holding the default debug parameters, until the app sets its own.
     */
    public TimeSource create() {
        return new DebugTimeSource(DebugParams.Companion.createDefault());
    }
}
