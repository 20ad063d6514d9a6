package playback4

import android.content.SharedPreferences
import androidx.lifecycle.Observer
import app.analytics3.AnalyticsEvents
import app.audio.PlayerTrack
import app.audio.SoundPlayer
import app.time.TimeProvider
import java.util.concurrent.TimeUnit

class SessionPlayTimeManager(
    private val sharedPreferences: SharedPreferences,
    private val player: SoundPlayer,
    private val timeProvider: TimeProvider,
    private val analyticsEventSender: AnalyticsEvents,
) : PlaybackTracker {
    private var initialized = false
    /**
     * -1 means play time is not being timed; any other value is the timeProvider millis when
     * timing began.
     */
    private var playStartMillis = -1L
    private var totalPlayTimeSeconds = sharedPreferences.getLong(TOTAL_TIME_PLAYED_KEY, 0)
    /**
     * Counts only this process, starting at 0, and is persisted so the next start() can report it.
     */
    private var lastSessionSeconds = 0L


    /**
     * Only one start is allowed; a second call throws IllegalStateException. Observers are
     * attached before the previous process's session time is reported.
     */
    override fun start() {
        if (initialized) {
            error("SessionPlayTimeManager already initialized")
        }
        initialized = true

        player.isPlaying().observeForever(createIsPlayingObserver())
        player.trackLiveData.observeForever(createPlaybackItemObserver())

        //  To keep track of listening time between sessions,
        //  we set the last session time to be commited to analytics next time the session manager starts
        val lastSessionTimePlayedSeconds = sharedPreferences.getLong(
            LAST_SESSION_TIME_PLAYED_KEY, -1
        )
        // -1 marks that nothing is pending; resetting it after sending means each stored session
        // is reported once.
        if (lastSessionTimePlayedSeconds != -1L) {
            analyticsEventSender.onListeningTimeRecorded(lastSessionTimePlayedSeconds)
            sharedPreferences.edit().putLong(LAST_SESSION_TIME_PLAYED_KEY, -1L).apply()
        }
    }

    private fun createIsPlayingObserver() = Observer<Boolean> { isPlaying ->
        onIsPlayingChanged(isPlaying)
    }

    private fun onIsPlayingChanged(isPlaying: Boolean) {
        val newPlayStartMillis = when {
            isPlaying -> {
                // Repeated true notifications keep the original start so elapsed time is not
                // restarted.
                if (playStartMillis != -1L) {
                    //  Playback's now started and we already know about it
                    return
                }

                //  On starting playback, we store current time so that later
                //  on it can be used to calculate session time when playback stops
                timeProvider.currentTimeMillis()
            }
            else -> {
                //  While stopping playback, we discard the start time and calculate session time
                accumulatePlayTime()
                -1
            }
        }

        playStartMillis = newPlayStartMillis
    }

    private fun createPlaybackItemObserver() = Observer<PlayerTrack?> { item ->
        onPlaybackItemChanged(item)
    }

    private fun onPlaybackItemChanged(playerTrack: PlayerTrack?) {
        // Time on the previous track is closed out first; a null track stops timing, any other
        // track restarts it from now if it was being timed.
        accumulatePlayTime()
        //  Also reset play start value while accumulating
        playStartMillis = when (playerTrack) {
            null -> -1L
            else -> if (playStartMillis != -1L) timeProvider.currentTimeMillis() else -1L
        }
    }

    private fun accumulatePlayTime() {
        if (playStartMillis == -1L) {
            //  If the manger isn't currently tracking play time, ignore it
            return
        }
        //  Calculate and save play time so far
        val millis = timeProvider.currentTimeMillis() - playStartMillis
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)

        // Spans under one second count as 0, and so do negative spans if the clock went back;
        // nothing is written. Callers still reset the start, so 2500 ms adds 2 and the 500 ms
        // remainder is lost.
        if (seconds <= 0L) {
            return
        }

        totalPlayTimeSeconds += seconds
        lastSessionSeconds += seconds
        // Both totals go in one edit so they are stored together; analytics receives the running
        // total, not the increment.
        sharedPreferences.edit().putLong(TOTAL_TIME_PLAYED_KEY, totalPlayTimeSeconds)
            .putLong(LAST_SESSION_TIME_PLAYED_KEY, lastSessionSeconds).apply()
        analyticsEventSender.onSessionDurationRecorded(totalPlayTimeSeconds)
    }

    companion object {
        private const val TOTAL_TIME_PLAYED_KEY = "total_time_played_seconds"
        private const val LAST_SESSION_TIME_PLAYED_KEY = "last_session_time_played_seconds"
    }
}
