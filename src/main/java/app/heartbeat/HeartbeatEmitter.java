/*
 * Contract for a heartbeat source that callers resume or pause and that listeners subscribe to.
 */
package app.heartbeat;

import androidx.annotation.NonNull;

public interface HeartbeatEmitter {

    void resume();

    void pause();

    void addListener(@NonNull HeartbeatListener listener);

    interface HeartbeatListener {

        void onHeartbeat();
    }
}
