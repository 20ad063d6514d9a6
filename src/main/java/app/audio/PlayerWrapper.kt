package app.audio

/**
 * One media player: plays a stream URL or a local file.
 */
interface PlayerWrapper {

    fun setCompletionListener(listener: CompletionListener?)

    fun setPreparedListener(listener: PreparedListener?)

    /**
     * True once the loaded track can play.
     */
    fun isPrepared(): Boolean

    /**
     * True from play() of a loaded track until pause, stop or an error (still true at the track's end).
     */
    fun isPlaying(): Boolean

    fun play()

    fun pause()

    fun stop()

    fun seekTo(position: Long)

    /**
     * Playback position in milliseconds.
     */
    fun getPosition(): Long

    /**
     * Buffered position in milliseconds.
     */
    fun getCurrentPosition(): Long

    fun getDuration(): Long

    fun setVolume(volume: Float)

    /**
     * Loads [path] (a URL or a file path) for the track [id], to start at [positionMs].
     */
    fun playTrack(path: String, id: String, positionMs: Long)

    interface CompletionListener {
        fun onCompletion()
    }

    interface PreparedListener {
        fun onPrepared()
    }
}
