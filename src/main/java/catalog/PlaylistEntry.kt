package catalog

import playlist.Playlist

/**
 * A playlist entry inside a tag.
 */
data class PlaylistEntry(val playlist: Playlist) : TagItem()
