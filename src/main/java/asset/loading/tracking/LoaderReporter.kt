/*
 * Reports image loads for tracking. Every report carries the source, the page container and
 * request ids, and the loader; only the two load calls also add latency.
 */
package asset.loading.tracking

import app.ads.ImageLoader
import org.json.JSONObject

interface LoaderReporter {

    fun load(
        src: String,
        pageContainerUuid: String,
        requestUuid: String,
        latencyMs: Long,
        imageSource: ImageLoader.ImageSource,
        loaderInfo: LoaderInfo
    )

    fun reportError(
        src: String,
        pageContainerUuid: String,
        requestUuid: String,
        loaderInfo: LoaderInfo
    )

    fun reportLoad(
        src: String,
        pageContainerUuid: String,
        requestUuid: String,
        additionalData: JSONObject,
        latencyMs: Long,
        loaderInfo: LoaderInfo
    )

    /**
     * Names the loader and its version.
     */
    data class LoaderInfo(val name: String, val version: String)
}
