package dailyreminder

import android.app.AlarmManager
import android.content.Context
import com.ralvalor.flow.app.FlowApp
import dynamic.FromStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The daily reminder's rules on the app's own instances: a time of day already past arms the alarm tomorrow; the
 * prompt is due while the reminder is off, until the third day after the onboarding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.time"]) // the app's clock follows the test's
class DailyReminderRulesTest {

    @Test
    fun aPastTimeArmsTomorrowAndThePromptStopsOnceItIsOnOrOnTheThirdDay() {
        val graph = FlowApp.graph
        val reminders = graph.reminderManager
        val prompt = graph.displayDailyReminderScreenManager
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        ShadowSystemClock.advanceBy(Duration.ofHours(20)) // the test's clock starts at midnight
        FromStart.onboarded()
        assertTrue(prompt.shouldShowPrompt())

        val hourAgo = graph.timeProvider.currentTimeMillis() - TimeUnit.HOURS.toMillis(1)
        reminders.setReminderTime(hourAgo)
        assertEquals(listOf(hourAgo + TimeUnit.DAYS.toMillis(1)), alarms.scheduledAlarms.map { it.triggerAtTime })
        assertFalse(prompt.shouldShowPrompt())
        reminders.deactivate()
        assertEquals(-1L, reminders.reminderTime)
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertTrue(prompt.shouldShowPrompt())

        ShadowSystemClock.advanceBy(Duration.ofDays(2))
        assertTrue(prompt.shouldShowPrompt())
        ShadowSystemClock.advanceBy(Duration.ofDays(1))
        assertFalse(prompt.shouldShowPrompt())
    }
}
