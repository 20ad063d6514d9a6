package playback3

/**
 * Sealed, so a when over its subclasses can be exhaustive.
 */
sealed class PlaybackAction

/** The soundscape is not downloaded. */
object DownloadNotStarted : PlaybackAction()

/** Download under way, [progress] from 0 to 1. */
data class DownloadInProgress(val progress: Float) : PlaybackAction()

/** The soundscape is downloaded. */
object Downloaded : PlaybackAction()
