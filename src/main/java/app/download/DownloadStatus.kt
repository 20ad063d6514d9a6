package app.download

sealed class DownloadStatus

/**
 * Neither on disk nor in progress: never downloaded, or the download failed.
 */
object FailedStatus : DownloadStatus()

/**
 * [progress] from 0 to 1.
 */
data class ProgressStatus(val progress: Float) : DownloadStatus()

/**
 * The file is on disk.
 */
object CachedStatus : DownloadStatus()
