package app.download

/**
 * Downloads media files to local paths and reports each request's status to its listeners.
 */
interface ContentDownloader {

    fun addListener(listener: DownloadListener)

    fun removeListener(listener: DownloadListener)

    fun enqueue(request: DownloadRequest, force: Boolean)

    fun getStatus(request: DownloadRequest): DownloadStatus

    interface DownloadListener {
        fun onStatusChanged(request: DownloadRequest, status: DownloadStatus)
    }

    /**
     * [url] to fetch, [path] of the local file it is saved to.
     */
    data class DownloadRequest(val url: String, val path: String)
}
