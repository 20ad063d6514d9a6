/*
 * Fans one send call out to a list of senders, calling each in list order.
 */
package app.heartbeat;

import androidx.annotation.NonNull;

import java.util.List;

public final class CompositeHeartbeatSender implements HeartbeatSender {

    private final List<HeartbeatSender> senders;

    public CompositeHeartbeatSender(@NonNull List<? extends HeartbeatSender> senders) {
        // Keeps the given list itself, so later changes to that list affect which senders run.
        this.senders = (List<HeartbeatSender>) senders;
    }

    @Override
    public void send() {
        // An exception from one sender stops the remaining ones.
        for (HeartbeatSender sender : senders) {
            sender.send();
        }
    }
}
