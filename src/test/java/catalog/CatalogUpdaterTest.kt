package catalog

import android.content.Context
import android.os.Looper
import app.download.DownloadManager
import app.soundscape.files.SoundScapeFileUriProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubbackend.StubBackend
import tasks.TaskExecutorImpl
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CatalogUpdaterTest {

    private lateinit var backend: StubBackend

    @Before
    fun start() { backend = StubBackend.start() }

    @After
    fun stop() = StubBackend.stop()

    @Test
    fun theNewerCatalogIsFetchedOnceADayAndReadInstead() {
        val context: Context = RuntimeEnvironment.getApplication()
        val root = File(context.filesDir, "catalog-root").path
        val paths = object : SoundScapeFileUriProvider {
            override fun getRootPath() = root
            override fun getTempPath() = "$root/tmp"
            override fun getSoundScapesDirectory() = "$root/soundscapes"
            override fun getFilePath(filename: String) = "$root/soundscapes/$filename.opus"
            override fun getDownloadPath(filename: String) = filename
        }
        val preferences = context.getSharedPreferences("update_catalog", Context.MODE_PRIVATE)
        assertFalse(AssetReaderAccess.shippedCatalog(context, root).isSoundScapeAvailable("sleep_4"))

        val updater = CatalogUpdater(DownloadManager(TaskExecutorImpl()), paths, preferences)
        updater.initialize()
        val end = System.currentTimeMillis() + 10_000
        while (updater.status.value != CatalogStatusProvider.InitStatus.INITIALIZED && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(CatalogStatusProvider.InitStatus.INITIALIZED, updater.status.value)
        assertTrue(AssetReaderAccess.shippedCatalog(context, root).isSoundScapeAvailable("sleep_4"))

        // Fetched today: the next start is ready at once and asks the server nothing
        val before = backend.received("/media/catalog.json").size
        val next = CatalogUpdater(DownloadManager(TaskExecutorImpl()), paths, preferences)
        next.initialize()
        assertEquals(CatalogStatusProvider.InitStatus.INITIALIZED, next.status.value)
        assertEquals(before, backend.received("/media/catalog.json").size)
    }
}
