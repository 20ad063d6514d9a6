package goal

import app.config.remote.RemoteConfig
import app.session.CompletedSession
import app.session2.CompletedSessionDao
import app.session2.SessionRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GoalStatsTest {

    private val remoteConfig = object : RemoteConfig {
        override fun initialize() {}
        override fun isInitialized() = true
        override fun getConfigValues(): Map<String, Any> = emptyMap()
        override fun getFeedbackUrl() = ""
        override fun getFeedbackResponseUrl() = ""
        override fun getBannerConfig() = RemoteConfig.BannerConfig("", 0, 0)
        override fun getLevelComputationLnBase() = 60.0
        override fun getLevelComputationExpFactor() = 1.0
        override fun addListener(listener: RemoteConfig.RemoteConfigListener) {}
        override fun removeListener(listener: RemoteConfig.RemoteConfigListener) {}
    }

    @Test
    fun profileStatsCountSessionsLongestDayStreakAndFlowMinutesAndFollowNewSessions() {
        val inline = object : SessionRepositoryImpl.TaskExecutor {
            override fun executeMain(task: Runnable) = task.run()
            override fun executeIO(task: Runnable) = task.run()
        }
        val dao = object : CompletedSessionDao {
            override fun insert(completedSession: app.session2.CompletedSession) {}
            override fun get() = emptyList<app.session2.CompletedSession>()
        }
        val sessions = SessionRepositoryImpl(dao, inline)
        val stats = GoalProviderImpl(sessions, remoteConfig)
        assertEquals(GoalGlobal(0, 0, 0), stats.goalGlobal)

        val day = TimeUnit.DAYS.toMillis(1)
        val minute = TimeUnit.MINUTES.toMillis(1)
        fun add(id: String, dayIndex: Int, minutes: Int) =
            sessions.addSession(CompletedSession(id, "sleep_1", "category_sleep", dayIndex * day, dayIndex * day + minutes * minute))
        add("a", 100, 10)
        add("b", 101, 20)
        add("c", 101, 5)
        add("d", 103, 30)

        assertEquals(GoalGlobal(4, 2, 65), stats.goalGlobal)
    }
}
