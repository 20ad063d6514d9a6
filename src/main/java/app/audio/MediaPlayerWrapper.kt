/*
 * Keeps its own state flags beside the platform player, because that player can only start or seek
 * once it is prepared. Earlier play and seekTo calls are stored in playRequested and
 * startPosition, and onPrepared applies them. Each playTrack releases the current player and
 * builds a new one. Positions are in milliseconds and are narrowed to Int for the platform calls.
 */
package app.audio

import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * [PlayerWrapper] on the platform MediaPlayer. A play() before the track is prepared starts it
 * once prepared.
 */
class MediaPlayerWrapper : PlayerWrapper {

    private var player: MediaPlayer? = null
    private var completionListener: PlayerWrapper.CompletionListener? = null
    private var preparedListener: PlayerWrapper.PreparedListener? = null
    private var prepared = false
    private var playRequested = false
    private var startPosition = 0L
    private var bufferedPercent = 0
    private var volume = 1.0f

    override fun setCompletionListener(listener: PlayerWrapper.CompletionListener?) {
        completionListener = listener
    }

    override fun setPreparedListener(listener: PlayerWrapper.PreparedListener?) {
        preparedListener = listener
    }

    override fun isPrepared() = prepared

    /**
     * True right after play, even before preparation, and still true at the track's end, since
     * completion never clears playRequested.
     */
    override fun isPlaying() = playRequested && player != null

    override fun play() {
        playRequested = true
        if (prepared) player?.start()
    }

    override fun pause() {
        playRequested = false
        if (prepared && player?.isPlaying == true) player?.pause()
    }

    override fun stop() {
        playRequested = false
        prepared = false
        player?.release()
        player = null
    }

    override fun seekTo(position: Long) {
        if (prepared) player?.seekTo(position.toInt()) else startPosition = position
    }

    override fun getPosition(): Long = if (prepared) player?.currentPosition?.toLong() ?: 0L else startPosition

    /**
     * Computed from the buffering percentage: a 200000 ms track at 40% gives 80000 ms. A local
     * file counts as 100%.
     */
    override fun getCurrentPosition(): Long = getDuration() * bufferedPercent / 100

    /**
     * Returns 0 until the track is prepared, and a negative platform duration is raised to 0.
     */
    override fun getDuration(): Long = if (prepared) player?.duration?.toLong()?.coerceAtLeast(0L) ?: 0L else 0L

    override fun setVolume(volume: Float) {
        this.volume = volume.coerceIn(0f, 1f)
        player?.setVolume(this.volume, this.volume)
    }

    override fun playTrack(path: String, id: String, positionMs: Long) {
        stop()
        startPosition = positionMs
        // A local file is whole from the start; a stream reports its buffering.
        bufferedPercent = if (path.startsWith("http")) 0 else 100
        player = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build())
            setVolume(volume, volume)
            setOnPreparedListener { onPrepared(it) }
            setOnCompletionListener { completionListener?.onCompletion() }
            setOnBufferingUpdateListener { _, percent -> bufferedPercent = percent }
            // Returning true marks the error as handled. The player is left for the next stop or
            // playTrack to release.
            setOnErrorListener { _, _, _ ->
                playRequested = false
                prepared = false
                true
            }
            setDataSource(path)
            prepareAsync()
        }
    }

    private fun onPrepared(mediaPlayer: MediaPlayer) {
        // Ignores a callback from a player that a later playTrack has already replaced.
        if (mediaPlayer !== player) return
        prepared = true
        // Applies a seek requested before preparation; a position of 0 needs no seek.
        if (startPosition > 0) mediaPlayer.seekTo(startPosition.toInt())
        if (playRequested) mediaPlayer.start()
        preparedListener?.onPrepared()
    }
}
