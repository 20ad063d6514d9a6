/*
 * Screen for editing the daily reminder, with an on/off switch, a time field and a state popup,
 * all driven by a ReminderPresenter built from the app graph. User clicks go to the presenter,
 * which answers through the ReminderView object. That view is attached in onStart and detached in
 * onStop, so presenter callbacks reach the UI only while the activity is started. Both the back
 * button and the toolbar up arrow first ask the presenter whether to intercept.
 */
package com.ralvalor.flow.daily_reminder_edit

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.core.view.isVisible
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.daily_reminder_popup.DailyReminderPopupView
import reminder.ReminderPresenter
import reminder.ReminderPresenterImpl
import reminder.ReminderView
import views.ViewLookup

class DailyReminderEditActivity : AppCompatActivity(R.layout.daily_reminder_edit_activity) {

    /**
     * These lookups are lazy, so each view must be first touched only after super.onCreate has
     * inflated the layout passed to the constructor.
     */
    private val toolbar: Toolbar by ViewLookup.lazyView(this, R.id.daily_reminder_edit_toolbar)
    private val reminderSwitch: SwitchCompat by ViewLookup.lazyView(this, R.id.daily_reminder_edit_reminder_switch)
    private val timeContainer: LinearLayout by ViewLookup.lazyView(this, R.id.daily_reminder_edit_time_container)
    private val timeText: TextView by ViewLookup.lazyView(this, R.id.daily_reminder_edit_time_text)
    private val statePopup: DailyReminderPopupView by ViewLookup.lazyView(this, R.id.daily_reminder_edit_state_of_flow_popup)

    private val presenter: ReminderPresenter by lazy { createPresenter() }
    /**
     * One instance is kept so that detachView in onStop receives the same object that attachView
     * got in onStart.
     */
    private val viewCallbacks: ReminderView by lazy { createViewCallbacks() }

    private fun createTimeSetListener(): TimePickerDialog.OnTimeSetListener {
        // The picked hour (0 to 23 in this 24-hour picker) and minute go straight to the
        // presenter, which decides what to update.
        return TimePickerDialog.OnTimeSetListener { _, hour, minute ->
            presenter.onTimeSet(hour, minute)
        }
    }

    private fun createPresenter(): ReminderPresenter {
        val graph = FlowApp.graph

        return ReminderPresenterImpl(graph.reminderManager, graph.timeProvider, graph.analyticsEvents)
    }

    private fun createViewCallbacks(): ReminderView {
        return object : ReminderView {
            override fun setTime(hour: Int, minute: Int) {
                // Zero-padded with an "h" separator, so hour 7 and minute 5 show as "07h05".
                timeText.text = String.format("%02dh%02d", hour, minute)
            }

            override fun setEnabled(enabled: Boolean) {
                reminderSwitch.isChecked = enabled

                // Only the container's direct children are enabled or disabled; the container
                // itself keeps its state.
                timeContainer.children.forEach { it.isEnabled = enabled }
            }

            override fun updateTime(hour: Int, minute: Int) {
                // Opens a 24-hour picker preset to the given time, and its result comes back
                // through onTimeSet.
                TimePickerDialog(this@DailyReminderEditActivity, createTimeSetListener(), hour, minute, true)
                    .show()
            }

            override fun showTimePicker() {
                statePopup.visibility = View.GONE
            }

            override fun hideTimePicker() {
                statePopup.visibility = View.VISIBLE

            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        // The bar was just set on the previous line, so it is non-null here; a null title leaves
        // only the up arrow shown.
        supportActionBar!!.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = null
        }
    }

    override fun onBackPressed() {
        // The popup's current visibility is passed in, and a true result consumes the back press
        // so the activity stays open.
        val intercepted = presenter.onReminderToggled(statePopup.isVisible)
        if (!intercepted) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()

        reminderSwitch.setOnClickListener {
            presenter.onDailyToggle()
        }

        timeText.setOnClickListener {
            presenter.onTimeRefresh()
        }

        findViewById<View>(R.id.daily_reminder_edit_state_of_flow_container).setOnClickListener {
            presenter.onReset()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result = when (item.itemId) {
            android.R.id.home -> {
                // The up arrow goes through onBackPressed, so it gets the same presenter
                // interception as the system back button.
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

        return result
    }

    override fun onStart() {
        super.onStart()

        presenter.attachView(viewCallbacks)
    }

    override fun onStop() {
        super.onStop()

        presenter.detachView(viewCallbacks)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DailyReminderEditActivity::class.java)

            // Starting an activity from a non-Activity context such as a receiver or the
            // Application requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            context.startActivity(intent)
        }
    }
}
