/*
 * Sends a JSON array as the body of a blocking HTTP POST and reports any failure as a
 * DistantAssetPerformanceTrackingNetworkException. One OkHttpClient is built with the object and
 * reused for every call. onEvent builds the request, runs it on the calling thread and closes the
 * response in all cases.
 */
package analytics

import asset.loading.tracking.DebugFlags
import com.ralvalor.android.sdk.dynamic_screen.internal.distant_asset_performance_tracking_network.DistantAssetPerformanceTrackingNetworkException
import java.io.Closeable
import java.io.IOException
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray

internal class JsonPostClient : JsonEventCallback {

  private val httpClient: OkHttpClient = buildHttpClient()

  private fun buildHttpClient(): OkHttpClient {
    val builder = OkHttpClient.Builder()
    // When debug flags are on, full request and response bodies are logged, including the posted
    // events.
    if (DebugFlags.getEnabled()) {
      val logging = HttpLoggingInterceptor()
      logging.level = HttpLoggingInterceptor.Level.BODY
      builder.addInterceptor(logging)
    }
    return builder.build()
  }

  override fun onEvent(url: String, headers: Map<String, String>, body: JSONArray) {
    val request = Request.Builder()
      .url(url)
      .headers(headers.toHeaders())
      .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
      .build()

    var response: Response? = null
    var responseBody: ResponseBody? = null
    try {
      // execute() blocks the calling thread until a response arrives or an IOException is raised.
      response = httpClient.newCall(request).execute()
      responseBody = response!!.body

      if (!response.isSuccessful) {
        // The error body is read here, before the finally block closes it.
        throw DistantAssetPerformanceTrackingNetworkException(
            "Http request failed. response_code: ${response.code}. response_body_string: ${responseBody?.string()}"
        )
      }
    } catch (e: IOException) {
      throw DistantAssetPerformanceTrackingNetworkException("Network failure", e)
    } finally {
      // Errors from close are ignored so they cannot hide an exception already being thrown.
      closeQuietly(response)
      closeQuietly(responseBody)
    }
  }

  companion object {
    private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

    @Suppress("TooGenericExceptionCaught")
    private fun closeQuietly(closeable: Closeable?) {
      if (closeable != null) {
        try {
          closeable.close()
        } catch (ignored: Throwable) {
          // Do nothing
        }
      }
    }
  }
}
