/*
 * Drives the app from Home to the sleep playlist's detail screen, plays and then pauses its first
 * track, and checks the one resulting session three ways: in the app's completed-session
 * repository, in the listened-seconds preference, and by opening the Room file directly. A second
 * repository built over that database with inline executors acts as the next start and must read
 * back the same session. Last, the profile tab must show a max streak of 1. The test runs on real
 * wall-clock time, so a sleep and a polling loop bound the asynchronous work.
 */
package app.session2

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.room.Room
import catalog.Objective
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import dynamic.FromStart
import dynamic.FromStart.idle
import com.ralvalor.flow.completed_session.internal.CompletedSessionDatabase
import com.ralvalor.flow.playlist.PlaylistDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/** P9: a track listened to is stored as a completed session (in Room, read again at the next start), the listening time is kept, and the profile counts it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h2000dp")
class CompletedSessionsTest {

    @Test
    fun aTrackListenedToIsStoredCountedInTheProfileAndItsTimeKept() {
        // Every media source reports a 300,000 ms track that prepares after 50 ms, so the player
        // can start any track without real audio, and one second of play never reaches the end.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        val home = FromStart.home(ms = 0)
        val graph = FlowApp.graph
        val playlist = graph.playlistSource.getPlaylist(Objective.SLEEP)
        home.findViewById<View>(R.id.home_moods_playlist_sleep).performClick()
        val detail = FromStart.next(home, PlaylistDetailActivity::class.java, 0)
        detail.findViewById<View>(R.id.playlist_detail_activity_play_button).performClick()
        idle()
        // The session duration is measured on the real clock; 1,100 ms leaves a margin over the
        // 1,000 ms and 1 second asserted below.
        Thread.sleep(1_100)
        // Pausing ends the session
        detail.findViewById<View>(R.id.playlist_detail_activity_play_button).performClick()
        idle()
        // single() throws on zero or several sessions, so one play and pause must yield exactly
        // one session.
        val session = graph.completedSessionRepository.sessions.single()
        assertEquals(playlist.soundScapes.first().id, session.soundscapeId)
        assertTrue(session.duration >= 1_000)
        val listened = detail.getSharedPreferences("session_play_time", Context.MODE_PRIVATE).getLong("total_time_played_seconds", 0)
        assertTrue(listened >= 1)

        // Opens a second Room instance on the same "completed_session" file; main-thread queries
        // are allowed because the test reads on its own thread.
        val database = Room.databaseBuilder(detail, CompletedSessionDatabase::class.java, "completed_session").allowMainThreadQueries().build()
        val end = System.currentTimeMillis() + 5_000
        // The disk write can lag the in-memory repository, so this polls every 20 ms for up to
        // five seconds until a row appears.
        while (database.sessionDao().get().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(listOf(session.id), database.sessionDao().get().map { it.id })
        // Runs main and IO tasks on the calling thread, so start() has finished loading by the
        // time it returns.
        val inline = object : SessionRepositoryImpl.TaskExecutor {
            override fun executeMain(task: Runnable) = task.run()
            override fun executeIO(task: Runnable) = task.run()
        }
        val nextStart = SessionRepositoryImpl(database.sessionDao(), inline).apply { start() }
        assertEquals(listOf(session), nextStart.sessions)
        database.close()

        home.findViewById<View>(R.id.home_fragment_user_profile).performClick()
        idle()
        assertEquals("1", home.findViewById<TextView>(R.id.user_profile_goal_global_max_streak).text.toString())
    }
}
