package app.soundscape.files

import app.download.UrlSigner
import catalog.AssetReaderAccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tasks.TaskExecutorImpl
import trackpath.LocalFirstTrackPathGenerator
import app.download.DownloadManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SoundScapeFilesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val paths = FileUriProviderImpl(app, UrlSigner("1.0"))

    private fun write(name: String, modified: Long) = File(paths.getFilePath(name)).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(16) { 1 })
        setLastModified(modified)
    }

    @Test
    fun tracksPlayFromTheDownloadedFileElseFromASignedUrl() {
        val tracks = LocalFirstTrackPathGenerator(paths)
        val url = tracks.generatePath("rain_track")
        assertTrue(url.startsWith("https://") && url.contains("/soundscapes/rain_track.opus?v=1.0&t="))
        assertTrue(url.contains("&s="))

        write("rain_track", 1_000)
        assertEquals(paths.getFilePath("rain_track"), tracks.generatePath("rain_track"))
    }

    @Test
    fun listsDownloadedCatalogSoundscapesNewestFirstAndDeletes() {
        write("relax_1_track", 1_000)
        write("sleep_2_track", 3_000)
        write("not_in_catalog", 2_000)
        val catalog = AssetReaderAccess.shippedCatalog(app, paths.rootPath)
        val store = SoundScapeFileStoreImpl(paths, catalog, DownloadManager(TaskExecutorImpl()))
        assertEquals(listOf("sleep_2_track", "relax_1_track"), store.fileNames)

        val deleted = mutableListOf<String>()
        store.addDeletionListener(object : SoundScapeFileStore.DeletionListener {
            override fun onSoundScapeDeleted(soundScapeId: String) { deleted += soundScapeId }
        })
        assertTrue(store.deleteSoundScape("sleep_2"))
        assertEquals(listOf("sleep_2"), deleted)
        assertEquals(listOf("relax_1_track"), store.fileNames)
        assertFalse(store.deleteSoundScape("sleep_2"))
    }
}
