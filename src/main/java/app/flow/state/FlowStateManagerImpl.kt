/*
 * Tracks how long sounds play and turns that time into a flow-state level. Level changes are
 * stored in SharedPreferences. After initialize, LiveData observers on the player time each play
 * segment. A segment ends when playback stops or the track changes; its whole seconds add to a
 * running total, and each full ten minutes raises the level by one. getCurrentFlowState lowers the
 * level by one for every four hours since the last play before returning it. A call to initialize
 * is needed before any play time is counted.
 */
package app.flow.state

import android.content.SharedPreferences

import androidx.lifecycle.Observer

import app.analytics3.AnalyticsEvents
import app.audio.PlayerTrack
import app.audio.SoundPlayer
import app.goals.UserProfileStore
import app.time.TimeProvider

import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min

class FlowStateManagerImpl(
    private val player: SoundPlayer,
    private val timeProvider: TimeProvider,
    private val userProfileRepository: UserProfileStore,
    private val analyticsEventSender: AnalyticsEvents,
    private val sharedPreferences: SharedPreferences
) : FlowStateManager {

    private var currentState: FlowStateLevel = FlowStateLevel.PROGRESS_20
    /**
     * A value of -1 means no play segment is being timed.
     */
    private var playStartTime = -1L
    private var initialized = false
    /**
     * Play seconds not yet turned into a level; computeCurrentState keeps only the remainder below
     * ten minutes.
     */
    private var accumulatedSeconds = 0L
    private var lastPlayedTimestamp = 0L

    // Every full 10 minutes of play raises the state by one level.
    private fun computeCurrentState(): FlowStateLevel {
        // For example, 1500 seconds is 25 minutes and gives 2 levels, leaving 300 seconds for
        // later.
        val accumulatedMin = (accumulatedSeconds / 60 / 10).toInt()
        if (accumulatedMin > 0) {
            accumulatedSeconds -= accumulatedMin * 10 * 60
        }

        // The level is capped at the last index, 6, so extra play time past PROGRESS_100 is
        // discarded.
        val newStateValue = min(
            FlowStateLevel.values().size - 1,
            currentState.index + accumulatedMin
        )
        return FlowStateLevel.fromIndex(newStateValue)
    }

    private fun playingObserver(): Observer<Boolean> {
        return Observer<Boolean> { onPlayingChanged(it) }
    }

    private fun onPlayingChanged(isPlaying: Boolean) {
        playStartTime = if (isPlaying) {
            // A repeated "playing" signal keeps the start time already recorded.
            if (playStartTime != -1L) return
            timeProvider.currentTimeMillis()
        } else {
            accumulatePlayTime()
            -1L
        }
    }

    private fun soundscapeObserver(): Observer<PlayerTrack?> {
        return Observer<PlayerTrack?> { onSoundscapeChanged(it) }
    }

    private fun onSoundscapeChanged(soundscape: PlayerTrack?) {
        // The segment on the old track is counted first, and timing restarts only if a new track
        // is set and playing.
        accumulatePlayTime()
        playStartTime = if (soundscape != null && player.isPlaying.value == true) {
            timeProvider.currentTimeMillis()
        } else {
            -1L
        }
    }

    override fun initialize() {
        if (initialized) {
            throw IllegalStateException("FlowStateManagerImpl already initialized")
        }

        initialized = true

        restoreState()

        // The observers are added with observeForever and are never removed here, so they live as
        // long as the player's LiveData does.
        player.isPlaying.observeForever(playingObserver())
        player.trackLiveData.observeForever(soundscapeObserver())
    }

    private fun restoreState() {
        val storedIndex = sharedPreferences.getInt(
            KEY_FLOW_INDEX,
            FlowStateLevel.PROGRESS_20.index
        )
        currentState = FlowStateLevel.fromIndex(storedIndex)
        // With no saved timestamp the current time is used, so a first read shows no decay.
        lastPlayedTimestamp = sharedPreferences.getLong(
            KEY_PLAYED_TS,
            timeProvider.currentTimeMillis()
        )
    }

    private fun saveState() {
        sharedPreferences.edit()
            .putInt(KEY_FLOW_INDEX, currentState.index)
            .putLong(KEY_PLAYED_TS, lastPlayedTimestamp)
            .apply()
    }

    // Drops one level for every 4 hours since the last play.
    private fun decayState() {
        // For example, 9 hours since the last play gives 9 / 4 = 2 levels dropped. The timestamp
        // then moves forward 8 hours, leaving 1 hour toward the next drop.
        val timeSinceLastPlay = timeProvider.currentTimeMillis() - lastPlayedTimestamp
        val decayValue: Int = (
                TimeUnit.MILLISECONDS.toHours(
                    timeSinceLastPlay
                ) / 4).toInt()
        // The level never drops below PROGRESS_20.
        val newStateValue = max(FlowStateLevel.PROGRESS_20.index, currentState.index - decayValue)
        currentState = FlowStateLevel.fromIndex(newStateValue)
        // The 4-hour spans counted are used up, so a later read does not lower the state for them again.
        lastPlayedTimestamp += TimeUnit.HOURS.toMillis(4L * decayValue)
    }

    override fun getCurrentFlowState(): FlowStateLevel {
        decayState()
        return currentState
    }

    private fun accumulatePlayTime() {
        if (playStartTime == -1L) return
        val currentTime = timeProvider.currentTimeMillis()
        // The duration is truncated to whole seconds. A segment shorter than one second adds
        // nothing and does not update lastPlayedTimestamp.
        val duration = TimeUnit.MILLISECONDS.toSeconds(currentTime - playStartTime)
        if (duration > 0L) {
            accumulatedSeconds += duration
            lastPlayedTimestamp = currentTime
            val newState = computeCurrentState()
            // This is called before currentState is replaced, so it compares the old level with
            // the new one.
            onStateChanged(currentState, newState)
            currentState = newState
            saveState()
        }
    }

    private fun onStateChanged(previousState: FlowStateLevel, newState: FlowStateLevel) {
        // The version is bumped and sent only when the level first reaches PROGRESS_100, not while
        // it stays there.
        if (newState == FlowStateLevel.PROGRESS_100 && previousState != FlowStateLevel.PROGRESS_100) {
            val version = ++userProfileRepository.version
            analyticsEventSender.onVolumeChanged(
                version
            )
        }
    }

    companion object {
        const val KEY_PLAYED_TS = "last_soundscape_played_ts.key"
        const val KEY_FLOW_INDEX = "flow_state_index.key"
    }
}
