/*
 * Checks the Profile tab's name, first letter and stats from sessions added directly to the
 * completed-session repository, then checks the tab's links. Each session starts at a whole day
 * since the epoch and lasts a given number of minutes, so the expected streak and total can be
 * worked out by hand. Each link is checked through the next activity Home starts.
 */
package com.ralvalor.flow.home_user_profile

import android.view.View
import android.widget.TextView
import app.session.CompletedSession
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import dynamic.FromStart
import dynamic.FromStart.idle
import com.ralvalor.flow.daily_reminder_edit.DailyReminderEditActivity
import com.ralvalor.flow.feedback.FeedbackActivity
import com.ralvalor.flow.profile_edit.EditProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** A5: the Profile tab shows the name with its first letter, the stats over the completed sessions, and its links (the saved picture: ProfileFromStartTest). */
@RunWith(RobolectricTestRunner::class)
class ProfileTabTest {

    @Test
    fun nameStatsOverCompletedSessionsAndLinks() {
        val home = FromStart.home(ms = 0)
        val graph = FlowApp.graph
        graph.userProfileStore.setName("Ann")
        // Day and minute lengths in milliseconds, used to place each session's start and end.
        val day = TimeUnit.DAYS.toMillis(1)
        val minute = TimeUnit.MINUTES.toMillis(1)
        // Longest run of days in a row: days 100 to 102 (two sessions on day 101); flow time 10 + 20 + 5 + 30 + 1 minutes
        listOf(100 to 10, 101 to 20, 101 to 5, 102 to 30, 104 to 1).forEachIndexed { i, (dayIndex, minutes) ->
            graph.completedSessionRepository.addSession(CompletedSession("s$i", "sleep_1", "category_sleep", dayIndex * day, dayIndex * day + minutes * minute))
        }
        idle()
        val text = { id: Int -> home.findViewById<TextView>(id).text.toString() }
        home.findViewById<View>(R.id.home_fragment_user_profile).performClick()
        idle()
        assertEquals("Ann", text(R.id.user_profile_profile_username))
        assertEquals("A", text(R.id.user_profile_user_first_letter))
        // Days 100, 101 and 102 run in a row while day 104 stands apart, so the longest streak is
        // 3.
        assertEquals("3", text(R.id.user_profile_goal_global_max_streak))
        // 10 + 20 + 5 + 30 + 1 = 66 minutes, formatted through the app's own minutes counter
        // string.
        assertEquals(home.getString(R.string.common__counter__minutes, 66L), text(R.id.user_profile_goal_global_flow_time))

        mapOf(R.id.user_profile_goal_details_feedback_card to FeedbackActivity::class.java.name,
            R.id.user_profile_goal_details_daily_reminder_card to DailyReminderEditActivity::class.java.name,
            R.id.user_profile_edit to EditProfileActivity::class.java.name).forEach { (id, screen) ->
            home.findViewById<View>(id).performClick()
            // Each card opens its own screen; nextStartedActivity takes the intent that this click
            // just started.
            assertEquals(screen, shadowOf(home).nextStartedActivity.component!!.className)
        }
        home.findViewById<View>(R.id.user_profile_goal_details_rate_us_card).performClick()
        // Rate us opens the market details page for the app's own package name.
        assertEquals("market://details?id=${home.packageName}", shadowOf(home).nextStartedActivity.dataString)
    }
}
