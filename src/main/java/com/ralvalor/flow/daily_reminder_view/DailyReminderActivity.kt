/*
 * An activity for daily reminder settings that forwards taps on the switch, time text, continue
 * and close buttons to a DailyReminderScreenPresenter. The presenter is built lazily from
 * dependencies in FlowApp.graph. The activity implements DailyReminderView as an object the
 * presenter calls to update the switch, time text, visibility, graph, title and description, and
 * to open a time picker or finish. That view object is attached in onStart and detached in onStop.
 */
package com.ralvalor.flow.daily_reminder_view

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.text.HtmlCompat
import catalog.Objective
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import dailyreminder.DailyReminderPresenter
import dailyreminder.DailyReminderScreenPresenter
import dailyreminder.DailyReminderView
import views.ViewLookup

class DailyReminderActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            Intent(context, DailyReminderActivity::class.java).apply {
                // A non-activity context has no task to launch into, so starting an activity from
                // one needs FLAG_ACTIVITY_NEW_TASK or the call throws.
                if (context !is Activity) flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }
    }

    /**
     * Lazy keeps a single instance for the activity's lifetime, so attachView and detachView
     * receive the same object.
     */
    private val callbacks by lazy { createCallbacks() }

    /**
     * Created on first use, which is onStart or a click, whichever comes first.
     */
    private val presenter: DailyReminderPresenter by lazy { createPresenter() }

    // region Views

    private val reminderSwitch: SwitchCompat by ViewLookup.lazyView(this, R.id.daily_reminder_reminder_switch)

    private val timeText: TextView by ViewLookup.lazyView(this, R.id.daily_reminder_time_text)

    private val continueButton: View by ViewLookup.lazyView(this, R.id.daily_reminder_continue)

    private val closeButton: View by ViewLookup.lazyView(this, R.id.daily_reminder_close_button)

    private val separator: View by ViewLookup.lazyView(this, R.id.daily_reminder_separator)

    private val timeContainer: View by ViewLookup.lazyView(this, R.id.daily_reminder_time_container)

    private val graph: ImageView by ViewLookup.lazyView(this, R.id.daily_reminder_graph)

    private val titleView: TextView by ViewLookup.lazyView(this, R.id.daily_reminder_title)

    private val description: TextView by ViewLookup.lazyView(this, R.id.daily_reminder_description)

    // endregion

    // region Callbacks

    private fun createTimeSetListener() = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
        presenter.onTimeSelected(hour, minute)
    }

    // endregion

    private fun createPresenter(): DailyReminderPresenter {
        val container = FlowApp.graph
        return DailyReminderScreenPresenter(
            container.reminderManager,
            container.displayDailyReminderScreenManager,
            container.timeProvider,
            container.analyticsEvents,
            container.userProfileStore
        )
    }

    private fun createCallbacks() = object : DailyReminderView {
        override fun close() {
            finish()
        }

        override fun setTimeOfDay(hour: Int, minutes: Int) {
            // Pads both fields to two digits, so hour 7 and minute 5 become "07h05".
            timeText.text = String.format("%02dh%02d", hour, minutes)
        }

        override fun setEnabled(enabled: Boolean) {
            reminderSwitch.isChecked = enabled
            // INVISIBLE rather than GONE keeps the space reserved, so the layout does not shift
            // when the reminder is toggled.
            timeContainer.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
            separator.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
        }

        override fun showTimePicker(hour: Int, minutes: Int) {
            // The final true selects 24-hour mode; the chosen time reaches the presenter through
            // onTimeSelected.
            TimePickerDialog(this@DailyReminderActivity, createTimeSetListener(), hour, minutes, true).show()
        }

        override fun setDays(objective: Objective) {
            // Each branch sets the graph and title and yields the description string. Any other
            // Objective value returns early and leaves the previous graph, title and description
            // unchanged.
            val description = when (objective) {
                Objective.FOCUS -> {
                    graph.setImageResource(R.drawable.daily_reminder_progress_focus)
                    val title = resources.getString(R.string.daily_reminder__title__focus)
                    titleView.text = title
                    resources.getString(R.string.daily_reminder__description__focus)
                }
                Objective.SLEEP -> {
                    graph.setImageResource(R.drawable.daily_reminder_progress_sleep)
                    titleView.text = resources.getString(R.string.daily_reminder__title__sleep)
                    resources.getString(R.string.daily_reminder__description__sleep)
                }
                Objective.RELAX -> {
                    graph.setImageResource(R.drawable.daily_reminder_progress_relax)
                    titleView.text = resources.getString(R.string.daily_reminder__title__relax)
                    resources.getString(R.string.daily_reminder__description__relax)
                }
                else -> return
            }
            // The activity qualifier is needed because the local val description shadows the
            // field; parsing as HTML renders markup in the string resource as styled text.
            this@DailyReminderActivity.description.text =
                HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
    }

    // region AppCompatActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.daily_reminder)
        // Only the click is reported, not the switch's checked state; the presenter pushes the
        // state back through setEnabled.
        reminderSwitch.setOnClickListener { presenter.onToggleClicked() }
        timeText.setOnClickListener { presenter.onTimePickerOpened() }
        continueButton.setOnClickListener { presenter.onDoneClicked() }
        // Routed as a back press rather than finishing directly; in this class the activity
        // finishes only when the presenter calls close().
        closeButton.setOnClickListener { presenter.onBackPressed() }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(callbacks)
    }

    override fun onStop() {
        // Detached before super.onStop so the presenter stops calling into the view before the
        // activity stops.
        presenter.detachView(callbacks)
        super.onStop()
    }

    // endregion
}
