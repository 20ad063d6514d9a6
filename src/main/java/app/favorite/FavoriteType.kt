/*
 * Names the two kinds of favorite and converts them to and from the lowercase strings used in
 * stored favorite JSON.
 */
package app.favorite

enum class FavoriteType {
  SOUNDSCAPE, PLAYLIST;

  companion object {
    fun parse(type: String): FavoriteType {
      return if (type == "soundscape") {
        SOUNDSCAPE
      } else if (type == "playlist") {
        PLAYLIST
      } else {
        // Any other string, including different casing such as "Playlist", throws.
        throw IllegalStateException("Favorite type \"$type\" is unknown.")
      }
    }
  }

  override fun toString(): String {
    return when (this) {
      SOUNDSCAPE -> "soundscape"
      PLAYLIST -> "playlist"
    }
  }
}
