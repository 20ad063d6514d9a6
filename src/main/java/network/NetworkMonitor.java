/*
 * Contract for watching connectivity: current state, a ready flag, and listeners told about
 * connection changes.
 */
package network;

public interface NetworkMonitor {

    boolean isConnected();

    boolean isReady();

    void markReady();

    void removeListener(NetworkMonitor.ConnectionListener connectionListener);

    void addListener(NetworkMonitor.ConnectionListener connectionListener);

    public interface ConnectionListener {
        void onConnectionChanged();
    }
}
