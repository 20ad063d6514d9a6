/*
 * Interface exposing a SyncState value, a synchronize() call and a state-change callback.
 */
package app.ads;

public interface SyncController {

    SyncState getState();

    void synchronize();

    interface SyncCallback {
        void onStateChanged();
    }

    enum SyncState {
        IDLE,
        SYNCHRONIZING,
        SYNCHRONIZED
    }
}
