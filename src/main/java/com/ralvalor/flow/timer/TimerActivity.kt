/*
 * Screen where the user picks a timer duration with FlowTimer and toggles a ringtone switch,
 * forwarding each choice to a TimerPresenter built from the app graph. The presenter answers
 * through the TimerView object. That object enables the start button, sets the switch, loads a
 * cover image that recolours the gradient background, and finishes the screen when the timer state
 * should be shown. The view is attached in onStart and detached in onStop, so presenter callbacks
 * reach the screen only while it is started. Back and the toolbar home button go through the
 * presenter rather than closing the activity directly.
 */
package com.ralvalor.flow.timer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.timer.TimerPresenter
import app.timer.TimerPresenterImpl
import app.timer.TimerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralvalor.flow.R
import com.ralvalor.flow.adaptive_background.AdaptiveBackgroundView
import com.ralvalor.flow.app.FlowApp
import views.ViewLookup

class TimerActivity : AppCompatActivity() {

    private val gradientView by ViewLookup.lazyView<AdaptiveBackgroundView>(this, R.id.timer_activity_gradient)
    private val startButton by ViewLookup.lazyView<TextView>(this, R.id.timer_start_timer)
    private val timerChooser by ViewLookup.lazyView<FlowTimer>(this, R.id.timer_activation_timer_chooser)
    private val ringtoneSwitch by ViewLookup.lazyView<SwitchCompat>(this, R.id.timer_ringtone_switch)

    private val presenter: TimerPresenter by lazy { createPresenter() }

    /**
     * Created once, so the same instance is passed to both attachView and detachView.
     */
    private val viewListener: TimerView by lazy { createViewListener() }

    private val timeListener: FlowTimer.OnTimeChangedListener by lazy { createTimeListener() }

    private fun createTimeListener(): FlowTimer.OnTimeChangedListener {
        return object : FlowTimer.OnTimeChangedListener {
            override fun onTimeChanged(hour: Int, minute: Int) {
                presenter.setTimerDisplay(hour, minute)
            }
        }
    }

    private fun createPresenter(): TimerPresenter {
        // Dependencies come from the application-wide graph; the presenter is built on first use,
        // at the latest when onStart attaches the view.
        val container = FlowApp.graph
        return TimerPresenterImpl(
            container.timerManager,
            container.playbackController,
            container.analyticsEvents
        )
    }

    private fun createViewListener(): TimerView {
        return object : TimerView {
            override fun showTimerState() {
                finish()
            }
            override fun setSettingsEnabled(enabled: Boolean) {
                startButton.isEnabled = enabled
            }
            override fun setFlowName(coverName: String) {
                loadCover(coverName)
            }
            override fun setTimerChecked(checked: Boolean) {
                ringtoneSwitch.isChecked = checked
            }
        }
    }

    private fun loadCover(name: String) {
        // The request is submitted without a view target, so the listener is the only consumer of
        // the loaded bitmap, which feeds the gradient view's colours.
        Glide.with(this)
            .asBitmap()
            .load(FlowApp.graph.drawableResolver.getDrawableId(name))
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ) = false
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    gradientView.updateFromBitmap(resource)
                    return false
                }
            })
            .submit()
    }

    /**
     * Does not call super, so back only asks the presenter to stop playback; the screen closes
     * only if the presenter then calls showTimerState.
     */
    override fun onBackPressed() {
        presenter.onStopPlayback()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.timer_activity)
        // The duration is sent in whole minutes: 1 hour and 35 minutes gives 1 * 60 + 35 = 95.
        startButton.setOnClickListener { presenter.onTimerDurationChanged((timerChooser.hour * 60 + timerChooser.minute).toLong()) }
        // The dimension is truncated to whole pixels before tripling, so 40.6 px gives 120 rather
        // than 121.
        timerChooser.layoutParams.height = resources.getDimension(R.dimen.timer_recyclerview_selector_height).toInt() * 3
        ringtoneSwitch.setOnCheckedChangeListener { _, isChecked -> presenter.setTimerEnabled(isChecked) }
        timerChooser.setOnTimeChangedListener(timeListener)
        setSupportActionBar(findViewById<Toolbar>(R.id.timer_activity_toolbar))
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            title = null
        }
        // Lets content lay out behind the navigation bar while keeping the layout stable when the
        // system bars change.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                presenter.onStopPlayback()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(viewListener)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView(viewListener)
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, TimerActivity::class.java)
            // A non-Activity context has no task to join, so the new activity needs NEW_TASK.
            if (context !is Activity) {
                starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(starter)
        }
    }

}
