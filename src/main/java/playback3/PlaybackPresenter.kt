/*
 * Drives the playback screen by mirroring the player's playing, loading and timer state, the
 * remaining time, the current track, favorites and download status onto a PlaybackScreen. It also
 * turns screen events into player, timer, favorite and download calls. attachView registers the
 * observers and listeners and detachView removes them again, so the two must stay paired; while a
 * quick start is active, the favorites, track and download hooks are skipped on both sides.
 * Progress is refreshed by two self-reposting runnables on the TaskExecutor, one while playing and
 * one while paused, and onPlayingChanged keeps only one of them queued.
 */
package playback3

import app.analytics3.AnalyticsEvents
import app.download.CachedStatus
import app.download.ContentDownloader
import app.download.DownloadStatus
import app.download.FailedStatus
import app.download.ProgressStatus
import app.favorite.FavoriteRepository
import app.favorite.FavoriteRepository.Favorite
import app.favorite.FavoriteType
import app.review.ReviewTrigger
import app.soundscape.files.SoundScapeFileStore
import app.soundscape.files.SoundScapeFileUriProvider
import app.time.TimeProvider
import app.timer.TimerManager
import app.audio.PlayerTrack
import mvp.BasePresenter
import tasks.TaskExecutor
import playback2.PlaybackController
import quickstart.QuickStartManager
import network.NetworkConnectionCardBroadcaster
import network.NetworkConnectionCardBroadcaster.NetworkConnectionListener
import androidx.lifecycle.Observer
import java.util.concurrent.TimeUnit

class PlaybackPresenter(
  private val flowPlayer: PlaybackController,
  private val storeRatingManager: ReviewTrigger,
  private val timerManager: TimerManager,
  private val contentDownloader: ContentDownloader,
  private val fileUriProvider: SoundScapeFileUriProvider,
  private val favoritesRepository: FavoriteRepository,
  private val networkConnectionCardBroadcaster: NetworkConnectionCardBroadcaster,
  private val taskExecutor: TaskExecutor,
  private val timeProvider: TimeProvider,
  private val soundScapeFileManager: SoundScapeFileStore,
  private val quickStartManager: QuickStartManager,
  private val analyticsEventSender: AnalyticsEvents
) : BasePresenter<PlaybackScreen>(), PlaybackContract {

  /**
   * True between onSeekStarted and onSeekStopped. While it is set, progressRunnable leaves the
   * progress bar alone so the user's drag is not overwritten.
   */
  private var scrubbing: Boolean = false
  /**
   * Request for the track on screen, set in onSessionChanged. The download listener ignores status
   * changes for any other path, and onDownloadClicked requires it to be set.
   */
  private var currentRequest: ContentDownloader.DownloadRequest? = null

  /**
   * Each lazy member is created once and reused, so the instance passed to observeForever or
   * addListener in attachView is the same one detachView later removes.
   */
  private val downloadListener by lazy { createDownloadListener() }
  private val favoritesLive by lazy { createFavoritesObserver() }
  private val enabledLive by lazy { createEnabledObserver() }
  private val networkListener by lazy { createNetworkListener() }
  private val loadingLive by lazy { createLoadingObserver() }
  private val playingLive by lazy { createPlayingObserver() }
  private val timeLive by lazy { createTimeObserver() }
  private val playbackStateLive by lazy { createSessionObserver() }
  private val quickStartListener: TimerManager.TimerListener = createQuickStartListener()

  /**
   * Refresh loop used while paused. It updates the seek bar, then reposts itself every 1.5 s until
   * playback starts or the view is detached.
   */
  private val seekRunnable = object : Runnable {
    override fun run() {
      updateSeekProgress()
      if (flowPlayer.isPlaying.value!! || view == null) {
        return
      }
      taskExecutor.postDelayed(this, 1500L)
    }
  }

  /**
   * Refresh loop used while playing. It updates the progress bar unless the user is scrubbing,
   * always updates the seek bar, and reposts itself every 500 ms only while playing and attached.
   */
  private val progressRunnable = object : Runnable {
    override fun run() {
      if (!scrubbing) {
        updateProgress()
      }
      updateSeekProgress()
      if (flowPlayer.isPlaying.value!! && view != null) {
        taskExecutor.postDelayed(this, 500L)
      }
    }
  }

  override fun onCloseClicked() {
    view!!.close()
  }

  override fun attachView(screen: PlaybackScreen) {
    super.attachView(screen)

    // With no current track there is nothing to show, so the screen closes before any observer is
    // registered.
    val status = flowPlayer.currentSoundScapeLiveData.value
    if (status == null) {
      screen.close()
      return
    }

    updateProgress()

    // During a quick start the screen shows the quick start's details and the main playlist name
    // instead of track, favorite and download state.
    if (hasPendingSession()) {
      val quickStart = quickStartManager.currentQuickStart!!
      screen.showQuickStart(
        quickStart.name,
        quickStart.coverName,
        quickStart.objective,
        quickStartManager.getMainPlaylist().name
      )
    } else {
      favoritesRepository.observeAll().observeForever(favoritesLive)
      flowPlayer.currentSoundScapeLiveData.observeForever(playbackStateLive)
      contentDownloader.addListener(downloadListener)
    }
    // These hooks are registered in both modes. observeForever delivers an already-set value at
    // once, so onPlayingChanged can start a refresh loop right here.
    flowPlayer.isPlaying.observeForever(playingLive)
    flowPlayer.isLoadingLiveData.observeForever(loadingLive)
    flowPlayer.isTimerActiveLiveData.observeForever(enabledLive)
    timerManager.remainingTime.observeForever(timeLive)
    networkConnectionCardBroadcaster.addListener(networkListener)
    timerManager.addTimerListener(quickStartListener)
  }

  override fun onPreviousClicked() {
    flowPlayer.previous()
    analyticsEventSender.onPlayerActionSelected(AnalyticsEvents.PlayerAction.PREVIOUS)
  }

  override fun onCancelTimerClicked() {
    // Stops the timer manager with the user-cancel reason, then clears the player's own timer as
    // well.
    timerManager.stopTimer(TimerManager.StopReason.USER_CANCELED_TIMER)
    flowPlayer.stopTimer()
  }

  override fun onSeekStarted() {
    scrubbing = true
  }

  override fun onTimerClicked() {
    view!!.showTimerSelection()
  }

  override fun onNextClicked() {
    flowPlayer.next()
    analyticsEventSender.onPlayerActionSelected(AnalyticsEvents.PlayerAction.NEXT)
  }

  override fun onPlayPauseClicked() = releasePlayer()

  override fun detachView(screen: PlaybackScreen) {
    // Both refresh loops are cancelled first so that neither runs after the view is gone.
    taskExecutor.removeCallbacks(progressRunnable)
    taskExecutor.removeCallbacks(seekRunnable)
    // Uses the same condition as attachView, so the favorites, track and download hooks are
    // removed only in the mode where they were added.
    if (!hasPendingSession()) {
      favoritesRepository.observeAll().removeObserver(favoritesLive)
      flowPlayer.currentSoundScapeLiveData.removeObserver(playbackStateLive)
      contentDownloader.removeListener(downloadListener)
    }
    flowPlayer.isPlaying.removeObserver(playingLive)
    flowPlayer.isLoadingLiveData.removeObserver(loadingLive)
    flowPlayer.isTimerActiveLiveData.removeObserver(enabledLive)
    timerManager.remainingTime.removeObserver(timeLive)
    networkConnectionCardBroadcaster.removeListener(networkListener)
    timerManager.removeTimerListener(quickStartListener)

    super.detachView(screen)
  }

  override fun onBackPressed() {
    view!!.close()
  }

  override fun onFavoriteClicked() {
    // An existing favorite is removed. Otherwise a SOUNDSCAPE favorite stamped with the current
    // time is added and the addition is reported.
    val soundScape = flowPlayer.currentSoundScapeLiveData.value!!.soundScape
    val id = soundScape.id
    val name = soundScape.name
    if (favoritesRepository.contains(id)) {
      favoritesRepository.remove(id)
    } else {
      val favorite = Favorite(id, FavoriteType.SOUNDSCAPE, timeProvider.currentTimeMillis())
      favoritesRepository.add(favorite)
      analyticsEventSender.onSoundscapeAddedToFavorites(
        id,
        name,
        soundScape.mainCategory,
        AnalyticsEvents.PlayerSource.SESSION
      )
    }
    // Sends the count of SOUNDSCAPE entries in the favorites LiveData's current value, which must
    // already be non-null.
    analyticsEventSender.onPlaybackProgress(
        favoritesRepository.observeAll().value!!.filter {
          it.type == FavoriteType.SOUNDSCAPE
        }.size
      )
    // Runs after either branch, so any click while the flag is unset sets it and fires the
    // SOUNDSCAPE_LIKED trigger once; later clicks skip this.
    if (!favoritesRepository.isFirstFavoriteAdded()) {
      favoritesRepository.markFirstFavoriteAdded()
      storeRatingManager.onTrigger(ReviewTrigger.Trigger.SOUNDSCAPE_LIKED)
    }
  }

  override fun onDownloadClicked() {
    // A failed download is enqueued again and one in progress is left alone. A cached one goes to
    // navigateWhenDownloaded, which deletes the stored files.
    when (contentDownloader.getStatus(currentRequest!!)) {
      is FailedStatus -> contentDownloader.enqueue(currentRequest!!, false)
      is ProgressStatus -> Unit
      is CachedStatus -> navigateWhenDownloaded()
    }
  }

  override fun onSeekStopped(progress: Float) {
    scrubbing = false

    // For example, a duration of 200000 ms at progress 0.25 seeks to 50000 ms and shows 150000 ms
    // remaining.
    val position = (duration * progress).toLong()
    val remaining = duration - position
    flowPlayer.seekTo(position)

    view!!.setTimes(position, remaining)
  }

  override fun onMoreClicked() {
    view!!.showMoreOptions()
  }

  override fun onSeekChanged(progress: Float) {
    // During a drag only the times label follows the finger; the player is moved only in
    // onSeekStopped.
    val position = (duration * progress).toLong()
    val remaining = duration - position

    view!!.setTimes(position, remaining)
  }

  private fun releasePlayer() = flowPlayer.togglePlayPause()

  private fun createDownloadListener() = object : ContentDownloader.DownloadListener {
    override fun onStatusChanged(
      request: ContentDownloader.DownloadRequest,
      status: DownloadStatus
    ) {
      // Only the request whose path matches the track on screen is handled.
      if (request.path != currentRequest?.path) {
        return
      }

      handleDownloadStatus(status)

      // The download event includes the number of file names the store now reports. If no track is
      // current by then, nothing is sent.
      if (status == CachedStatus) {
        val liveData = flowPlayer.currentSoundScapeLiveData
        val soundScape = liveData.value ?: return

        val item = soundScape.soundScape
        analyticsEventSender.onSoundscapeDownloaded(
          item.id,
          item.name,
          item.mainCategory,
          soundScapeFileManager.getFileNames().size
        )
      }
    }
  }

  private fun createFavoritesObserver() = Observer<List<Favorite>> { updateFavoriteState(it) }

  private fun createEnabledObserver(): Observer<Boolean> {
    return Observer<Boolean> { onEnabledChanged(it) }
  }

  private fun createNetworkListener() = object : NetworkConnectionListener {
    override fun onNetworkAvailable() {
      view!!.close()
    }
  }

  private fun createLoadingObserver(): Observer<Boolean> {
    return Observer<Boolean> { onLoadingChanged(it) }
  }

  private fun createPlayingObserver(): Observer<Boolean> {
    return Observer<Boolean> { onPlayingChanged(it) }
  }

  private fun createSessionObserver(): Observer<PlayerTrack> {
    return Observer<PlayerTrack> { onSessionChanged(it) }
  }

  private fun createQuickStartListener(): TimerManager.TimerListener {
    return object : TimerManager.TimerListener {
      override fun onTimerEnded() {

      }

      override fun onTimerStopped(stopReason: TimerManager.StopReason) {
        if (stopReason == TimerManager.StopReason.QUICK_START_ENDED) {
          // The player has just stopped and dropped its track: the refresh it posted must not run.
          taskExecutor.removeCallbacks(seekRunnable)
          view!!.close()
        }
      }
    }
  }

  private fun createTimeObserver(): Observer<Long> {
    return Observer<Long> { onTimeChanged(it) }
  }

  private fun onEnabledChanged(isEnabled: Boolean) {
    // The quick start session manages its own timer display
    if (quickStartManager.currentQuickStart != null) {
      return
    }
    view!!.setTimerEnabled(isEnabled)
  }

  private fun onLoadingChanged(loading: Boolean) {
    view!!.setLoading(loading)
  }

  /**
   * Both loops are removed before posting, so exactly one is queued even when play and pause
   * toggle quickly.
   */
  private fun onPlayingChanged(isPlaying: Boolean) {
    view!!.setPlaying(isPlaying)
    taskExecutor.removeCallbacks(progressRunnable)
    taskExecutor.removeCallbacks(seekRunnable)
    if (isPlaying) {
      taskExecutor.post(progressRunnable)
    } else {
      taskExecutor.post(seekRunnable)
    }
  }

  /**
   * Runs on every track change. currentRequest is replaced before handleDownloadStatus, so the
   * download listener starts matching the new track's path.
   */
  private fun onSessionChanged(track: PlayerTrack?) {
    val screen = view!!
    screen.showSoundScape(track!!.soundScape)
    // Reads the favorites value directly, because the favorites observer fires only when that list
    // changes.
    updateFavoriteState(favoritesRepository.observeAll().value!!)
    val request = createRequest()
    currentRequest = request
    handleDownloadStatus(contentDownloader.getStatus(request))
    updateProgress()
  }

  private fun onTimeChanged(timeMillis: Long) {
    // The time is shown only while the player's timer is active. For example, 3723000 ms gives 1
    // h, 2 min, 3 s, and hours wrap at 24.
    if (flowPlayer.isTimerActiveLiveData.value!!) {
      val screen = view!!
      val unit = TimeUnit.MILLISECONDS
      screen.setTimerTime(
        unit.toHours(timeMillis) % 24,
        unit.toMinutes(timeMillis) % 60,
        unit.toSeconds(timeMillis) % 60
      )
    }
  }

  private fun navigateWhenDownloaded() {
    val soundScape = flowPlayer.currentSoundScapeLiveData.value!!.soundScape
    // The action is reset to DownloadNotStarted only if the delete succeeds, after 500 ms, and
    // only if a view is still attached by then.
    if (soundScapeFileManager.deleteSoundScape(soundScape.id)) {
      taskExecutor.postDelayed({ onDownloadNavigate() }, 500L)
    }
  }

  private fun onDownloadNavigate() {
    view?.setDownloadAction(DownloadNotStarted)
  }

  private fun createRequest(): ContentDownloader.DownloadRequest {
    val soundScape = flowPlayer.currentSoundScapeLiveData.value!!.soundScape

    // Pairs the download path with the final file path, both derived from the track's file name.
    return ContentDownloader.DownloadRequest(
      fileUriProvider.getDownloadPath(soundScape.fileName),
      fileUriProvider.getFilePath(soundScape.fileName)
    )
  }

  private val duration: Long
    get() {
      val playerDuration = flowPlayer.duration
      // When the player reports 0, the track's own length is used instead; a 300 s track then
      // gives 300000 ms.
      return if (playerDuration == 0L) {
        TimeUnit.SECONDS.toMillis(flowPlayer.currentSoundScapeLiveData.value!!.soundScape.durationInSeconds)
      } else {
        playerDuration
      }
    }

  private fun hasPendingSession() = quickStartManager.currentQuickStart != null

  private fun handleDownloadStatus(status: DownloadStatus) {
    val action: PlaybackAction
    // A status in progress carries its fraction into DownloadInProgress and returns early. Failed
    // maps to DownloadNotStarted and cached maps to Downloaded.
    when (status) {
      is FailedStatus -> action = DownloadNotStarted
      is ProgressStatus -> {
        view!!.setDownloadAction(DownloadInProgress(status.progress))
        return
      }
      is CachedStatus -> action = Downloaded
    }
    view!!.setDownloadAction(action)
  }

  private fun updateFavoriteState(favorites: List<Favorite>) {
    val ids = favorites.map { it.id  }
    val soundScape = flowPlayer.currentSoundScapeLiveData.value!!
    view!!.setFavorite(ids.contains(soundScape.soundScape.id))
  }

  private fun updateProgress() {
    val duration = duration
    val position = flowPlayer.position
    // A zero duration gives progress 0 instead of a division by zero. For example, position 30000
    // of 120000 ms gives 0.25 with 90000 ms remaining.
    val progress = if (duration == 0L) 0F else position / duration.toFloat()
    val remaining = duration - position

    val screen = view!!
    screen.setProgress(progress)
    screen.setTimes(position, remaining)
    // While no sleep timer runs, the remaining time is also shown separately.
    if (!flowPlayer.isTimerActiveLiveData.value!!) {
      screen.setRemainingTime(remaining)
    }
  }

  private fun updateSeekProgress() {
    val duration: Long = duration
    // The seek bar uses the player's progress value rather than its position, measured against the
    // same duration.
    val position = flowPlayer.progress
    val progress = if (duration == 0L) 0F else position.toFloat() / duration.toFloat()

    view!!.setSeekProgress(progress)
  }

  companion object
}
