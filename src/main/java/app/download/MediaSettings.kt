package app.download

interface MediaSettings {

    /**
     * Returns [url] with the signature of [urlPath] appended as query parameters.
     */
    fun signUrl(urlPath: String, url: String): String
}
