/*
 * Implements the ads ImageLoader interface on top of Glide. Every network request is wrapped in a
 * GlideUrl whose User-Agent header is built from the AppConfig app id and version name. load binds
 * an image into an ImageView and reports the outcome through GlideRequestListener, which maps
 * Glide's DataSource onto the loader's ImageSource. download fetches a Drawable into a custom
 * target and passes it to a callback instead of a view.
 */
package imageloader

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import app.ads.ImageLoader
import app.ads.ImageLoader.ImageSource
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.bumptech.glide.request.transition.Transition
import config.AppConfig

class GlideImageLoader(private val baseConfig: AppConfig) :
    ImageLoader {

    /**
     * Recomputed on each read; for example, app id "demo" and version "1.2" give
     * "android/demo/1.2".
     */
    private val userAgent get() = "android/${baseConfig.appId}/${baseConfig.versionName}"

    private fun buildGlideUrl(url: String) =
        GlideUrl(
            url, LazyHeaders.Builder()
                .addHeader("User-Agent", userAgent)
                .build()
        )

    override fun load(url: String, imageView: ImageView, completion: ImageLoader.ImageListener) {
        val listener =
            GlideRequestListener(completion)
        val layoutParams = imageView.layoutParams
        // Glide.with(imageView) ties the request to the lifecycle of the view's host, so the
        // request is cleared along with it.
        val requestBuilder = Glide.with(imageView).load(buildGlideUrl(url))
            .listener(listener)
        // Wrap-content views get the image at its original size
        val sizedRequestBuilder = if (layoutParams.width == LayoutParams.WRAP_CONTENT ||
            layoutParams.height == LayoutParams.WRAP_CONTENT
        ) requestBuilder.override(SIZE_ORIGINAL) else requestBuilder

        // into on an ImageView replaces any earlier Glide request on the same view, so a recycled
        // view does not show a stale image.
        sizedRequestBuilder.into(imageView)
    }

    override fun setPlaceholder(placeholder: Int, imageView: ImageView) {
        Glide.with(imageView).load(placeholder).into(imageView)
    }

    override fun setImage(loadedImage: Drawable?, imageView: ImageView) {}
    override fun download(activity: Activity, url: String, callback: ImageLoader.ImageDownloadCallback) {
        // CustomTarget built without a size requests the drawable at its original dimensions.
        val target = object : CustomTarget<Drawable>() {
            // The target keeps no reference to the drawable, so there is nothing to release when
            // Glide clears it.
            override fun onLoadCleared(placeholder: Drawable?) {}

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback.onResult(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                // Only a generic exception naming the url reaches the callback; Glide's own
                // failure details are not passed on.
                callback.onError(Exception("Failed to load url: $url"))
            }
        }
        // Scoped to the activity, so if it is destroyed first the request is cleared and neither
        // callback method runs.
        Glide.with(activity)
            .asDrawable()
            .load(buildGlideUrl(url))
            .into(target)
    }

    override fun getCachePath(): String = "com.github.bumptech.glide"
    override fun getUrl(): String = "4.13.2"

    private class GlideRequestListener(
        private val completion: ImageLoader
            .ImageListener
    ) :
        RequestListener<Drawable?> {
        override fun onResourceReady(
            resource: Drawable?,
            model: Any,
            target: Target<Drawable?>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            completion.onComplete(mapDataSource(dataSource), isFirstResource)
            // Returning false lets Glide go on and set the drawable on the target itself;
            // returning true would leave the view untouched.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable?>,
            isFirstResource: Boolean
        ): Boolean {
            // Appends the cause of each root cause Glide recorded, one per line; a root cause with
            // no cause of its own appends the text null.
            val sb = StringBuilder()
            if (e != null) {
                for (t in e.causes) {
                    sb.append(t.cause).append("\n")
                }
            } else {
                sb.append("GlideException is null")
            }
            completion.onStart(sb.toString())
            return false
        }
    }

    companion object {
        /**
         * The when has no else branch, so it must list every DataSource constant for the code to
         * compile.
         */
        private fun mapDataSource(dataSource: DataSource): ImageSource =
            when (dataSource) {
                DataSource.LOCAL -> ImageSource.LOCAL
                DataSource.REMOTE -> ImageSource.REMOTE
                DataSource.DATA_DISK_CACHE -> ImageSource.DATA_DISK_CACHE
                DataSource.RESOURCE_DISK_CACHE -> ImageSource.RESOURCE_DISK_CACHE
                DataSource.MEMORY_CACHE -> ImageSource.MEMORY_CACHE
            }
    }
}
