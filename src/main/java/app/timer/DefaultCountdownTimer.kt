package app.timer

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.time.TimeProvider
import quickstart.QuickStartManager
import java.util.concurrent.TimeUnit

/**
 * Implementation of the [TimerManager].
 *
 * @param handler Handler used to post the ticker.
 */
class DefaultCountdownTimer(
    private val timeProvider: TimeProvider,
    private val quickStartManager: QuickStartManager,
    private val handler: Handler
) : TimerManager {
    override fun getRemainingTime(): LiveData<Long> = remainingSource

    override fun isTimerRunning(): Boolean = running

    override fun isTimerEnabled(): Boolean = paused

    /**
     * Source for the remaining time.
     */
    private val remainingSource: MutableLiveData<Long> by lazy { MutableLiveData(0L) }

    /**
     * Source for the elapsed time.
     */
    private val elapsedSource: MutableLiveData<Long> by lazy { MutableLiveData(0L) }

    /**
     * Timer's running state.
     */
    private var running = false

    /**
     * Timers paused state.
     */
    private var paused = false

    /**
     * Last time the ticker was run in system time.
     */
    private var lastTickTime = 0L

    /**
     * Initial remaining time in milliseconds.
     */
    private var initialRemaining = 0L

    /**
     * Ticker that will be run every [tickDelay] milliseconds to update the remaining time.
     */
    private val tickRunnable: Runnable by lazy { create() }

    /**
     * Listeners to be notified of timer state changes.
     */
    private val listeners: ArrayList<TimerManager.TimerListener> by lazy { arrayListOf<TimerManager.TimerListener>() }

    /**
     * Creates the runnable to tick every [tickDelay] milliseconds.
     */
    private fun create() = object : Runnable {
        override fun run() {
            val remainingMiliSeconds = run {
                val currentTime = timeProvider.currentTimeMillis()
                // The wall-clock time since the last tick is subtracted, not tickDelay, so late
                // posts do not stretch the countdown. For example, 5000 remaining and a tick 1050
                // ms late leaves 3950.
                val remaining = remainingSource.value!! - (currentTime - lastTickTime)
                lastTickTime = currentTime

                when {
                    // Whole seconds are rescheduled every 1000 ms. The final partial step is
                    // posted after exactly the remaining time, so it lands on zero; for example,
                    // 400 left means a post in 400 ms.
                    remaining >= tickDelay -> {
                        handler.postDelayed(this, tickDelay)
                        remaining
                    }
                    remaining in 1..<tickDelay -> {
                        handler.postDelayed(this, remaining)
                        remaining
                    }
                    else -> 0L
                }
            }
            remainingSource.value = remainingMiliSeconds
            // For example, 60000 initial minus 3950 remaining gives 56050 elapsed.
            elapsedSource.value = initialRemaining - remainingMiliSeconds
            if (remainingMiliSeconds == 0L) {
                // Reaching zero posts nothing further, ending the loop. The stop reason depends on
                // whether a quick start is active.
                stopTimer(
                    if (quickStartManager.currentQuickStart != null) {
                        TimerManager.StopReason.QUICK_START_ENDED
                    } else {
                        TimerManager.StopReason.TIMER_ENDED
                    }
                )
            }
        }
    }

    /**
     * Sets the duration of the timer.
     */
    override fun setTimerDuration(duration: Long) {
        // This only shortens the current remaining time. A longer duration takes effect at the
        // next start(), which loads initialRemaining.
        if (duration < remainingSource.value!!) {
            remainingSource.value = duration
        }
        initialRemaining = duration
        elapsedSource.value = 0L
    }

    /**
     * Enables/disables the timer.
     */
    override fun setTimerEnabled(enabled: Boolean) {
        paused = enabled
    }

    /**
     * Adds a new listener for the timer progress.
     */
    override fun addTimerListener(listener: TimerManager.TimerListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Removes a listener of the timer progress.
     */
    override fun removeTimerListener(listener: TimerManager.TimerListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Stops the timer.
     */
    override fun stopTimer(stopReason: TimerManager.StopReason) {
        // Stopping twice is a no-op, so listeners are told only once.
        if (!running) return
        running = false
        // The pending tick is removed before the values are reset so that it cannot overwrite them
        // afterwards.
        handler.removeCallbacks(tickRunnable)
        listeners.forEach { it.onTimerStopped(stopReason) }
        remainingSource.value = 0L
        elapsedSource.value = 0L
        paused = false
    }

    /**
     * Starts the countdown timer.
     */
    override fun start() {
        if (running) return

        // Taking the reference time here means the first tick subtracts only the posting delay.
        lastTickTime = timeProvider.currentTimeMillis()
        remainingSource.value = initialRemaining
        running = true
        // The first tick runs as soon as the handler gets to it, not after a full tickDelay.
        handler.post(tickRunnable)
        listeners.forEach { it.onTimerStarted() }
    }

    companion object {
        /**
         * Tick delay for the ticker.
         */
        private val tickDelay = TimeUnit.SECONDS.toMillis(1L)
    }
}
