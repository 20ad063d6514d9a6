package app.player

/**
 * What the floating mini-player tells its presenter.
 */
interface FloatingPlayerPresenter {
    fun toggleLike()
    fun togglePlayPause()
    fun attach(screen: FloatingPlayerScreen)
    fun detach(screen: FloatingPlayerScreen)
    fun openSession()
}
