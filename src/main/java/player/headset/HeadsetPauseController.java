/*
 * Pauses the SoundPlayer when a wired headset is unplugged or a Bluetooth link disconnects. start
 * registers an inner receiver for both broadcasts. That receiver shares the outer receiverArmed
 * flag and uses it to skip the first broadcast it gets.
 */
package player.headset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.audio.SoundPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class HeadsetPauseController implements Startable {

    private final Context context;
    private final SoundPlayer player;

    /**
     * Shared by every receiver that start creates. Once set, it stays set, so the receiver from a
     * second start call skips nothing.
     */
    private boolean receiverArmed;

    public HeadsetPauseController(Context context, SoundPlayer player) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(player, "player");
        this.context = context;
        this.player = player;
    }

    /**
     * Each call registers a new HeadsetReceiver on the stored context.
     */
    @Override
    public void start() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        BroadcastReceiver broadcastReceiver = new HeadsetReceiver();
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    public final class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The first broadcast after registration is ignored.
            if (!receiverArmed) {
                // HEADSET_PLUG is a sticky broadcast, so registering delivers the last one at
                // once. Arming the flag here keeps that replay from pausing playback.
                receiverArmed = true;
                return;
            }

            Intrinsics.checkNotNull(intent);

            // A state of 0 means unplugged. A plug intent with no state extra reads as -1 and does
            // not pause.
            if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.HEADSET_PLUG") &&
                    intent.getIntExtra("state", -1) == 0) {
                player.pause();
            }

            // Any Bluetooth ACL disconnect pauses playback, whichever device dropped.
            if (Intrinsics.areEqual(intent.getAction(), "android.bluetooth.device.action.ACL_DISCONNECTED")) {
                player.pause();
            }
        }
    }
}
