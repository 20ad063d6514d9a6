/*
 * Picks one playlist per Objective and rotates that choice by one step on each new calendar day. A
 * rotation index and the last seen day count are both kept in SharedPreferences. Construction
 * bumps the index when the day changed and then selects the playlists once, so getPlaylist only
 * reads that cached map.
 */
package app.playlist

import android.content.SharedPreferences
import app.time.TimeProvider
import catalog.CatalogRepository
import catalog.Objective
import playlist.Playlist
import java.util.concurrent.TimeUnit

internal class PlaylistRotator(
    private val catalogRepository: CatalogRepository,
    private val timeProvider: TimeProvider,
    private val sharedPreferences: SharedPreferences
) : PlaylistSource {
    private val selectedPlaylists = HashMap<Objective, Playlist>()
    /**
     * Persisted rotation counter; it starts at 0 when nothing is stored yet.
     */
    private var playlistIndex: Int = sharedPreferences.getInt(PLAYLIST_INDEX_KEY, 0)

    init {
        // The index grows by exactly one per construction on a new day, however many days have
        // passed since the last run.
        if (isNewDay()) {
            playlistIndex++
            sharedPreferences.edit()
                .putInt(PLAYLIST_INDEX_KEY, playlistIndex)
                .apply()
        }
        selectPlaylists()
    }

    override fun getPlaylist(objective: Objective): Playlist {
        // getValue throws NoSuchElementException for a missing key; selectPlaylists fills an entry
        // for every Objective value.
        return selectedPlaylists.getValue(objective)
    }

    private fun isNewDay(): Boolean {
        // Whole days since the epoch, truncated; for example 90000000 ms (25 hours) gives day 1.
        val currentNumberOfDays = TimeUnit.MILLISECONDS.toDays(timeProvider.currentTimeMillis())
        val numberOfDaysSince1970 =
            sharedPreferences.getLong(NUMBER_DAYS_SINCE_1970_KEY, -1L)
        val isNewDay =
            numberOfDaysSince1970 != -1L && currentNumberOfDays - numberOfDaysSince1970 >= 1L
        // On the first run only today's day count is stored and false is returned, so the index
        // starts unchanged.
        if (isNewDay || numberOfDaysSince1970 == -1L) {
            sharedPreferences
                .edit()
                .putLong(NUMBER_DAYS_SINCE_1970_KEY, currentNumberOfDays)
                .apply()
        }
        return isNewDay
    }

    private fun selectPlaylists() {
        for (objective in Objective.values()) {
            val playlists = catalogRepository.getPlaylistsFor(objective)
            // Wraps the shared index separately per objective; for example, index 7 with 3
            // playlists picks element 1. An empty list throws ArithmeticException here.
            val index = playlistIndex % playlists.size
            selectedPlaylists[objective] = playlists[index]
        }
    }

    internal companion object {
        const val PLAYLIST_INDEX_KEY = "playlist_index.key"
        const val NUMBER_DAYS_SINCE_1970_KEY = "number_days_since_1970.key"
    }
}
