package app.network

import analytics.base.NetworkException
import org.json.JSONObject
import java.io.File

/** The SDK's HTTP access: plain GET, JSON POST, and the configuration download. */
interface NetworkManager {

    fun isOnline(): Boolean

    fun get(url: String, headers: Map<String, String>): String

    @Throws(NetworkException::class)
    fun send(url: String, headers: Map<String, String>, json: JSONObject)

    /** Posts [json] and writes the answered zip to [zipFile]. */
    @Throws(NetworkException::class)
    fun sendDynamicConfiguration(url: String, headers: Map<String, String>, json: JSONObject, zipFile: File)
}
