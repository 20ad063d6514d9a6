package app.session2

import android.content.Context
import androidx.room.Room
import app.session.CompletedSession
import app.session.CompletedSessionRepository
import com.ralvalor.flow.completed_session.internal.CompletedSessionDatabase
import goal.GoalType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CompletedSessionStoreTest {

    private val inline = object : SessionRepositoryImpl.TaskExecutor {
        override fun executeMain(task: Runnable) = task.run()
        override fun executeIO(task: Runnable) = task.run()
    }

    @Test
    fun sessionsAreWrittenToRoomAndReadBackAtTheNextStart() {
        val context: Context = RuntimeEnvironment.getApplication()
        val database = Room.databaseBuilder(context, CompletedSessionDatabase::class.java, "completed_session")
            .allowMainThreadQueries().build()
        val first = SessionRepositoryImpl(database.sessionDao(), inline)
        var added = 0
        first.addListener(object : CompletedSessionRepository.SessionListener {
            override fun onSessionAdded() { added++ }
        })
        first.addSession(CompletedSession("a", "sleep_1", "category_sleep", 1_000, 61_000))
        first.addSession(CompletedSession("b", "relax_3", "category_meditate", 100_000, 220_000))
        assertEquals(2, added)

        val second = SessionRepositoryImpl(database.sessionDao(), inline)
        assertEquals(CompletedSessionRepository.SessionState.INITIALIZING, second.state.value)
        second.start()
        assertEquals(CompletedSessionRepository.SessionState.INITIALIZED, second.state.value)
        val sessions = second.sessions.sortedBy { it.startTime }
        assertEquals(listOf("a", "b"), sessions.map { it.id })
        assertEquals(listOf(GoalType.SLEEP, GoalType.RELAX), sessions.map { it.content.goal })
        assertEquals(120_000L, sessions[1].duration)
        database.close()
    }
}
