package catalog

import playlist.Playlist

/**
 * The parsed catalog: every soundscape, the soundscapes of each objective, the playlists, the quick starts and
 * the explore tags.
 */
class Catalog(
    val soundScapes: List<SoundScape>,
    val soundScapesByObjective: Map<Objective, List<SoundScape>>,
    val playlists: List<Playlist>,
    val quickTherapy: QuickTherapy,
    val tags: List<Tag>
)
