package catalog

import android.content.SharedPreferences
import app.download.CachedStatus
import app.download.ContentDownloader
import app.download.DownloadStatus
import app.download.FailedStatus
import app.soundscape.files.SoundScapeFileUriProvider
import app.state.live.MutableStateLiveData
import app.state.live.StateLiveData
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Fetches the newest catalog into the root path, where CatalogRepository2 reads it, at most once a day.
 * The status turns INITIALIZED when the fetch ends, whether it worked or not: the catalog already on the
 * device, or the shipped one, is used then.
 */
class CatalogUpdater(
    private val contentDownloader: ContentDownloader,
    private val fileUriProvider: SoundScapeFileUriProvider,
    private val preferences: SharedPreferences
) : CatalogStatusProvider {

    private val status = MutableStateLiveData(CatalogStatusProvider.InitStatus.INITIALIZING)
    private var started = false
    private val request by lazy {
        ContentDownloader.DownloadRequest(CATALOG_URL, File(fileUriProvider.rootPath, CatalogRepository2.CATALOG_FILE_NAME).path)
    }

    private val listener = object : ContentDownloader.DownloadListener {
        override fun onStatusChanged(request: ContentDownloader.DownloadRequest, status: DownloadStatus) {
            // Listeners are told while the downloader walks its list, so this one stays and ignores later news.
            if (request != this@CatalogUpdater.request || (status != CachedStatus && status != FailedStatus)) return
            if (this@CatalogUpdater.status.value == CatalogStatusProvider.InitStatus.INITIALIZED) return
            if (status == CachedStatus) {
                preferences.edit().putLong(KEY_LAST_UPDATE, System.currentTimeMillis()).apply()
            }
            this@CatalogUpdater.status.value = CatalogStatusProvider.InitStatus.INITIALIZED
        }
    }

    override fun getStatus(): StateLiveData<CatalogStatusProvider.InitStatus> = status

    override fun initialize() {
        if (started) return
        started = true
        val lastUpdate = preferences.getLong(KEY_LAST_UPDATE, 0L)
        if (System.currentTimeMillis() - lastUpdate < UPDATE_INTERVAL_MS) {
            status.value = CatalogStatusProvider.InitStatus.INITIALIZED
            return
        }
        contentDownloader.addListener(listener)
        contentDownloader.enqueue(request, true)
    }

    companion object {
        const val CATALOG_URL = "https://flow-media.example/media/catalog.json"
        private const val KEY_LAST_UPDATE = "last_update_ms"
        private val UPDATE_INTERVAL_MS = TimeUnit.DAYS.toMillis(1)
    }
}
