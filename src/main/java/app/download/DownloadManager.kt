/*
 * Downloads each request's URL over OkHttp into a temporary file beside its target path, renames
 * it into place, and posts every state change to listeners through the task executor. The requests
 * map holds the live status of each in-flight download: enqueue inserts a ProgressStatus, the copy
 * loop replaces it with newer progress, and the response or failure callback removes it. getStatus
 * combines that map with the file on disk, so anything neither cached nor pending reads as
 * FailedStatus.
 */
package app.download

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import tasks.TaskExecutor

class DownloadManager(private val taskExecutor: TaskExecutor) : ContentDownloader {

    private val client = OkHttpClient.Builder().build()

    private val listeners = mutableListOf<ContentDownloader.DownloadListener>()
    /**
     * Lookups go through findRequestStatus, which compares URLs without their query string, so
     * requests differing only in query parameters share one status.
     */
    private val requests = ConcurrentHashMap<ContentDownloader.DownloadRequest, DownloadStatus>()

    override fun addListener(listener: ContentDownloader.DownloadListener) {
        // Duplicate registrations are ignored, so a listener receives each posted status once.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    override fun removeListener(listener: ContentDownloader.DownloadListener) {
        listeners.remove(listener)
    }

    override fun enqueue(request: ContentDownloader.DownloadRequest, force: Boolean) {
        val status = getStatus(request)
        val isDownloaded = status == CachedStatus
        val canDownload = !isDownloaded && status != FailedStatus
        // A download starts only when the status is FailedStatus (which also means nothing cached
        // or pending) or when the file is cached and force is set; a pending ProgressStatus or an
        // unforced cached file just re-posts the current status.
        if ((!force && isDownloaded) || canDownload) {
            postStatus(request, status)
            return
        }

        val progressStatus = ProgressStatus(0F)
        requests[request] = progressStatus
        postStatus(request, progressStatus)

        val httpRequest = Request.Builder()
            .url(request.url)
            .build()
        val call = client.newCall(httpRequest)
        call.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val body = response.body
                val status = if (response.isSuccessful && body != null) {
                    // Download into a temporary file, then move it to the final path
                    val tempFile = File("${request.path}.tmp")
                    val dir = tempFile.parentFile!!
                    if (!dir.exists()) dir.mkdirs()
                    val contentLength = body.contentLength()
                    val stream = body.byteStream()
                    try {
                        stream.use { copyToFile(tempFile, it, request, contentLength) }
                    } catch (e: IOException) {
                        // A read or write error takes the same path as a network failure, removing
                        // the request and posting FailedStatus; the temporary file is left where
                        // it is.
                        onFailure(call, e)
                        return
                    }
                    File(request.path).also(tempFile::renameTo)
                    CachedStatus
                } else {
                    response.close()
                    FailedStatus
                }
                // The request leaves the map only after its final status has been posted.
                postStatus(request, status)
                requests.remove(request)
            }

            override fun onFailure(call: Call, e: IOException) {
                requests.remove(request)
                postStatus(request, FailedStatus)
            }
        })
    }

    override fun getStatus(request: ContentDownloader.DownloadRequest): DownloadStatus =
        when {
            isFileCached(request.path) -> CachedStatus
            else -> findRequestStatus(request) ?: FailedStatus
        }

    // Pending requests are matched by their URL without the query string
    private fun findRequestStatus(request: ContentDownloader.DownloadRequest): DownloadStatus? {
        val targetUrl = request.url.split("?")[0]
        return requests.keys.firstOrNull { it.url.split("?")[0] == targetUrl }?.let { requests[it] }
    }

    private fun isFileCached(path: String): Boolean {
        val file = File(path)
        // A zero-length file counts as not cached, so getStatus falls through to the pending
        // status or FailedStatus.
        return file.exists() && file.length() > 0
    }

    private fun postStatus(request: ContentDownloader.DownloadRequest, status: DownloadStatus) {
        // Listeners are notified through the task executor rather than on the OkHttp callback
        // thread.
        taskExecutor.post { notifyListeners(request, status) }
    }

    private fun notifyListeners(request: ContentDownloader.DownloadRequest, status: DownloadStatus) {
        listeners.forEach { listener -> listener.onStatusChanged(request, status) }
    }

    private fun copyToFile(file: File, stream: InputStream, request: ContentDownloader.DownloadRequest, contentLength: Long) {
        FileOutputStream(file).use { _ ->
            FileOutputStream(file).use { fileOutputStream ->
                val buffer = ByteArray(BUFFER_SIZE)
                var bytesRead: Int
                var totalBytesRead = 0
                var lastProgressUpdateTime = System.currentTimeMillis()
                while (stream.read(buffer).also { bytesRead = it } >= 0) {
                    fileOutputStream.write(buffer, 0, bytesRead)
                    totalBytesRead += bytesRead
                    // Progress is posted at most once per interval and only when the server
                    // reported a positive length; 4096 of 10000 bytes gives 0.4096.
                    if (contentLength > 0 && System.currentTimeMillis() - lastProgressUpdateTime > PROGRESS_UPDATE_INTERVAL) {
                        ProgressStatus(progress = totalBytesRead.toFloat() / contentLength).let { progress ->
                            requests[request] = progress
                            postStatus(request, progress)
                        }
                        lastProgressUpdateTime = System.currentTimeMillis()
                    }
                }
                fileOutputStream.flush()
            }
        }
    }

    companion object {
        /**
         * Milliseconds between progress posts.
         */
        const val PROGRESS_UPDATE_INTERVAL = 16L
        const val BUFFER_SIZE = 4 * 1024
    }
}
