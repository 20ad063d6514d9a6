package picker

import playlist.Playlist

interface PresenterListener {
    fun onClose()
    fun onOpenStore()

    /**
     * [locked] is true when the user is not premium, so premium playlists cannot be chosen.
     */
    fun onPlaylistsLoaded(playlists: List<Playlist>, currentPlaylist: Playlist, locked: Boolean)
}
