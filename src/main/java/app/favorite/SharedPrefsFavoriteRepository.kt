/*
 * Keeps the user's favorites in memory as observable live data and mirrors each add and remove
 * into one JSON string in shared preferences. The constructor reads that string back and drops ids
 * the catalog no longer offers, so catalog lookups run during construction. Add and remove replace
 * the whole list and rewrite the whole JSON. A separate stored flag records whether a first
 * favorite was marked.
 */
package app.favorite

import android.content.SharedPreferences
import app.favorite.FavoriteRepository.Favorite
import app.state.live.MutableStateLiveData
import app.state.live.StateLiveData
import catalog.CatalogRepository
import org.json.JSONObject

internal class SharedPrefsFavoriteRepository(
  private val preferences: SharedPreferences,
  private val catalogRepository: CatalogRepository,
) : FavoriteRepository {
  private val favorites: MutableStateLiveData<List<Favorite>> = MutableStateLiveData(emptyList())

  private var hasFirstFavorite: Boolean = preferences
    .getBoolean(HAS_FAVORITE_ADDED_KEY, false)

  init {
    val json = preferences.getString(FAVORITE_KEY, null)
    if (json != null) {
      val jsonObject = JSONObject(json)

      loadFavorites(jsonObject)
    }
  }

  /**
   * Produces an object keyed by id, e.g. {"abc": {"favorite_type": "playlist", "timestamp":
   * 1700}}; add refuses duplicate ids, so no key is overwritten.
   */
  private fun toJson(favorites: List<Favorite>): JSONObject {
    val json = JSONObject()
    for (favorite in favorites) {
      val favoriteJson = JSONObject().apply {
        put("favorite_type", favorite.type.toString())
        put("timestamp", favorite.timestampMs)
      }

      json.put(favorite.id, favoriteJson)
    }

    return json
  }

  private fun loadFavorites(json: JSONObject) {
    val keys = json.keys()

    val favorites = mutableListOf<Favorite>()
    while (keys.hasNext()) {
      val key = keys.next()
      // An id is kept if either lookup succeeds; the stored type is not checked against which
      // lookup matched.
      if (!catalogRepository.isPlaylistUnlocked(key) &&
        !catalogRepository.isSoundScapeAvailable(key)
      ) {
        // Skips items that are no longer available in the catalog.
        continue
      }

      val value = json.get(key)
      // A bare number is read as a soundscape whose value is the timestamp; JSONObject parses
      // numbers that fit in an int as Int and larger ones as Long, hence both branches.
      when (value) {
        is Long -> {
          favorites.add(Favorite(key, FavoriteType.SOUNDSCAPE, value))
        }
        is Int -> {
          favorites.add(Favorite(key, FavoriteType.SOUNDSCAPE, value.toLong()))
        }
        else -> if (value is JSONObject) {
          val type = FavoriteType.parse(value.getString("favorite_type"))
          val timestamp = value.getLong("timestamp")

          favorites.add(Favorite(key, type, timestamp))
        } else {
          // Thrown from init, so the repository cannot be constructed.
          throw Exception("Unknown value.")
        }
      }
    }

    // Dropped entries stay in preferences until the next add or remove rewrites the JSON from this
    // list.
    this.favorites.value = favorites
  }

  override fun add(favorite: Favorite) {
    if (contains(favorite.id)) {
      throw Exception("Repository already contains this favorite.")
    }

    // Never null, since the field starts as an empty list; plus returns a new list and leaves the
    // previous value unmodified.
    val favorites = favorites.value!!.plus(favorite)
    this.favorites.value = favorites

    val json = toJson(favorites)

    // apply writes to disk asynchronously, after the in-memory value has already changed.
    preferences.edit()
      .putString(FAVORITE_KEY, json.toString())
      .apply()
  }

  override fun observeAll(): StateLiveData<List<Favorite>> {
    return favorites
  }

  /**
   * Only this method sets the flag; add does not.
   */
  override fun markFirstFavoriteAdded() {
    hasFirstFavorite = true
    preferences.edit()
      .putBoolean(HAS_FAVORITE_ADDED_KEY, true)
      .apply()
  }

  override fun contains(id: String): Boolean {
    return favorites.value!!.find { favorite -> favorite.id == id } != null
  }

  override fun remove(favoriteId: String) {
    if (!contains(favoriteId)) {
      throw Exception("Repository doesn't contain this favorite.")
    }

    // The list holds at most one entry per id, so minus removes exactly that entry.
    val favorite = favorites.value!!.first { favorite -> favorite.id == favoriteId }
    val newFavorites = favorites.value!!.minus(favorite)
    favorites.value = newFavorites

    val json = toJson(newFavorites)
    preferences.edit()
      .putString(FAVORITE_KEY, json.toString())
      .apply()
  }

  /**
   * Answers from the field, which is read from preferences once at construction and then kept in
   * step by markFirstFavoriteAdded.
   */
  override fun isFirstFavoriteAdded(): Boolean = hasFirstFavorite

  companion object {
    private const val FAVORITE_KEY = "favorite_json"
    private const val HAS_FAVORITE_ADDED_KEY = "first_favorite_soundscape"
  }
}
