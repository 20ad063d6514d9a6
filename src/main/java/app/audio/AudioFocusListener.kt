/*
 * Pauses a SoundPlayer when audio focus is lost. On a later gain within 30 minutes, it calls
 * dispose() if the player was playing before the loss and is not playing now. The manager in this
 * document builds this listener with itself as the player, and its dispose() resumes playback.
 */
package app.audio

import android.media.AudioManager
import app.time.TimeProvider
import java.util.concurrent.TimeUnit

class AudioFocusListener(private val player: SoundPlayer, private val timeProvider: TimeProvider) : AudioManager.OnAudioFocusChangeListener {

	private var wasPlayingBeforeLoss = false
	private var pausedAtMillis = 0L

	override fun onAudioFocusChange(focusChange: Int) {
		when(focusChange) {
			AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
				wasPlayingBeforeLoss = player.isPlaying().value!!
				if (wasPlayingBeforeLoss) {
					pausedAtMillis = timeProvider.currentTimeMillis()
					player.pause()
				} else {
					pausedAtMillis = 0
				}
			}
			AudioManager.AUDIOFOCUS_GAIN -> {
				// When nothing was paused, pausedAtMillis is 0, so the gap is huge and counts as
				// timed out.
				val pauseTimedOut = timeProvider.currentTimeMillis() - pausedAtMillis > pauseTimeoutMillis
				if (wasPlayingBeforeLoss && !pauseTimedOut && !player.isPlaying().value!!) {
					player.dispose()
				}
			}
		}
	}


	companion object {
		private val pauseTimeoutMillis = TimeUnit.MINUTES.toMillis(30)
	}

}
