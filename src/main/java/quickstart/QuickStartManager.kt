package quickstart

import catalog.QuickStart
import playlist.Playlist

/**
 * The quick starts in display order, the chosen one, its playlists and its main playlist.
 */
interface QuickStartManager {
    var currentQuickStart: QuickStart?
    val playlists: List<Playlist>
    fun getQuickStarts(): List<QuickStart>
    fun setMainPlaylistId(playlistId: String)
    fun getMainPlaylist(): Playlist
}
