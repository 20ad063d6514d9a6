/*
 * Drives the content downloader through Robolectric and the stub backend. A tap on the player's
 * download button fetches the current track to its file, and a second tap deletes it. A missing
 * file ends failed, and a body cut off mid-copy ends failed and then succeeds when enqueued again.
 * Each test first calls start, which fakes media info and records every status change for .opus
 * targets into statuses; awaitEnd then polls until the last recorded status is cached or failed.
 * The store, path provider and track path generator all come from the shared app graph, so files
 * made by write appear in the store's listing.
 */
package app.download

import android.os.Looper
import android.view.View
import app.soundscape.files.SoundScapeFileStore
import catalog.Objective
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.session.SessionActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubbackend.StubBackend
import java.io.File

/** P8: the player screen downloads its track for offline from a signed media URL; the store lists and deletes it. */
@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {

    /**
     * A getter, so FlowApp.graph is read again on each use rather than captured once.
     */
    private val g get() = FlowApp.graph
    /**
     * Filled by the listener registered in start; awaitEnd stops on its last entry, and the tests
     * compare its first and last entries.
     */
    private val statuses = mutableListOf<DownloadStatus>()

    private fun start() {
        // Prepared players report a 300 000 ms track with a 50 ms preparation delay, so the player
        // screen works without real audio.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        g.contentDownloader.addListener(object : ContentDownloader.DownloadListener {
            override fun onStatusChanged(request: ContentDownloader.DownloadRequest, status: DownloadStatus) {
                if (request.path.endsWith(".opus")) statuses += status // not the catalog's own download
            }
        })
    }

    private fun awaitEnd() {
        // Polls for at most 10 s, sleeping 20 ms and idling the main looper each round so work
        // queued there runs; on timeout it returns anyway and the following asserts fail.
        val end = System.currentTimeMillis() + 10_000
        while (statuses.lastOrNull() !is CachedStatus && statuses.lastOrNull() !is FailedStatus && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Writes 16 bytes at the path the store uses for that name and sets the file's modification
     * time.
     */
    private fun write(name: String, modified: Long) = File(g.soundScapeFileUriProvider.getFilePath(name)).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(16) { 1 })
        setLastModified(modified)
    }

    @Test
    fun downloadsTheTrackOfThePlayerScreenListsItAndDeletesIt() {
        start()
        val store = g.soundScapeFileStore
        val tracks = g.trackPathGenerator
        // Dated a minute ahead so it lists before the track downloaded during the test; the next
        // file is not in the catalog and must not be listed.
        write("sleep_2_track", System.currentTimeMillis() + 60_000)
        write("not_in_catalog", System.currentTimeMillis())
        val relax = g.catalogRepository.getSoundScapesFor(Objective.RELAX)[0]
        val file = File(g.soundScapeFileUriProvider.getFilePath(relax.fileName))
        g.playbackController.setSoundScapes(listOf(relax), relax)
        // Before download the track plays from a signed HTTPS link to its .opus file carrying v, t
        // and s query parameters.
        val signed = Regex("https://.*/soundscapes/${relax.fileName}\\.opus\\?v=.+&t=.+&s=.+")
        assertTrue(g.playbackController.currentSoundScapeLiveData.value!!.path.matches(signed))

        val session = Robolectric.buildActivity(SessionActivity::class.java).setup().get()
        session.findViewById<View>(R.id.session_activity_download).performClick()
        awaitEnd()
        assertEquals(ProgressStatus(0f), statuses.first())
        assertEquals(CachedStatus, statuses.last())
        // The saved bytes equal the stub backend's file, and no .tmp file is left beside the
        // target.
        assertArrayEquals(File("stubs/backend/data/media/soundscapes/relax_1_track.opus").readBytes(), file.readBytes())
        assertFalse(File("${file.path}.tmp").exists())
        // Newest first, only what the catalog holds; the downloaded track now plays from its file.
        assertEquals(listOf("sleep_2_track", relax.fileName), store.fileNames)
        // Once downloaded, the generator gives the local file path instead of the signed URL.
        assertEquals(file.path, tracks.generatePath(relax.fileName))

        val deleted = mutableListOf<String>()
        store.addDeletionListener(object : SoundScapeFileStore.DeletionListener {
            override fun onSoundScapeDeleted(soundScapeId: String) { deleted += soundScapeId }
        })
        // A second tap on the downloaded track deletes it.
        session.findViewById<View>(R.id.session_activity_download).performClick()
        assertEquals(listOf(relax.id), deleted)
        assertFalse(file.exists())
        assertEquals(listOf("sleep_2_track"), store.fileNames)
        // With the file gone the generator falls back to the signed URL, and a second delete
        // returns false because nothing is left to delete.
        assertTrue(tracks.generatePath(relax.fileName).matches(signed))
        assertFalse(store.deleteSoundScape(relax.id))
    }

    @Test
    fun aMissingFileEndsFailedAndLeavesNothing() {
        start()
        val paths = g.soundScapeFileUriProvider
        val request = ContentDownloader.DownloadRequest(paths.getDownloadPath("no_such_track"), paths.getFilePath("no_such_track"))
        // A track with no file reports failed even before it is enqueued.
        assertEquals(FailedStatus, g.contentDownloader.getStatus(request))
        g.contentDownloader.enqueue(request, false)
        awaitEnd()
        assertEquals(FailedStatus, statuses.last())
        assertEquals(FailedStatus, g.contentDownloader.getStatus(request))
        assertFalse(File(request.path).exists())
    }

    @Test
    fun aBodyThatBreaksMidCopyEndsFailedAndALaterEnqueueDownloadsAgain() {
        start()
        val bytes = File("stubs/backend/data/media/soundscapes/relax_1_track.opus").readBytes()
        var served = 0
        // served counts requests: the first (served is 0) gets the truncated body, and every later
        // one gets the whole file.
        StubBackend.start().route("/media/soundscapes/broken_track.opus") { _, exchange ->
            if (served++ > 0) StubBackend.reply(exchange, 200, "audio/ogg", bytes)
            else exchange.run {
                // The first answer promises the whole file, sends half of it and ends the connection.
                sendResponseHeaders(200, bytes.size.toLong())
                responseBody.apply { write(bytes, 0, bytes.size / 2); flush() }
            }
        }
        val paths = g.soundScapeFileUriProvider
        val request = ContentDownloader.DownloadRequest(paths.getDownloadPath("broken_track"), paths.getFilePath("broken_track"))
        g.contentDownloader.enqueue(request, false)
        awaitEnd()
        // The early end of the body leaves the request failed, both in the last recorded status
        // and in getStatus.
        assertEquals(FailedStatus, statuses.last())
        assertEquals(FailedStatus, g.contentDownloader.getStatus(request))

        // Cleared so awaitEnd waits for the second download's end, not the failure already
        // recorded.
        statuses.clear()
        g.contentDownloader.enqueue(request, false)
        awaitEnd()
        assertEquals(CachedStatus, statuses.last())
        // The retry writes the complete file to the target path.
        assertArrayEquals(bytes, File(request.path).readBytes())
    }
}
