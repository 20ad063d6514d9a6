/*
 * Lists the player screen's input events for its presenter, which as an MvpView of PlaybackScreen
 * is attached to and detached from that screen.
 */
package playback3

import mvp.MvpView

/**
 * What the player screen tells its presenter.
 */
interface PlaybackContract : MvpView<PlaybackScreen> {
    fun onCloseClicked()
    fun onPreviousClicked()
    fun onNextClicked()
    fun onCancelTimerClicked()
    fun onSeekStarted()
    fun onSeekChanged(progress: Float)
    fun onSeekStopped(progress: Float)
    fun onTimerClicked()
    fun onPlayPauseClicked()
    fun onBackPressed()
    fun onFavoriteClicked()
    fun onDownloadClicked()
    fun onMoreClicked()
}
