/*
 * Drives a floating player screen from playback, timer and favorites LiveData. attach binds the
 * screen and registers six observers with observeForever. detach unbinds the screen, removes those
 * observers and cancels the progress ticker, so every attach needs a matching detach. Observer
 * callbacks push title, author, like state, play state, visibility and remaining time to the
 * screen. A self-reposting runnable polls position and duration to drive the progress bar. User
 * actions update the favorites repository or the player, and report analytics events.
 */
package app.player

import androidx.lifecycle.Observer
import app.analytics3.AnalyticsEvents
import app.audio.PlayerTrack
import app.favorite.FavoriteRepository
import app.favorite.FavoriteType
import app.review.ReviewTrigger
import app.time.TimeProvider
import app.timer.TimerManager
import playback2.PlaybackController
import mvp.BasePresenter
import tasks.TaskExecutor
import quickstart.QuickStartManager
import java.util.concurrent.TimeUnit

class SoundscapePresenter(
        private val flowPlayer: PlaybackController,
        private val storeRatingManager: ReviewTrigger,
        private val timerManager: TimerManager,
        private val taskExecutor: TaskExecutor,
        private val favoritesRepository: FavoriteRepository,
        private val timeProvider: TimeProvider,
        private val quickStartManager: QuickStartManager,
        private val analyticsEventSender: AnalyticsEvents
) : BasePresenter<FloatingPlayerScreen>(), FloatingPlayerPresenter {

    /**
     * Each observer is created once and reused, so the instance that attach passes to
     * observeForever is the same one that detach passes to removeObserver.
     */
    private val favoritesLive by lazy { favoritesObserver() }
    private val ratingEnabledLive by lazy { ratingEnabledObserver() }
    private val playingLive by lazy { playingObserver() }
    private val playerStateLive by lazy { playerStateObserver() }
    private val positionLive by lazy { positionObserver() }
    private val startedLive by lazy { startedObserver() }
    /**
     * Reposts itself every 500 ms while playing with a screen attached. onPlayingChanged and
     * detach cancel it.
     */
    private val progressTicker = object : Runnable {
        override fun run() {
            updateProgress()

            // keep going as long as we have a screen
            val hasScreen = getView() != null

            // and it's actually playing
            if (flowPlayer.isPlaying().value!! && hasScreen) {
                // Reposting this same instance lets removeCallbacks(progressTicker) cancel the
                // pending run.
                taskExecutor.postDelayed(this, 500L)
            }
        }
    }

    private fun favoritesObserver(): Observer<List<FavoriteRepository.Favorite>> {
        return Observer { onFavoritesChanged(it) }
    }

    /**
     * Ignored while a quick start is active, when the like control is hidden. Otherwise the like
     * state is recomputed for the current track through contains, not read from the delivered
     * list.
     */
    private fun onFavoritesChanged(favorites: List<FavoriteRepository.Favorite>?) {
        if (quickStartManager.currentQuickStart != null) {
            return
        }
        updateFavoriteState()
    }

    private fun ratingEnabledObserver(): Observer<Boolean> {
        return Observer { onRatingEnabled(it) }
    }

    /**
     * Fed by isTimerActiveLiveData, so the screen's timer is visible exactly while a timer is
     * active.
     */
    private fun onRatingEnabled(it: Boolean) {
        getView()!!.setTimerVisible(it)
    }

    private fun playingObserver(): Observer<Boolean> {
        return Observer { onPlayingChanged(it) }
    }

    private fun onPlayingChanged(playing: Boolean?) {
        // we're adding new ones below if we're still playing so always make sure we're reset
        taskExecutor.removeCallbacks(progressTicker)

        if (playing!!) {
            // post runs the ticker without delay. After that, the ticker repeats itself every 500
            // ms while playback continues.
            getView()!!.setPlaying(true)
            // start ticking the progress
            taskExecutor.post(progressTicker)
        } else {
            getView()!!.setPlaying(false)
        }
    }

    private fun startedObserver(): Observer<Boolean> {
        return Observer { onStartedChanged(it) }
    }

    private fun onStartedChanged(started: Boolean?) {
        applyStartedState(started!!)
    }

    private fun playerStateObserver(): Observer<PlayerTrack> {
        return Observer { onPlayerStateChanged(it) }
    }

    /**
     * A null track is skipped, so the screen keeps its previous title and author.
     */
    private fun onPlayerStateChanged(it: PlayerTrack?) {
        it?.let {
            getView()!!.let { view ->
                view.setTitle(it.soundScape.name)
                view.setAuthor(it.soundScape.creatorName)

                if (quickStartManager.currentQuickStart != null) {
                    // no favorites in quick start mode
                    view.setLikeVisible(false)
                } else {
                    view.setLikeVisible(true)

                    updateFavoriteState()
                }
            }
        }
    }

    private fun positionObserver(): Observer<Long> {
        return Observer { onPositionChanged(it) }
    }

    private fun onPositionChanged(position: Long?) {
        // Remaining time is shown only while a timer is active. The milliseconds are split into
        // hours, minutes and seconds, for example 3,725,000 ms gives 1 h, 2 min and 5 s. Hours
        // wrap at 24.
        if (flowPlayer.isTimerActiveLiveData().value!!) {
            getView()!!.updateTime(TimeUnit.MILLISECONDS.toHours(position!!) % 24,
                                             TimeUnit.MILLISECONDS.toMinutes(position) % 60,
                                             TimeUnit.MILLISECONDS.toSeconds(position) % 60)
        }
    }

    override fun attach(screen: FloatingPlayerScreen) {
        // The handlers call getView()!!, and observeForever delivers an already-set value at
        // once, so registration has to follow this call.
        attachView(screen)

        // Registered with observeForever, so each observer must be removed in detach or it keeps
        // this presenter referenced.
        favoritesRepository.observeAll().observeForever(favoritesLive)
        flowPlayer.isStartedLiveData().observeForever(startedLive)
        flowPlayer.isPlaying().observeForever(playingLive)
        flowPlayer.getCurrentSoundScapeLiveData().observeForever(playerStateLive)
        flowPlayer.isTimerActiveLiveData().observeForever(ratingEnabledLive)
        timerManager.getRemainingTime().observeForever(positionLive)
    }

    override fun detach(screen: FloatingPlayerScreen) {
        // Removing the pending ticker here stops the progress from updating after the screen is
        // gone.
        detachView(screen)

        favoritesRepository.observeAll().removeObserver(favoritesLive)
        taskExecutor.removeCallbacks(progressTicker)
        flowPlayer.isStartedLiveData().removeObserver(startedLive)
        flowPlayer.isPlaying().removeObserver(playingLive)
        flowPlayer.getCurrentSoundScapeLiveData().removeObserver(playerStateLive)
        flowPlayer.isTimerActiveLiveData().removeObserver(ratingEnabledLive)
        timerManager.getRemainingTime().removeObserver(positionLive)
    }

    private fun getDurationMillis(): Long {
        var duration: Long = flowPlayer.getDuration()

        // A non-zero player duration is returned as is. Otherwise this falls back to the track's
        // durationInSeconds, or 0 with no track.
        if (duration != 0L) {
            return duration
        }

        duration = 0

        flowPlayer.getCurrentSoundScapeLiveData().value?.let {
            it.soundScape?.let {
                // For example, 180 seconds becomes 180,000 ms.
                duration = TimeUnit.SECONDS.toMillis(it.durationInSeconds)
            }
        }

        return duration
    }

    private fun applyStartedState(started: Boolean) {
        if (started) {
            this.getView()!!.show()
        } else {
            this.getView()!!.hide()
        }
    }

    /**
     * Each nested let skips on null, so with no track, soundscape or id the like state on the
     * screen is left unchanged.
     */
    private fun updateFavoriteState() {
        flowPlayer.getCurrentSoundScapeLiveData().value?.let {
            it.soundScape?.let {
                it.id?.let {
                    getView()!!.setLiked(favoritesRepository.contains(it))
                }
            }
        }
    }

    /**
     * The fraction is position divided by duration, for example 45,000 ms of 180,000 ms gives
     * 0.25. An unknown duration of 0 reports 0 instead of dividing by zero.
     */
    private fun updateProgress() {
        val duration = getDurationMillis()
        val progress = flowPlayer.getPosition()
        var percentage = 0f

        if (duration != 0L) {
            percentage = progress / duration.toFloat()
        }

        getView()!!.setProgress(percentage)
    }

    /**
     * Flips the favorite status of the current soundscape. Only an addition records the current
     * time and sends the added-to-favorites event.
     */
    override fun toggleLike() {
        val soundScape = flowPlayer.getCurrentSoundScapeLiveData().value!!.soundScape
        val id = soundScape.id

        if (favoritesRepository.contains(id)) {
            favoritesRepository.remove(id)
        } else {
            val favorite = FavoriteRepository.Favorite(id, FavoriteType.SOUNDSCAPE, timeProvider.currentTimeMillis())
            favoritesRepository.add(favorite)
            analyticsEventSender.onSoundscapeAddedToFavorites(id, soundScape.name, soundScape.mainCategory,
                                                              AnalyticsEvents.PlayerSource.FLOATING_PLAYER)
        }

        // After either an add or a remove, reports the count of SOUNDSCAPE favorites, taken from
        // the repository's current LiveData value.
        analyticsEventSender.onPlaybackProgress(favoritesRepository.observeAll().value!!.filter { it.type == FavoriteType.SOUNDSCAPE }.size)

        // The first toggle of either kind sets the flag and fires the SOUNDSCAPE_LIKED review
        // trigger. Later toggles skip this block.
        if (!favoritesRepository.isFirstFavoriteAdded) {
            favoritesRepository.markFirstFavoriteAdded()
            storeRatingManager.onTrigger(ReviewTrigger.Trigger.SOUNDSCAPE_LIKED)
        }

        // Refreshes the like icon from the repository right after the change.
        updateFavoriteState()
    }

    override fun togglePlayPause() {
        flowPlayer.togglePlayPause()
        // The reported action comes from isPlaying, read right after togglePlayPause.
        val action = if (flowPlayer.isPlaying().value!!) AnalyticsEvents.PlaybackAction.PLAY
                     else AnalyticsEvents.PlaybackAction.PAUSE
        analyticsEventSender.onPlaybackActionSelected(action)
    }

    override fun openSession() {
        // The opened event is sent before navigation.
        analyticsEventSender.onPlayerOpened()
        getView()!!.navigateToSession()
    }
}
