package player.headset

import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import app.audio.AudioPlaybackManager
import app.audio.AudioPlaybackManagerTest
import app.audio.PlayerTrack
import app.audio.SoundPlayer
import catalog.SoundScape
import discover.DiscoverCategory
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tasks.TaskExecutorImpl

@RunWith(RobolectricTestRunner::class)
class HeadsetPauseControllerTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun unpluggingTheHeadsetPausesPlaybackButTheStickyReplayDoesNot() {
        val main = AudioPlaybackManagerTest.FakePlayer()
        val player = AudioPlaybackManager(app.getSystemService(AudioManager::class.java), main,
            AudioPlaybackManagerTest.FakePlayer(), AudioPlaybackManagerTest.IdleTimer(), TaskExecutorImpl(),
            AudioPlaybackManagerTest.Online(), { 0L })
        player.start(PlayerTrack(SoundScape("Rain", "rain", "rain", "c", "me", 60, DiscoverCategory.RELAX, false), "/f"),
            SoundPlayer.PlayerId.MAIN_PLAYER, 0L, null)
        HeadsetPauseController(app, player).start()

        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.isPlaying().value!!)

        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(player.isPlaying().value!!)
    }
}
