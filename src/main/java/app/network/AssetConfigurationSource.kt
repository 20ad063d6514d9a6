/*
 * Serves only the configuration download, from an archive packed in the app's assets:
 * sendDynamicConfiguration copies the asset named BUNDLED_CONFIGURATION byte for byte into the
 * caller's zip file, while get and send always throw NetworkException naming the URL. Connectivity
 * is whatever the injected checker reports.
 */
package app.network

import analytics.base.NetworkException
import android.content.res.AssetManager
import app.debug.TimeSource
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * The configuration bundled with the app (assets/ds3_dynamic_configuration.zip), for when the
 * network cannot be used. It answers no other request.
 */
class AssetConfigurationSource(
    timeSource: TimeSource,
    private val assetManager: AssetManager,
    private val connectivityChecker: ConnectivityChecker,
) : NetworkManager {

    fun interface ConnectivityChecker {
        fun isConnected(): Boolean
    }

    override fun isOnline(): Boolean = connectivityChecker.isConnected()

    override fun get(url: String, headers: Map<String, String>): String =
        throw NetworkException("No bundled answer for $url")

    override fun send(url: String, headers: Map<String, String>, json: JSONObject) =
        throw NetworkException("No bundled answer for $url")

    override fun sendDynamicConfiguration(url: String, headers: Map<String, String>, json: JSONObject, zipFile: File) {
        try {
            assetManager.open(BUNDLED_CONFIGURATION).use { input -> zipFile.outputStream().use { input.copyTo(it) } }
        } catch (e: IOException) {
            // A missing asset or a failed write both surface as NetworkException, the only
            // exception the NetworkManager contract declares.
            throw NetworkException("No bundled configuration", e)
        }
    }

    private companion object {
        const val BUNDLED_CONFIGURATION = "ds3_dynamic_configuration.zip"
    }
}
