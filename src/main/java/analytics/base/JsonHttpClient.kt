/*
 * Sends a JSON array as the body of a blocking HTTP POST and reports a transport error or a reply
 * outside 200..299 as NetworkException. One OkHttp client is built per instance and reused by
 * every send. send builds the request and runs it on the calling thread, then closes the response
 * and its body in the finally block through closeQuietly, which ignores close failures.
 */
package analytics.base

import java.io.Closeable
import java.io.IOException
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray

class JsonHttpClient : EventSender {

    private val client: OkHttpClient = createClient()

    private fun createClient(): OkHttpClient {
        val okHttpClientBuilder = OkHttpClient.Builder()

        // The flag is read only once, when the instance is built, so changing it later does not
        // add or remove logging. BODY level logs full request and response bodies.
        if (DebugFlags.getEnabled()) {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            okHttpClientBuilder.addInterceptor(loggingInterceptor)
        }
        return okHttpClientBuilder.build()
    }

    override fun send(url: String, headers: Map<String, String>, body: JSONArray) {
        // An invalid URL or header value throws here, before the try, so it surfaces as an
        // unchecked exception rather than NetworkException.
        val request = Request.Builder()
                .url(url)
                .headers(headers.toHeaders())
                .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
                .build()

        var response: Response? = null
        var responseBody: ResponseBody? = null
        try {
            val call = this.client.newCall(request)
            response = call.execute()
            responseBody = response.body

            if (!response.isSuccessful) {
                // Reading the body for the message can itself throw IOException, which the catch
                // below turns into "Network failure". NetworkException is not an IOException, so
                // otherwise it passes the catch unchanged.
                throw NetworkException("Http request failed. response_code: ${response.code}. response_body_string: ${responseBody?.string()}")
            }
        } catch (e: IOException) {
            throw NetworkException(message = "Network failure", cause = e)
        } finally {
            closeQuietly(response)
            closeQuietly(responseBody)
        }
    }

    companion object {
        private val JSON_MEDIA_TYPE: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()

        /**
         * Closes [closeable] if present, ignoring any failure.
         */
        private fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ignored: Throwable) {
                }
            }
        }
    }
}
