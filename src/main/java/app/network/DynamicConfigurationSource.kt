package app.network

import analytics.base.NetworkException
import android.util.Log
import app.debug.TimeSource
import org.json.JSONObject
import java.io.File

/**
 * Asks the network source while the device is online, and the bundled one otherwise.
 */
class DynamicConfigurationSource(
    timeSource: TimeSource,
    private val cacheSource: NetworkManager,
    private val initialSource: NetworkManager,
) : NetworkManager {

    override fun isOnline(): Boolean = cacheSource.isOnline()

    override fun get(url: String, headers: Map<String, String>): String = source().get(url, headers)

    override fun send(url: String, headers: Map<String, String>, json: JSONObject) = source().send(url, headers, json)

    /** A failed download leaves no zip, which the synchronizer tracks as fetch_failed and finishes with. */
    override fun sendDynamicConfiguration(url: String, headers: Map<String, String>, json: JSONObject, zipFile: File) {
        try { source().sendDynamicConfiguration(url, headers, json, zipFile) } catch (e: NetworkException) { Log.w("DS Synchronization", e) }
    }

    private fun source(): NetworkManager = if (cacheSource.isOnline()) cacheSource else initialSource
}
