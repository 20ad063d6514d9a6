/*
 * Drives the graph's playback controller over the RELAX playlist, with every shadow media player
 * reporting a 300 000 ms track, and watches the players it creates. Seeks move playback to chosen
 * points. Well before the end, one player plays at full volume. In the last eight seconds, two
 * play with volumes that add up to 1. At the end, only the player that faded in remains, on the
 * next track. Focus changes go through the app's last registered focus listener, and a network
 * loss is played out by changing the active network and calling the registered callbacks.
 */
package app.audio

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import catalog.Objective
import com.ralvalor.flow.app.FlowApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetwork
import java.time.Duration

/** P2: the app's audio engine under its player, on a playlist's queue: crossfade, audio focus, network loss. */
@RunWith(RobolectricTestRunner::class)
class AudioPlaybackManagerTest {

    /**
     * Moves the main looper's clock on by ms and runs everything posted in that time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun crossfadesIntoTheNextTrackInItsLastEightSecondsAndFollowsAudioFocus() {
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // Players not yet released, worked out again on each call.
        val live = { players.filter { it.state != ShadowMediaPlayer.State.END } }
        val player = FlowApp.graph.playbackController
        val playlist = FlowApp.graph.playlistSource.getPlaylist(Objective.RELAX)
        val tracks = playlist.soundScapes
        player.startPlaylist(playlist, tracks[0])
        idle(600)

        player.seekTo(60_000)
        idle(1_000)
        assertEquals(1, live().size)
        assertEquals(1f, live()[0].leftVolume)

        // 294 000 is 6 000 ms before the 300 000 ms end, inside the eight-second crossfade window;
        // after the 1 000 ms idle it is still 5 000 ms before the end.
        player.seekTo(294_000)
        idle(1_000)
        val (main, next) = live()
        assertTrue(main.leftVolume < 1f)
        // The two volumes add up to 1, so the fade-out of one player matches the fade-in of the
        // other.
        assertEquals(1f, main.leftVolume + next.leftVolume, 0.001f)
        assertEquals(tracks[0], player.currentSoundScapeLiveData.value!!.soundScape)

        // At the end the player that faded in goes on with the next track, at full volume. (Robolectric's
        // player restarts its clock on a second start(), so its position tells nothing here.)
        idle(6_000)
        // 294 000 plus 1 000 plus 6 000 is 301 000 ms, past the first track's end, so the
        // controller is now on tracks[1].
        assertEquals(tracks[1], player.currentSoundScapeLiveData.value!!.soundScape)
        assertEquals(listOf(next), live())
        assertEquals(1f, next.leftVolume)
        assertEquals(playlist, player.currentPlaylistLiveData.value)

        // A call takes the focus and gives it back: playback resumes where it stopped.
        player.seekTo(42_000)
        idle(100)
        val audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)
        // The listener of the most recent focus request is the app's, so calling it acts as the
        // system would.
        val focus = shadowOf(audio).lastAudioFocusRequest.listener
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        assertFalse(player.isPlaying.value!!)
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        idle(300)
        assertTrue(player.isPlaying.value!!)
        // Position stays within 1 000 ms of the 42 000 seek point across the pause and the resume.
        assertTrue(player.position in 42_000..43_000)

        // The stream breaks while offline; when the network comes back the track loads again where it was.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = connectivity.activeNetworkInfo
        // Sets the active network info, tells each registered callback that network 1 was lost or
        // became available, and then idles 300 ms.
        fun network(info: NetworkInfo?) {
            shadowOf(connectivity).setActiveNetworkInfo(info)
            val network = ShadowNetwork.newInstance(1)
            shadowOf(connectivity).networkCallbacks.forEach { if (info == null) it.onLost(network) else it.onAvailable(network) }
            idle(300)
        }
        network(null)
        // The last live player reports an I/O error, as a broken stream would.
        live().last().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
        val broken = players.size
        network(online)
        // Exactly one new player is created when the network returns, and playback resumes near 42
        // 000 ms.
        assertEquals(broken + 1, players.size)
        assertTrue(player.isPlaying.value!!)
        assertTrue(player.position in 42_000..43_000)
    }

    @Test
    fun aCallDuringTheCrossfadeKeepsTheNextTrackQueued() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        val player = FlowApp.graph.playbackController
        val playlist = FlowApp.graph.playlistSource.getPlaylist(Objective.RELAX)
        player.startPlaylist(playlist, playlist.soundScapes[0])
        idle(600)
        player.seekTo(294_000)
        idle(1_000)

        val audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)
        val focus = shadowOf(audio).lastAudioFocusRequest.listener
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        idle(8_000)
        assertEquals(playlist.soundScapes[1], player.currentSoundScapeLiveData.value!!.soundScape)
    }
}
