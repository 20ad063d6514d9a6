package app.download

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import tasks.TaskExecutorImpl
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DownloadManagerTest {

    @get:Rule val folder = TemporaryFolder()

    private val media = ByteArray(20_000) { (it % 251).toByte() }
    private lateinit var server: HttpServer
    private val statuses = mutableListOf<DownloadStatus>()
    private val manager = DownloadManager(TaskExecutorImpl())

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/media/") { exchange ->
            if (exchange.requestURI.path.endsWith("rain.opus")) {
                exchange.sendResponseHeaders(200, media.size.toLong())
                exchange.responseBody.use { it.write(media) }
            } else {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        server.start()
        manager.addListener(object : ContentDownloader.DownloadListener {
            override fun onStatusChanged(request: ContentDownloader.DownloadRequest, status: DownloadStatus) {
                statuses += status
            }
        })
    }

    @After
    fun stopServer() = server.stop(0)

    private fun request(name: String) = ContentDownloader.DownloadRequest(
        "http://127.0.0.1:${server.address.port}/media/$name?v=1&t=x&s=y",
        File(folder.root, "soundscapes/$name").path)

    private fun awaitEnd() {
        val end = System.currentTimeMillis() + 10_000
        while (statuses.lastOrNull() !is CachedStatus && statuses.lastOrNull() !is FailedStatus && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun downloadsToThePathThroughProgressThenReportsCached() {
        val request = request("rain.opus")
        assertEquals(FailedStatus, manager.getStatus(request))

        manager.enqueue(request, false)
        awaitEnd()

        assertEquals(ProgressStatus(0f), statuses.first())
        assertEquals(CachedStatus, statuses.last())
        assertArrayEquals(media, File(request.path).readBytes())
        assertEquals(CachedStatus, manager.getStatus(request))
        assertTrue(!File("${request.path}.tmp").exists())
    }

    @Test
    fun aMissingFileEndsFailedAndLeavesNothing() {
        val request = request("missing.opus")
        manager.enqueue(request, false)
        awaitEnd()

        assertEquals(FailedStatus, statuses.last())
        assertEquals(FailedStatus, manager.getStatus(request))
        assertTrue(!File(request.path).exists())
    }
}
