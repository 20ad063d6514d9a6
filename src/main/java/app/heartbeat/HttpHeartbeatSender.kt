/*
 * Sends each heartbeat as an asynchronous HTTP POST with an empty body through OkHttp, and only
 * logs the outcome. send builds a fresh request on every call, with headers and the endpoint taken
 * from the shared AppConfig, then enqueues it with one callback object. Responses and failures
 * reach only the logger, so nothing is retried or reported back to the caller of send.
 */
package app.heartbeat

import config.AppConfig
import logging.Logger2
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

internal class HttpHeartbeatSender(
    private val baseConfig: AppConfig,
    private val okHttpClient: OkHttpClient,
    private val logger: Logger2
) : HeartbeatSender {

    /**
     * One callback instance is created at construction and shared by every enqueued call, so it
     * must hold no per-request state.
     */
    private val responseCallback = createCallback()

    override fun send() {
        val request = buildRequest()
        okHttpClient.newCall(request).enqueue(responseCallback)
    }

    private fun createCallback(): Callback {
        return object : Callback {

            override fun onResponse(call: Call, response: Response) {
                // use closes the response, which releases its connection; OkHttp expects every
                // response to be closed, so dropping this would leak one per heartbeat.
                response.use {
                    logger.d(HeartbeatSenderDefaults.TAG, "HeartbeatSenderHttp response ${call.request()} with $response")
                }
            }

            override fun onFailure(call: Call, error: IOException) {
                logger.d(HeartbeatSenderDefaults.TAG, "HeartbeatSenderHttp failure ${call.request()} with error $error")
            }
        }
    }

    private fun buildRequest(): Request {
        return Request.Builder()
            .url(endpointUrl())
            .post("".toRequestBody())
            .addHeader("User-Agent", userAgent())
            .addHeader("X-Installation-Id", baseConfig.installationId)
            .addHeader("X-Server-App-Key", baseConfig.appId)
            .addHeader("X-Device-Type", "android")
            .addHeader("X-App-Version", baseConfig.versionName)
            .addHeader("X-Sdk-Version", "android-2.00.01")
            .build()
    }

    private fun userAgent(): String {
        val name = baseConfig.appId
        val appVersion = baseConfig.versionName
        val okHttpVersion = "4.9.3"
        return "$name/$appVersion okhttp/$okHttpVersion"
    }

    private fun endpointUrl(): String {
        // The debug flag selects the staging host; in both cases the final URL is the base host
        // with the /ping path appended.
        val baseUrl = if (baseConfig.debug) {
            "https://staging.pulse-api.example"
        } else {
            "https://pulse-api.example"
        }
        return "$baseUrl/ping"
    }

    private companion object HeartbeatSenderDefaults {
        const val TAG = "sessions-kit"
    }
}
