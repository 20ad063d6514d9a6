package app.heartbeat;

/**
 * Sends one heartbeat to its destination.
 */
public interface HeartbeatSender {

    void send();
}
