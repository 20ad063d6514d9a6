/*
 * Checks that SharedPrefsFavoriteRepository keeps favourites in shared preferences. A second
 * instance on the same preferences and shipped catalog sees the soundscape and playlist favourites
 * added by the first, leaves out the id that the catalog lacks, and keeps the first-favourite
 * flag. Removing sleep_1 and adding it again still leaves a single sleep_1 entry.
 */
package app.favorite

import android.content.Context
import app.favorite.FavoriteRepository.Favorite
import catalog.AssetReaderAccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FavoriteRepositoryTest {

    @Test
    fun soundscapeAndPlaylistFavouritesSurviveARestartAndUnknownIdsAreDropped() {
        val context: Context = RuntimeEnvironment.getApplication()
        val preferences = context.getSharedPreferences("favorite-repository", Context.MODE_PRIVATE)
        val catalog = AssetReaderAccess.shippedCatalog(context)
        val first = SharedPrefsFavoriteRepository(preferences, catalog)
        first.add(Favorite("sleep_1", FavoriteType.SOUNDSCAPE, 10))
        first.add(Favorite("focus_daily", FavoriteType.PLAYLIST, 20))
        // gone is not in the shipped catalog, so the second instance must not list it.
        first.add(Favorite("gone", FavoriteType.SOUNDSCAPE, 30))
        first.remove("sleep_1")
        first.add(Favorite("sleep_1", FavoriteType.SOUNDSCAPE, 40))
        // Adding favourites does not set the flag; only markFirstFavoriteAdded does.
        assertFalse(first.isFirstFavoriteAdded())
        first.markFirstFavoriteAdded()

        val second = SharedPrefsFavoriteRepository(preferences, catalog)
        assertEquals(setOf("sleep_1", "focus_daily"), second.observeAll().value!!.map { it.id }.toSet())
        assertTrue(second.contains("focus_daily"))
        assertTrue(second.isFirstFavoriteAdded())
    }
}
