package app.player

/**
 * The floating mini-player as its presenter drives it.
 */
interface FloatingPlayerScreen {
    fun show()
    fun hide()
    fun setTitle(title: String)
    fun setAuthor(name: String)
    fun setPlaying(playing: Boolean)
    fun setTimerVisible(visible: Boolean)
    fun setLikeVisible(visible: Boolean)

    /** Played fraction, 0 to 1. */
    fun setProgress(progress: Float)
    fun updateTime(hours: Long, minutes: Long, seconds: Long)
    fun setLiked(liked: Boolean)
    fun navigateToSession()
}
