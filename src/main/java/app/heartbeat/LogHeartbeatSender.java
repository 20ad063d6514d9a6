/*
 * Heartbeat sender that only writes a fixed line to the injected logger under the sessions-kit tag
 * on each send.
 */
package app.heartbeat;

import androidx.annotation.NonNull;

import logging.Logger2;

public final class LogHeartbeatSender implements HeartbeatSender {

    private final Logger2 logger;

    public LogHeartbeatSender(@NonNull Logger2 logger) {
        this.logger = logger;
    }

    @Override
    public void send() {
        logger.d("sessions-kit", "HeartbeatSenderLog#send()");
    }
}
