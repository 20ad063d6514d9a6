package app.audio

import android.media.AudioManager
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.robolectric.RuntimeEnvironment
import app.timer.TimerManager
import catalog.SoundScape
import discover.DiscoverCategory
import network.NetworkMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import tasks.TaskExecutorImpl
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AudioPlaybackManagerTest {

    /** Plays nothing: keeps the state the engine reads and writes. */
    class FakePlayer : PlayerWrapper {
        var completion: PlayerWrapper.CompletionListener? = null
        var path: String? = null
        var loadedAt = -1L
        var playing = false
        var pos = 0L
        var dur = 0L
        var vol = 1f
        override fun setCompletionListener(listener: PlayerWrapper.CompletionListener?) { completion = listener }
        override fun setPreparedListener(listener: PlayerWrapper.PreparedListener?) {}
        override fun isPrepared() = path != null
        override fun isPlaying() = playing && path != null
        override fun play() { playing = true }
        override fun pause() { playing = false }
        override fun stop() { playing = false; path = null }
        override fun seekTo(position: Long) { pos = position }
        override fun getPosition() = pos
        override fun getCurrentPosition() = dur
        override fun getDuration() = dur
        override fun setVolume(volume: Float) { vol = volume }
        override fun playTrack(path: String, id: String, positionMs: Long) {
            this.path = path; loadedAt = positionMs; pos = positionMs; dur = 300_000
        }
    }

    /** A timer that never runs. */
    class IdleTimer : TimerManager {
        override fun setTimerDuration(value: Long) {}
        override fun start() {}
        override fun setTimerEnabled(enabled: Boolean) {}
        override fun stopTimer(stopReason: TimerManager.StopReason) {}
        override fun getRemainingTime(): LiveData<Long> = MutableLiveData(0L)
        override fun isTimerRunning() = false
        override fun isTimerEnabled() = false
        override fun addTimerListener(listener: TimerManager.TimerListener) {}
        override fun removeTimerListener(listener: TimerManager.TimerListener) {}
    }

    /** Always connected. */
    class Online : NetworkMonitor {
        override fun isConnected() = true
        override fun isReady() = true
        override fun markReady() {}
        override fun removeListener(connectionListener: NetworkMonitor.ConnectionListener) {}
        override fun addListener(connectionListener: NetworkMonitor.ConnectionListener) {}
    }

    private val main = FakePlayer()
    private val second = FakePlayer()
    private val manager = AudioPlaybackManager(
        RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java),
        main, second, IdleTimer(), TaskExecutorImpl(), Online()) { 1_000L }

    private fun track(id: String) = PlayerTrack(
        SoundScape(id, id, id, "cover", "creator", 300, DiscoverCategory.RELAX, false), "/files/$id.opus")

    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)

    @Test
    fun crossfadesIntoTheSecondPlayerOnlyInTheLastEightSeconds() {
        var stops = 0
        manager.setListener(object : SoundPlayer.PlayerListener {
            override fun onStarted() {}
            override fun onStopped() { stops++ }
        })
        manager.start(track("rain"), SoundPlayer.PlayerId.MAIN_PLAYER, 0L, null)
        main.pos = 60_000
        tick()
        assertEquals(1f, main.vol)
        assertEquals(0, stops)

        main.pos = 296_000
        tick()
        assertEquals(0.5f, main.vol)
        assertEquals(0.5f, second.vol)
        assertEquals(1, stops)
        tick()
        assertEquals(1, stops)
    }

    @Test
    fun resumesAfterAPauseWhereItStopped() {
        manager.start(track("rain"), SoundPlayer.PlayerId.MAIN_PLAYER, 0L, null)
        main.pos = 42_000
        manager.pause()

        manager.dispose()

        assertEquals(42_000L, main.loadedAt)
        assertTrue(manager.isPlaying().value!!)
    }
}
