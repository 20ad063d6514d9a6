/*
 * Reads the catalog through AssetReaderAccess rooted in a temporary folder. The first test leaves
 * the folder empty, so the shipped catalog is used. The second writes a catalog file into the root
 * first, so that file replaces the shipped one. The first test walks every objective and samples
 * lookups by id, tag, file name and quick start. The second checks that a minimal downloaded file
 * leaves no playlists or tags.
 */
package catalog

import org.robolectric.RuntimeEnvironment
import discover.DiscoverCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogRepositoryTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Rooting the catalog in the per-test temporary folder keeps each test's written catalog
     * apart, and an empty folder falls back to the shipped file.
     */
    private fun repository(): CatalogRepository =
        AssetReaderAccess.shippedCatalog(RuntimeEnvironment.getApplication(), folder.root.path)

    @Test
    fun shippedCatalogIsParsedAndIndexed() {
        val catalog = repository()
        // For each objective, the playlists must be non-empty and all belong to that objective,
        // and the first quick-start entry must carry the objective's own key.
        Objective.values().forEach { objective ->
            assertTrue(catalog.getPlaylistsFor(objective).all { it.objective == objective })
            assertTrue(catalog.getPlaylistsFor(objective).isNotEmpty())
            assertEquals(objective.key, catalog.getQuickTherapy().quickStartOrder.getValue(objective).first().key)
        }
        // "category_meditate" counts as relax
        assertEquals(DiscoverCategory.RELAX, catalog.getSoundScape("relax_3").mainCategory)
        assertTrue(catalog.getSoundScapesFor(Objective.RELAX).any { it.id == "relax_3" })
        val first = catalog.getSoundScapes("nature")
        assertEquals("relax_1", first)
        val byFile = catalog.getSoundScapeByFileName("sleep_2_track")
        assertEquals("sleep_2", byFile.id)
        assertEquals(byFile, catalog.findSoundScape("sleep_2_track"))
        assertTrue(catalog.getTag("new").items.first() is PlaylistEntry)
        // quick_focus is found as a quick start but not as a soundscape, so the two availability
        // checks do not share ids.
        assertTrue(catalog.isQuickStartAvailable("quick_focus"))
        assertFalse(catalog.isSoundScapeAvailable("quick_focus"))
        assertEquals(3, catalog.getPlaylist("sleep_daily").benefices.size)
    }

    /**
     * Returns the id of the tag's first item; if that item is not a soundscape item, the cast
     * throws ClassCastException.
     */
    private fun CatalogRepository.getSoundScapes(tagId: String) =
        (getTag(tagId).items.first() as TagItemSoundScape).soundScape.id

    @Test
    fun downloadedCatalogReplacesTheShippedOne() {
        // The file holds one sleep-category soundscape and an empty quick-start list, and it has
        // no playlists or tags keys, so both lists must come back empty.
        folder.newFile(CatalogRepository2.CATALOG_FILE_NAME).writeText(
            """{"soundscapes":[{"id":"s","name":"S","file_name":"s_file","cover_name":"c","duration_in_seconds":60,
               "creator_name":"x","main_category_id":"category_sleep","is_premium":false}],
               "quick_starts":{"default_order":{"relax":[],"focus":[],"sleep":["sleep"]},"list":[]}}"""
        )
        val catalog = repository()
        assertEquals(listOf("s"), catalog.getSoundScapesFor(Objective.SLEEP).map { it.id })
        assertTrue(catalog.getPlaylists().isEmpty())
        assertTrue(catalog.getTags().isEmpty())
    }
}
