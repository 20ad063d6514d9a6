package catalog

/**
 * An explore tag: its id, its shown name and its items (playlists and soundscapes) in catalog order.
 */
class Tag(val id: String, val name: String, val items: List<TagItem>)
