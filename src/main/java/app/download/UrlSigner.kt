package app.download

import android.util.Base64
import java.security.MessageDigest
import java.util.UUID

class UrlSigner(private val appVersion: String) : MediaSettings {

    /**
     * The digest is reused by every hash call, and digest() resets it after each result.
     */
    private val digest = MessageDigest.getInstance("SHA-256")

    private fun hash(data: String) = Base64.encodeToString(digest.digest(data.toByteArray()), Base64.NO_WRAP)

    // Appends the app version, a signature token and the random seed used to build it
    override fun signUrl(urlPath: String, url: String): String {
        // A fresh random seed per call makes t differ each time, even for the same path.
        val seed = UUID.randomUUID().toString()

        val k = hash(hash(seed) + hash("<URL_SIGNING_KEY>") + hash(urlPath))

        val t = hash(k + hash(appVersion))

        return "$url?v=${appVersion}&t=$t&s=$seed"
    }
}
