/*
 * Drives two PlayerWrapper instances so that a track on the main player can hand over to a queued
 * track on the second player, and exposes the state as LiveData for SoundPlayer. Each start posts
 * volumeRamp, which runs every 500 ms. While the timer runs it lowers the main volume near the
 * timer's end; otherwise it crossfades main into second near the track's end. Promoting a queued
 * track swaps the two player references and moves the callbacks to the new main player. Audio
 * focus is requested on each start and abandoned on stop, and focus changes come back through
 * pause() and dispose().
 */
package app.audio

import android.annotation.TargetApi
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.state.live.MutableStateLiveData
import app.state.live.StateLiveData
import app.time.TimeProvider
import app.timer.TimerManager
import network.NetworkMonitor
import tasks.TaskExecutor

/**
 * A manager for audio that plays tracks on a main and a second player and handles changing
 * tracks for players.
 * It crossfades from the main player into the second player during the last 8 seconds of the
 * current track and fades the main player out during the last 8 seconds of the timer.
 */
class AudioPlaybackManager(private val audioManager: AudioManager,
                           private var mainPlayer: PlayerWrapper,
                           private var secondPlayer: PlayerWrapper,
                           private val timerManager: TimerManager,
                           private val taskExecutor: TaskExecutor,
						   networkConnectionManager: NetworkMonitor,
						   timeProvider: TimeProvider) : SoundPlayer {

	/**
	 * Track loaded on the second player; playOnSecondPlayer sets it and playOnMainPlayer clears
	 * it.
	 */
	private var queuedTrack: PlayerTrack? = null
	/**
	 * Listener from the last main-player start; next() and release() forward to it and do nothing
	 * while it is null.
	 */
	private var completionListener: SoundPlayer.PlaybackListener? = null
	/**
	 * Makes listeners get onStopped only once per track end; it is reset whenever a track starts,
	 * completes or stops.
	 */
	private var fadeFinished = false
	private val active = MutableStateLiveData(false)
	private val playing = MutableStateLiveData(false)
	private val secondPlaying = MutableStateLiveData(false)
	private val currentTrack = MutableLiveData<PlayerTrack?>(null)
	private val listeners = ArrayList<SoundPlayer.PlayerListener>()
	private val focusListener = AudioFocusListener(this, timeProvider)
	private val mainPlayerCallbacks by lazy { createMainPlayerCallbacks() }
	private val secondPlayerCallbacks by lazy { createSecondPlayerCallbacks() }
	/**
	 * Initialised only on API 26 and later; requestAudioFocus and abandonAudioFocus read it behind
	 * the same version check.
	 */
	private lateinit var focusRequest: AudioFocusRequest

	private val volumeRamp = object : Runnable {
		// Because && short-circuits, the fadeFinished branch runs only when applyFadeOut applied a
		// crossfade, so onStopped fires on the first crossfade tick.
		override fun run() {
			val applied = if(timerManager.isTimerRunning) {
				applyFadeIn()
			} else {
				applyFadeOut() && if(!fadeFinished) {
					fadeFinished = true
					listeners.forEach { it.onStopped() }
					true
				} else {
					true
				}
			}

			// no fades - restore default sound level
			if(!applied) {
				setVolume(1.0f)
			}

			// Reposts itself, so the loop ends only through removeCallbacks in pause, stop,
			// startPlayback or main-player completion.
			taskExecutor.postDelayed(this, 500)
		}
	}

	init {
		mainPlayer.setCompletionListener(mainPlayerCallbacks)
		mainPlayer.setPreparedListener(secondPlayerCallbacks)
		networkConnectionManager.addListener(NetworkRestoreListener(networkConnectionManager, this))
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			focusRequest = createFocusRequest()
		}
	}

	@TargetApi(Build.VERSION_CODES.O)
	private fun createFocusRequest(): AudioFocusRequest {
		val attributes = AudioAttributes.Builder()
												.setUsage(AudioAttributes.USAGE_MEDIA)
												.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
												.build()

		return AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
												.setAudioAttributes(attributes)
												.setOnAudioFocusChangeListener(focusListener)
												.build()
	}

	@SuppressWarnings("deprecation")
	private fun createMainPlayerCallbacks(): PlayerWrapper.CompletionListener {
		return object : PlayerWrapper.CompletionListener {

			override fun onCompletion() {
				// Main track ended: clear the active and playing flags, stop the volume loop and
				// call onStarted on each listener.
				active.value = false
				playing.value = false
				fadeFinished = false
				taskExecutor.removeCallbacks(volumeRamp)
				listeners.forEach { it.onStarted() }
			}

		}
	}

	private fun createSecondPlayerCallbacks(): PlayerWrapper.PreparedListener {
		return object : PlayerWrapper.PreparedListener {

			override fun onPrepared() {
				// Copies mainPlayer.isPrepared() into the value that isReady() exposes.
				secondPlaying.value = mainPlayer.isPrepared()
			}

		}
	}

	override fun setListener(listener: SoundPlayer.PlayerListener) {
		// A listener added twice is kept once, so it gets one callback per event.
		if(listeners.contains(listener)) return
		listeners.add(listener)
	}

	override fun getTrackLiveData(): LiveData<PlayerTrack?> = currentTrack

	override fun isPlaying(): StateLiveData<Boolean> = playing

	override fun isReady(): StateLiveData<Boolean> = secondPlaying

	override fun isLooping(): StateLiveData<Boolean> = active

	override fun start(playerTrack: PlayerTrack, playerTarget: SoundPlayer.PlayerId, streamPosition: Long, listener: SoundPlayer.PlaybackListener?) {
		return when(playerTarget) {
			SoundPlayer.PlayerId.MAIN_PLAYER -> playOnMainPlayer(playerTrack, streamPosition, listener)
			SoundPlayer.PlayerId.SECOND_PLAYER -> playOnSecondPlayer(playerTrack, streamPosition)
			else -> Unit
		}
	}

	override fun next() {
		completionListener?.onPlay()
	}

	override fun pause() {
		// Stopping the loop first keeps it from changing volumes while paused; audio focus is
		// kept.
		taskExecutor.removeCallbacks(volumeRamp)
		mainPlayer.pause()
		secondPlayer.pause()
		playing.value = false
	}

	override fun seekTo(timeStamp: Long) {
		mainPlayer.seekTo(timeStamp)
	}

	override fun getPosition(): Long {
		return mainPlayer.getPosition()
	}

	override fun getCurrentPosition(): Long {
		return mainPlayer.getCurrentPosition()
	}

	override fun getDuration(): Long {
		return mainPlayer.getDuration()
	}

	override fun release() {
		completionListener?.onPause()
	}

	override fun dispose() {
		resumeOrPlay()
	}

	override fun stop() {
		taskExecutor.removeCallbacks(volumeRamp)
		mainPlayer.stop()
		secondPlayer.stop()
		currentTrack.value = null
		active.value = false
		playing.value = false
		fadeFinished = false
		abandonAudioFocus()
	}

	/**
	 * Sets the volume on the main player.
	 */
	fun setVolume(volume: Float) {
		mainPlayer.setVolume(volume)
	}


	@SuppressWarnings("deprecation")
	private fun startPlayback() {
		playing.value = true
		mainPlayer.play()
		secondPlayer.play()
		requestAudioFocus()

		// Removing before posting leaves a single ramp loop even when startPlayback runs
		// repeatedly.
		taskExecutor.removeCallbacks(volumeRamp)
		taskExecutor.postDelayed(volumeRamp, 500)
	}

	@SuppressWarnings("deprecation")
	private fun requestAudioFocus() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
		} else {
			audioManager.requestAudioFocus(focusRequest)
		}
	}

	private fun resumeOrPlay() {
		if(mainPlayer.isPlaying().not()) {
			// Requires a current track, since currentTrack.value!! throws when none is set, for
			// example after stop(). queuedTrack is saved first because playOnMainPlayer clears it;
			// it is restarted on the second player if that player is stopped, otherwise put back.
			val queued = queuedTrack
			playOnMainPlayer(currentTrack.value!!, mainPlayer.getPosition(), completionListener)
			if(secondPlayer.isPlaying().not()) {
				queued?.run { playOnSecondPlayer(this, secondPlayer.getPosition()) }
			} else {
				queuedTrack = queued
			}

		} else {
			startPlayback()
		}
	}

	private fun playOnMainPlayer(playerTrack: PlayerTrack, streamPosition: Long, listener: SoundPlayer.PlaybackListener?) {
		// Example: main plays A and second plays queued B, then B is requested. The players are
		// swapped, the old A player is stopped, differentTrack is false and playback simply
		// restarts. Asking again for the active A with nothing queued returns early with no
		// reload. While the second player plays, queuedTrack must be non-null.
		val mainPlaying = mainPlayer.isPlaying()
		val playingTrack = if(mainPlaying) currentTrack.value else null
		val playingQueuedTrack = secondPlayer.isPlaying()

		if(playingQueuedTrack) {
			if(queuedTrack!!.soundScape.id == playerTrack.soundScape.id) {
				// swap because the queued track is now on main player
				swapPlayers()
			}
			secondPlayer.stop()
		}

		// whether the requested track has to be loaded on the main player
		val differentTrack = if(!mainPlaying) {
			true
		} else if(playingQueuedTrack) {
			val trackId = queuedTrack!!.soundScape.id
			trackId != playerTrack.soundScape.id
		} else if(active.value!!) {
			val trackId = playingTrack!!.soundScape.id
			trackId != playerTrack.soundScape.id
		} else {
			true
		}

		currentTrack.value = playerTrack
		queuedTrack = null
		completionListener = listener
		fadeFinished = false
		// Undoes any fade left over from the previous track.
		mainPlayer.setVolume(1.0f)
		active.value = true

		if(differentTrack) {
			// load the requested track on the main player
			mainPlayer.playTrack(playerTrack.path, playerTrack.soundScape.id, streamPosition)
		} else if(playingQueuedTrack.not()) {
			return
		}

		startPlayback()
	}

	private fun playOnSecondPlayer(playerTrack: PlayerTrack, streamPosition: Long) {
		// A track already on the second player is kept and the new request is dropped.
		if(secondPlayer.isPlaying()) return
		// Starts at volume 0, so the queued track stays silent until applyFadeOut raises it.
		secondPlayer.setVolume(0.0f)
		queuedTrack = playerTrack
		secondPlayer.playTrack(playerTrack.path, playerTrack.soundScape.id, streamPosition)
		secondPlayer.play()
	}

	private fun swapPlayers() {
		val mainTemp = mainPlayer
		mainPlayer = secondPlayer
		secondPlayer = mainTemp
		// Callbacks come off the demoted player, so its completion no longer resets the manager's
		// state.
		secondPlayer.setCompletionListener(null)
		secondPlayer.setPreparedListener(null)
		mainPlayer.setCompletionListener(mainPlayerCallbacks)
		mainPlayer.setPreparedListener(secondPlayerCallbacks)
	}

	// Lowers the volume of the main player during the last 8 seconds of the timer.
	private fun applyFadeIn(): Boolean {
		// Example: 2000 ms left gives 2000 / 8000 = 0.25 volume; above 8000 ms it returns false
		// and volumeRamp restores full volume.
		val milliseconds = timerManager.remainingTime.value!!
		if(milliseconds > FADE_LIMIT) {
			return false
		}

		val vol = milliseconds / FADE_LIMIT_FLOAT
		setVolume(vol)
		return true
	}


	private fun applyFadeOut(): Boolean {
		val position = getPosition()
		val duration =  getDuration()
		// crossfade into the second player during the last 8 seconds of the track
		if(position != 0L && duration - position <= FADE_LIMIT) {
			// Example: duration 180000 and position 176000 leave 4000 ms, so main is set to 0.5
			// and second to 0.5; position 0 never fades.
			val vol = (duration - position) / FADE_LIMIT_FLOAT
			setVolume(vol)
			secondPlayer.setVolume(1 - vol)
		} else {
			return false
		}

		return true
	}

	@SuppressWarnings("deprecation")
    private fun abandonAudioFocus() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			audioManager.abandonAudioFocus(focusListener)
		} else {
			audioManager.abandonAudioFocusRequest(focusRequest)
		}
	}

	companion object {
		// Fade duration in milliseconds.
		private const val FADE_LIMIT = 8000L
		/**
		 * A float divisor makes the volume a fraction rather than the result of Long integer
		 * division.
		 */
		private const val FADE_LIMIT_FLOAT = 8000.0f
	}

	class NetworkRestoreListener(private val networkMonitor: NetworkMonitor, private val playbackManager: AudioPlaybackManager) : NetworkMonitor.ConnectionListener {
		override fun onConnectionChanged() {
			// Resumes only while the playing flag is true, so playback paused before the outage
			// stays paused.
			if (networkMonitor.isConnected() && playbackManager.playing.value!!) {
				playbackManager.resumeOrPlay()
			}
		}
	}

}
