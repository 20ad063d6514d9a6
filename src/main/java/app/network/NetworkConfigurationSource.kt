/*
 * Performs the NetworkManager calls over OkHttp: get returns the response body as text, send posts
 * JSON and discards the answer, and sendDynamicConfiguration posts JSON and streams the answered
 * body into the zip file through the injected writer. Every request passes through execute, which
 * turns a non-2xx status or an IOException into NetworkException.
 */
package app.network

import analytics.base.NetworkException
import filewriter.StreamToFileWriter
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException

/** [NetworkManager] over HTTP; the configuration zip is written atomically. */
class NetworkConfigurationSource(
    private val httpClient: OkHttpClient,
    private val writer: StreamToFileWriter,
    private val connectivityChecker: () -> Boolean,
) : NetworkManager {

    override fun isOnline(): Boolean = connectivityChecker()

    override fun get(url: String, headers: Map<String, String>): String =
        execute(Request.Builder().url(url).headers(headers.toHeaders()).build()) { it.body!!.string() }

    override fun send(url: String, headers: Map<String, String>, json: JSONObject) {
        execute(post(url, headers, json)) { }
    }

    override fun sendDynamicConfiguration(url: String, headers: Map<String, String>, json: JSONObject, zipFile: File) {
        // writeToFile reports failure by returning false, which becomes a NetworkException so
        // callers see one failure type.
        val written = execute(post(url, headers, json)) { writer.writeToFile(it.body!!.byteStream(), zipFile) }
        if (!written) throw NetworkException("Could not write $zipFile")
    }

    private fun post(url: String, headers: Map<String, String>, json: JSONObject) =
        Request.Builder().url(url).headers(headers.toHeaders())
            .post(json.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()

    private fun <T> execute(request: Request, read: (Response) -> T): T {
        try {
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw NetworkException("HTTP ${response.code} for ${request.url}")
                // Returning inside use closes the response once read has consumed the body, so
                // read must not keep the stream.
                return read(response)
            }
        } catch (e: IOException) {
            throw NetworkException("Request failed: ${request.url}", e)
        }
    }
}
