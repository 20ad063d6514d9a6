package app.playlist

import catalog.Objective
import playlist.Playlist

/**
 * The daily playlist of each objective.
 */
interface PlaylistSource {
    fun getPlaylist(objective: Objective): Playlist
}
