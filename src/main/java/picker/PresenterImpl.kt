package picker

import app.analytics3.AnalyticsEvents
import app.premium.PremiumManager
import app.timer.TimerManager
import playback2.PlaybackController
import playlist.Playlist
import quickstart.QuickStartManager

class PresenterImpl(
    private val quickStartManager: QuickStartManager,
    private val playbackController: PlaybackController,
    private val timerManager: TimerManager,
    private val premiumManager: PremiumManager,
    private val analyticsEvents: AnalyticsEvents
) : Presenter {

    private var listener: PresenterListener? = null

    /**
     * The same instance is added in attach and removed in detach; a premium change redraws the locks.
     */
    private val premiumListener = PremiumManager.PremiumListener { showPlaylists() }

    override fun attach(listener: PresenterListener) {
        this.listener = listener
        premiumManager.addListener(premiumListener)
        showPlaylists()
    }

    override fun detach(listener: PresenterListener) {
        premiumManager.removeListener(premiumListener)
        if (this.listener === listener) {
            this.listener = null
        }
    }

    override fun goBack() {
        listener?.onClose()
    }

    /**
     * A premium playlist opens the store for a free user. Another playlist restarts the quick start on it,
     * keeping the time the quick start has left.
     */
    override fun select(playlist: Playlist) {
        val quickStart = quickStartManager.currentQuickStart
        if (quickStart == null) {
            listener?.onClose()
            return
        }
        if (playlist.isPremium && !premiumManager.isPremium()) {
            analyticsEvents.onBannerShown(AnalyticsEvents.BannerSource.QUICK_START)
            listener?.onOpenStore()
            return
        }
        val oldPlaylist = quickStartManager.getMainPlaylist()
        if (oldPlaylist.id == playlist.id) {
            return
        }
        val remaining = timerManager.remainingTime.value
        playbackController.startQuickStart(quickStart, quickStartManager.playlists.indexOfFirst { it.id == playlist.id })
        if (remaining != null && remaining > 0L) {
            timerManager.setTimerDuration(remaining)
        }
        analyticsEvents.onQuickStartPlaylistChanged(oldPlaylist.name, playlist.name, quickStart.name)
        showPlaylists()
    }

    /**
     * With no quick start running (it ended meanwhile) there is nothing to pick from, so the screen closes.
     */
    private fun showPlaylists() {
        if (quickStartManager.currentQuickStart == null) {
            listener?.onClose()
            return
        }
        listener?.onPlaylistsLoaded(
            quickStartManager.playlists,
            quickStartManager.getMainPlaylist(),
            !premiumManager.isPremium()
        )
    }
}
