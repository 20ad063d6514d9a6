package playback2

import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.analytics3.AnalyticsEvents
import app.audio.AudioPlaybackManager
import app.audio.AudioPlaybackManagerTest
import app.session.CompletedSession
import app.session.CompletedSessionRepository
import app.state.live.MutableStateLiveData
import app.state.live.StateLiveData
import app.timer.DefaultCountdownTimer
import catalog.AssetReaderAccess
import catalog.Objective
import catalog.QuickStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playlist.Playlist
import quickstart.QuickStartManager
import tasks.TaskExecutorImpl
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PlaybackControllerImplTest {

    private val app = RuntimeEnvironment.getApplication()
    private val catalog = AssetReaderAccess.shippedCatalog(app)
    private var now = 1_000_000L
    private val sessions = mutableListOf<CompletedSession>()
    private var rings = 0
    private val quickStarts = object : QuickStartManager {
        override var currentQuickStart: QuickStart? = null
        override val playlists: List<Playlist> get() = currentQuickStart?.playlists.orEmpty()
        override fun getQuickStarts(): List<QuickStart> = emptyList()
        override fun setMainPlaylistId(playlistId: String) {}
        override fun getMainPlaylist(): Playlist = playlists.first()
    }
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsEvents::class.java)) { _, _, _ -> null } as AnalyticsEvents
    private val repository = object : CompletedSessionRepository {
        override fun start() {}
        override fun getState(): StateLiveData<CompletedSessionRepository.SessionState> = MutableStateLiveData(CompletedSessionRepository.SessionState.INITIALIZED)
        override fun getSessions(): List<CompletedSession> = this@PlaybackControllerImplTest.sessions
        override fun addListener(listener: CompletedSessionRepository.SessionListener) {}
        override fun addSession(completedSession: CompletedSession) { this@PlaybackControllerImplTest.sessions.add(completedSession) }
    }
    private val timer = DefaultCountdownTimer({ System.currentTimeMillis() }, quickStarts, Handler(Looper.getMainLooper()))
    private val main = AudioPlaybackManagerTest.FakePlayer()
    private val player = AudioPlaybackManager(app.getSystemService(AudioManager::class.java), main,
        AudioPlaybackManagerTest.FakePlayer(), timer, TaskExecutorImpl(), AudioPlaybackManagerTest.Online()) { now }
    private val controller = PlaybackControllerImpl(player, repository, { "/files/$it.opus" }, timer, { rings++ },
        analytics, { now }, quickStarts)

    @Test
    fun playsAListWrapsNextAndPreviousAndStoresTheListeningSession() {
        val relax = catalog.getSoundScapesFor(Objective.RELAX)
        controller.setSoundScapes(relax, relax.last())
        assertTrue(controller.isPlaying.value!!)
        assertEquals(relax.last(), controller.currentSoundScapeLiveData.value!!.soundScape)

        now += 90_000
        controller.next()
        assertEquals(relax.first(), controller.currentSoundScapeLiveData.value!!.soundScape)
        controller.previous()
        assertEquals(relax.last(), controller.currentSoundScapeLiveData.value!!.soundScape)

        val session = sessions.single()
        assertEquals(relax.last().id, session.soundscapeId)
        assertEquals(90_000L, session.duration)
    }

    @Test
    fun theSleepTimerEndPausesPlaybackAndRings() {
        val relax = catalog.getSoundScapesFor(Objective.RELAX)
        controller.setSoundScapes(relax, relax.first())
        controller.startTimer(1)
        timer.setTimerEnabled(true)
        timer.setTimerDuration(500)
        timer.start()
        val end = System.currentTimeMillis() + 3_000
        while (timer.isTimerRunning && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
        }
        assertFalse(controller.isPlaying.value!!)
        assertFalse(controller.isTimerActiveLiveData.value!!)
        assertEquals(1, rings)
    }
}
