/*
 * Checks PlaylistRotator with a settable clock and shared preferences. Each objective gets a
 * playlist of that objective. New rotators on the same preferences return the same playlists later
 * that day, and a different one for every objective once the day changes.
 */
package app.playlist

import android.content.Context
import app.time.TimeProvider
import catalog.AssetReaderAccess
import catalog.Objective
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PlaylistRotatorTest {

    @Test
    fun theDailyPlaylistOfEachObjectiveChangesOnceANewDayStarts() {
        val context: Context = RuntimeEnvironment.getApplication()
        val catalog = AssetReaderAccess.shippedCatalog(context)
        val preferences = context.getSharedPreferences("playlist_rotation", Context.MODE_PRIVATE)
        // 20 000 days after the epoch plus 9 h; adding 10 h gives 19 h into that day, and adding 6
        // h more gives 1 h into day 20 001.
        var now = TimeUnit.DAYS.toMillis(20_000) + TimeUnit.HOURS.toMillis(9)
        val clock = TimeProvider { now }

        val first = PlaylistRotator(catalog, clock, preferences)
        val today = Objective.values().map { first.getPlaylist(it) }
        Objective.values().forEach { assertEquals(it, first.getPlaylist(it).objective) }

        now += TimeUnit.HOURS.toMillis(10)
        assertEquals(today, Objective.values().map { PlaylistRotator(catalog, clock, preferences).getPlaylist(it) })

        now += TimeUnit.HOURS.toMillis(6)
        val tomorrow = Objective.values().map { PlaylistRotator(catalog, clock, preferences).getPlaylist(it) }
        Objective.values().indices.forEach { assertNotEquals(today[it], tomorrow[it]) }
    }
}
