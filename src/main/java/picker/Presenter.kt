package picker

import playlist.Playlist

/**
 * The quick-start playlist picker: the playlists of the running quick start, one of them the main one.
 */
interface Presenter {
    fun attach(listener: PresenterListener)
    fun detach(listener: PresenterListener)
    fun goBack()
    fun select(playlist: Playlist)
}
