package playback3

import catalog.Objective
import catalog.SoundScape

/**
 * The player screen as its presenter drives it.
 */
interface PlaybackScreen {
    fun close()
    fun showQuickStart(name: String, coverName: String, objective: Objective, playlistName: String)
    fun showTimerSelection()

    /** Position and remaining time, in milliseconds. */
    fun setTimes(position: Long, remaining: Long)
    fun showMoreOptions()
    fun setDownloadAction(action: PlaybackAction)
    fun setTimerEnabled(enabled: Boolean)
    fun setLoading(loading: Boolean)
    fun setPlaying(playing: Boolean)
    fun showSoundScape(soundScape: SoundScape)
    fun setTimerTime(hours: Long, minutes: Long, seconds: Long)

    /** Played fraction, 0 to 1. */
    fun setProgress(progress: Float)
    fun setRemainingTime(remaining: Long)

    /** Buffered fraction, 0 to 1. */
    fun setSeekProgress(progress: Float)
    fun setFavorite(favorite: Boolean)
}
