package app.timer

import android.os.Handler
import android.os.Looper
import catalog.Objective
import catalog.QuickStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playlist.Playlist
import quickstart.QuickStartManager
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DefaultCountdownTimerTest {

    private val quickStarts = object : QuickStartManager {
        override var currentQuickStart: QuickStart? = null
        override val playlists: List<Playlist> = emptyList()
        override fun getQuickStarts(): List<QuickStart> = emptyList()
        override fun setMainPlaylistId(playlistId: String) {}
        override fun getMainPlaylist(): Playlist = throw NotImplementedError()
    }
    private val timer = DefaultCountdownTimer({ System.currentTimeMillis() }, quickStarts, Handler(Looper.getMainLooper()))
    private val events = mutableListOf<String>()

    private fun run(seconds: Long) {
        timer.addTimerListener(object : TimerManager.TimerListener {
            override fun onTimerStarted() { events += "started" }
            override fun onTimerStopped(stopReason: TimerManager.StopReason) { events += stopReason.name }
            override fun onTimerEnded() {}
        })
        timer.setTimerDuration(TimeUnit.SECONDS.toMillis(seconds))
        timer.start()
        // The clock is the wall clock: let it pass while the looper runs the ticks.
        val end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds) + 1500
        while (timer.isTimerRunning && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
        }
    }

    @Test
    fun countsDownToZeroAndEndsTheTimer() {
        run(1)
        assertFalse(timer.isTimerRunning)
        assertEquals(0L, timer.remainingTime.value)
        assertEquals(listOf("started", "TIMER_ENDED"), events)
    }

    @Test
    fun endsTheQuickStartWhenOneIsCurrent() {
        quickStarts.currentQuickStart = QuickStart("q", "Quick", "cover", Objective.RELAX, 1, emptyList())
        run(1)
        assertEquals(listOf("started", "QUICK_START_ENDED"), events)
    }
}
