/*
 * Exercises the two daily-reminder screens on the stub backend, and each test first deactivates
 * the reminder so the switch starts off. The settings test walks through the switch, the time
 * picker, the flow-state popup and back presses, checking the reminder manager and the shadow
 * alarm manager after each step. The prompt test checks the prompt's first goal and that the
 * prompt is no longer due once shown. It also checks that its switch arms an alarm.
 */
package com.ralvalor.flow.daily_reminder_edit

import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager2.widget.ViewPager2
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.daily_reminder_view.DailyReminderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubbackend.StubBackend

/** R1 (daily-reminder settings) and R2 (daily-reminder prompt), from the app's start. */
@RunWith(RobolectricTestRunner::class)
class DailyReminderScreensTest {

    /**
     * Shadow of the application's alarm manager, read only for whether an alarm is scheduled;
     * nextScheduledAlarm is null when none is.
     */
    private val alarms = shadowOf(
        RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager
    )

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun settingsSwitchTimePickerAndFlowStatePopup() {
        StubBackend.start()
        // Resets shared reminder state so the screen opens with the switch off and no alarm,
        // whatever an earlier test left.
        FlowApp.graph.reminderManager.deactivate()
        val screen = Robolectric.buildActivity(DailyReminderEditActivity::class.java).setup().get()
        val switch = screen.findViewById<SwitchCompat>(R.id.daily_reminder_edit_reminder_switch)
        val time = screen.findViewById<TextView>(R.id.daily_reminder_edit_time_text)
        val popup = screen.findViewById<View>(R.id.daily_reminder_edit_state_of_flow_popup)
        assertFalse(switch.isChecked)
        assertFalse(time.isEnabled)
        assertNull(alarms.nextScheduledAlarm)

        // Turning the switch on enables the reminder and the time field, and schedules an alarm.
        switch.performClick()
        assertTrue(FlowApp.graph.reminderManager.isEnabled)
        assertTrue(switch.isChecked)
        assertTrue(time.isEnabled)
        assertNotNull(alarms.nextScheduledAlarm)

        time.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // Sets 7:30 and presses OK as a user would; idling lets the update reach the label, which
        // shows the hour zero-padded as 07h30.
        picker.updateTime(7, 30)
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE)
        idle()
        assertEquals("07h30", time.text.toString())

        screen.findViewById<View>(R.id.daily_reminder_edit_state_of_flow_container).performClick()
        assertEquals(View.VISIBLE, popup.visibility)
        // The popup's pager holds exactly two pages.
        assertEquals(2, popup.findViewById<ViewPager2>(R.id.daily_reminder_popup_viewpager).adapter!!.itemCount)
        // With the popup open, back only closes it and leaves the screen running; the later back,
        // with no popup open, finishes the screen.
        screen.onBackPressed()
        assertEquals(View.GONE, popup.visibility)
        assertFalse(screen.isFinishing)

        // Switching off disables the reminder and cancels its alarm, leaving none scheduled.
        switch.performClick()
        assertFalse(FlowApp.graph.reminderManager.isEnabled)
        assertNull(alarms.nextScheduledAlarm)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun promptShowsTheFirstGoalTurnsTheReminderOnAndIsNotShownAgain() {
        StubBackend.start()
        FlowApp.graph.reminderManager.deactivate()
        val prompt = FlowApp.graph.displayDailyReminderScreenManager
        val screen = Robolectric.buildActivity(DailyReminderActivity::class.java).setup().get()
        // A fresh install's goal order starts with sleep.
        assertEquals(
            screen.getString(R.string.daily_reminder__title__sleep),
            screen.findViewById<TextView>(R.id.daily_reminder_title).text.toString()
        )
        // Opening the prompt screen is enough for the manager to stop asking for it, so it is not
        // offered again.
        assertFalse(prompt.shouldShowPrompt())
        val timeContainer = screen.findViewById<View>(R.id.daily_reminder_time_container)
        // The time row stays invisible, still taking its space, until the reminder is switched on.
        assertEquals(View.INVISIBLE, timeContainer.visibility)

        screen.findViewById<View>(R.id.daily_reminder_reminder_switch).performClick()
        assertTrue(FlowApp.graph.reminderManager.isEnabled)
        assertEquals(View.VISIBLE, timeContainer.visibility)
        assertNotNull(alarms.nextScheduledAlarm)

        screen.findViewById<View>(R.id.daily_reminder_continue).performClick()
        assertTrue(screen.isFinishing)
    }
}
