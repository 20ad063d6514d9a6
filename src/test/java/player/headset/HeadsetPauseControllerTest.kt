/*
 * Starts playback of the first relaxing soundscape, then sends headset and Bluetooth broadcasts to
 * check when the playback controller pauses. After each broadcast, 200 ms of main-looper time
 * passes, so the receivers run and isPlaying updates before each assertion.
 */
package player.headset

import android.content.Intent
import android.os.Looper
import catalog.Objective
import com.ralvalor.flow.app.FlowApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** P7: the app pauses playback when the headset is unplugged or a Bluetooth link drops. */
@RunWith(RobolectricTestRunner::class)
class HeadsetPauseControllerTest {

    @Test
    fun unpluggingOrABluetoothDropPausesButTheStickyReplayAndPluggingDoNot() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        val app = RuntimeEnvironment.getApplication()
        val player = FlowApp.graph.playbackController
        val relax = FlowApp.graph.catalogRepository.getSoundScapesFor(Objective.RELAX)
        player.setSoundScapes(relax, relax[0])
        fun send(action: String, state: Int = -1) {
            // Every broadcast carries a state extra, which defaults to -1 when the caller gives
            // none.
            app.sendBroadcast(Intent(action).putExtra("state", state))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }

        // The plug state the system replays on registering is not an unplugging.
        send(Intent.ACTION_HEADSET_PLUG, 0)
        assertTrue(player.isPlaying.value!!)
        send(Intent.ACTION_HEADSET_PLUG, 1)
        assertTrue(player.isPlaying.value!!)
        // This unplug follows a plug, so it counts as a real unplugging and pauses playback.
        send(Intent.ACTION_HEADSET_PLUG, 0)
        assertFalse(player.isPlaying.value!!)

        // Playback is resumed first, so the Bluetooth drop has something to pause.
        player.togglePlayPause()
        send("android.bluetooth.device.action.ACL_DISCONNECTED")
        assertFalse(player.isPlaying.value!!)
    }
}
