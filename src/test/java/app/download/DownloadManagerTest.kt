package app.download

import android.os.Looper
import app.soundscape.files.FileUriProviderImpl
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
class DownloadManagerTest {

    private val statuses = mutableListOf<DownloadStatus>()
    private val manager = DownloadManager(TaskExecutorImpl())
    private val paths = FileUriProviderImpl(RuntimeEnvironment.getApplication(), UrlSigner("1.0"))

    @Before
    fun start() {
        StubBackend.start()
        manager.addListener(object : ContentDownloader.DownloadListener {
            override fun onStatusChanged(request: ContentDownloader.DownloadRequest, status: DownloadStatus) {
                statuses += status
            }
        })
    }

    @After
    fun stop() = StubBackend.stop()

    private fun request(fileName: String) =
        ContentDownloader.DownloadRequest(paths.getDownloadPath(fileName), paths.getFilePath(fileName))

    private fun awaitEnd() {
        val end = System.currentTimeMillis() + 10_000
        while (statuses.lastOrNull() !is CachedStatus && statuses.lastOrNull() !is FailedStatus && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun downloadsASignedMediaUrlToTheSoundscapesDirectory() {
        val request = request("relax_1_track")
        assertEquals(FailedStatus, manager.getStatus(request))

        manager.enqueue(request, false)
        awaitEnd()

        assertEquals(ProgressStatus(0f), statuses.first())
        assertEquals(CachedStatus, statuses.last())
        assertArrayEquals(File("stubs/backend/data/media/soundscapes/relax_1_track.opus").readBytes(), File(request.path).readBytes())
        assertEquals(CachedStatus, manager.getStatus(request))
        assertTrue(!File("${request.path}.tmp").exists())
    }

    @Test
    fun aMissingFileEndsFailedAndLeavesNothing() {
        val request = request("no_such_track")
        manager.enqueue(request, false)
        awaitEnd()

        assertEquals(FailedStatus, statuses.last())
        assertEquals(FailedStatus, manager.getStatus(request))
        assertTrue(!File(request.path).exists())
    }
}
