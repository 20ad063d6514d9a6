/*
 * Contract for resolving the current time through swappable debug parameters, with listeners told
 * whenever those parameters change.
 */
package app.debug;

import app.ads.DebugParams;

public interface TimeSource {
    long resolveTime(long currentTime);

    void setDebugParams(DebugParams debugParams);

    DebugParams getDebugParams();

    void addListener(TimeListener listener);

    void removeListener(TimeListener listener);

    interface TimeListener {
        void onDebugParamsChanged(DebugParams debugParams);
    }
}
