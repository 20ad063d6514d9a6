/*
 * Applies an ImageAction to an Android view and reports timing for every fetch from a URL. It
 * fills up to four image slots, each from a URL, a color or a Drawable. apply first rejects
 * actions whose URLs still contain the "{{" template marker, then checks for a live Activity. It
 * fills the background from pressedImage and, on API 23 and up, the foreground from disabledImage
 * on any view, then either the ImageView source from normalImage or a SolleVikVideoReaderView
 * placeholder from selectedImage. A URL slot starts an asynchronous load reported by reportError
 * and then reportLoad or load; color and Drawable slots are set at once, with no reporting.
 */
package app.sollevik.image

import action.ImageAction
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import app.ads.DebugParams
import app.ads.ImageLoader
import app.feedback.ViewFeedbackHelper
import app.torrelio.TorreLio
import app.time2.TimeManager
import asset.loading.tracking.LoaderReporter
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView
import org.json.JSONException
import org.json.JSONObject
import uuid.UuidManager

/**
 * Each URL request keeps its URL, UUID and start time in locals captured by its callback. The only
 * fields are the constructor dependencies and trackingParams, so one instance can serve many
 * views.
 */
class TemplateImageSetter(
    private val performanceTracker: LoaderReporter,
    private val imageLoader: ImageLoader,
    private val pageContainerUuid: String,
    private val timeManager: TimeManager,
    private val uuidManager: UuidManager
) {

    /**
     * Read from imageLoader once at construction and attached to every reportError, reportLoad and
     * load call made by this instance.
     */
    private val trackingParams = LoaderReporter.LoaderInfo(imageLoader.cachePath, imageLoader.url)

    /**
     * Fills the ImageView from normalImage. A URL goes to imageLoader.load together with the view,
     * and nothing here sets the drawable. A color is wrapped in a ColorDrawable and a Drawable is
     * set directly. A null slot leaves the view unchanged, and any other source type throws
     * IllegalStateException.
     */
    private fun loadImage(view: ImageView, action: ImageAction) {
        action.normalImage?.let { normalIcon ->
            when (normalIcon) {
                is ImageAction.UrlImageSource -> {
                    val url = normalIcon.url
                    val requestUuid = uuidManager.generateUuid()
                    // Latency is this reading subtracted from the one taken in the callback, e.g.
                    // 5000 then 5320 gives latencyMs 320.
                    val startTimeMs = timeManager.currentTimeMillis()
                    performanceTracker.reportError(url, pageContainerUuid, requestUuid, trackingParams)
                    // onSelected marks the start of a URL request, and each listener callback
                    // answers it with onPressed.
                    ViewFeedbackHelper.INSTANCE.onSelected(view)
                    imageLoader.load(url, view, object : ImageLoader.ImageListener {
                        override fun onStart(message: String?) {
                            ViewFeedbackHelper.INSTANCE.onPressed(view)
                            val additionalData = JSONObject()
                            try {
                                // With Android's JSONObject a null value removes the key instead
                                // of storing it, so a null message leaves additionalData empty.
                                additionalData.put("error_reason", message)
                            } catch (e: JSONException) {
                                Log.e("SolleVik", "onLoadFailed", e)
                            }
                            val endTimeMs = timeManager.currentTimeMillis()
                            performanceTracker.reportLoad(
                                src = url,
                                pageContainerUuid = pageContainerUuid,
                                requestUuid = requestUuid,
                                additionalData = additionalData,
                                latencyMs = endTimeMs - startTimeMs,
                                loaderInfo = trackingParams
                            )
                        }

                        // isFirstResource is not used; only the ImageSource given by the loader is
                        // passed on to load.
                        override fun onComplete(source: ImageLoader.ImageSource, isFirstResource: Boolean) {
                            ViewFeedbackHelper.INSTANCE.onPressed(view)
                            val endTimeMs = timeManager.currentTimeMillis()
                            performanceTracker.load(
                                src = url,
                                pageContainerUuid = pageContainerUuid,
                                requestUuid = requestUuid,
                                latencyMs = endTimeMs - startTimeMs,
                                imageSource = source,
                                loaderInfo = trackingParams
                            )
                        }
                    })
                }
                is ImageAction.ColorImageSource -> {
                    // Color and Drawable sources are applied synchronously: no request UUID, no
                    // performance reports and no ViewFeedbackHelper calls.
                    view.setImageDrawable(ColorDrawable(normalIcon.color))
                }
                is ImageAction.DrawableImageSource -> {
                    view.setImageDrawable(normalIcon.drawable)
                }
                else -> throw IllegalStateException("Src type not supported: ${normalIcon::class.java.canonicalName}")
            }
        }
    }

    /**
     * Sets the placeholder of a SolleVikVideoReaderView from selectedImage, using the same three
     * source kinds as the other slots. Unlike the other slots, it makes no ViewFeedbackHelper
     * calls, even for a URL. The downloaded Drawable is set only in onResult, so a failed download
     * leaves the placeholder unchanged.
     */
    private fun applyVideoPlaceholder(videoReaderView: SolleVikVideoReaderView, action: ImageAction) {
        action.selectedImage?.let { placeholder ->
            when (placeholder) {
                is ImageAction.UrlImageSource -> {
                    val url = placeholder.url
                    val requestUuid = uuidManager.generateUuid()
                    val startTimeMs = timeManager.currentTimeMillis()
                    performanceTracker.reportError(url, pageContainerUuid, requestUuid, trackingParams)
                    // Throws ClassCastException if the video view's context is not an Activity,
                    // though apply has already made this cast on the same view.
                    val context = videoReaderView.context as Activity
                    imageLoader.download(context, url, object : ImageLoader.ImageDownloadCallback {
                        override fun onError(e: Exception?) {
                            val additionalData = JSONObject()
                            // Only a non-null exception message is recorded under error_reason;
                            // otherwise the report carries an empty object.
                            e?.message?.let {
                                try {
                                    additionalData.put("error_reason", it)
                                } catch (e1: JSONException) {
                                    e1.printStackTrace()
                                }
                            }
                            val endTimeMs = timeManager.currentTimeMillis()
                            performanceTracker.reportLoad(
                                src = url,
                                pageContainerUuid = pageContainerUuid,
                                requestUuid = requestUuid,
                                additionalData = additionalData,
                                latencyMs = endTimeMs - startTimeMs,
                                loaderInfo = trackingParams
                            )
                        }

                        override fun onResult(result: Drawable) {
                            val endTimeMs = timeManager.currentTimeMillis()
                            performanceTracker.load(
                                src = url,
                                pageContainerUuid = pageContainerUuid,
                                requestUuid = requestUuid,
                                latencyMs = endTimeMs - startTimeMs,
                                imageSource = ImageLoader.ImageSource.OTHER,
                                loaderInfo = trackingParams
                            )
                            videoReaderView.setSourcePlaceHolder(result)
                        }
                    })
                }
                is ImageAction.ColorImageSource -> {
                    videoReaderView.setSourcePlaceHolder(ColorDrawable(placeholder.color))
                }
                is ImageAction.DrawableImageSource -> {
                    videoReaderView.setSourcePlaceHolder(placeholder.drawable)
                }
                else -> throw IllegalStateException("Src type not supported: ${placeholder::class.java.canonicalName}")
            }
        }
    }

    /**
     * Fills the background from pressedImage and the foreground from disabledImage. The background
     * request or assignment happens before the API check, so on devices below API 23 only the
     * foreground slot is skipped. A null slot is skipped, and an unsupported source type throws
     * IllegalStateException.
     */
    private fun applyBackgroundAndForeground(view: View, action: ImageAction) {
        action.pressedImage?.let { pressedImage ->
            when (pressedImage) {
                is ImageAction.UrlImageSource -> {
                    val url = pressedImage.url
                    val startTimeMs = timeManager.currentTimeMillis()
                    val requestUuid = uuidManager.generateUuid()
                    // Reported with the same new UUID that the callback later passes to reportLoad
                    // or load, so both calls can be matched.
                    performanceTracker.reportError(url, pageContainerUuid, requestUuid, trackingParams)
                    // The background request uses onSelected at the start and onPressed in each
                    // callback. The foreground request below uses onDeselected and onReleased
                    // instead.
                    ViewFeedbackHelper.INSTANCE.onSelected(view)
                    val context = view.context as Activity
                    imageLoader.download(context, url, object : ImageLoader.ImageDownloadCallback {
                        override fun onError(e: Exception?) {
                            ViewFeedbackHelper.INSTANCE.onPressed(view)
                            val additionalData = JSONObject()
                            e?.message?.let {
                                try {
                                    additionalData.put("error_reason", it)
                                } catch (e1: JSONException) {
                                    e1.printStackTrace()
                                }
                            }
                            val endTimeMs = timeManager.currentTimeMillis()
                            performanceTracker.reportLoad(
                                src = url,
                                pageContainerUuid = pageContainerUuid,
                                requestUuid = requestUuid,
                                additionalData = additionalData,
                                latencyMs = endTimeMs - startTimeMs,
                                loaderInfo = trackingParams
                            )
                        }

                        override fun onResult(result: Drawable) {
                            ViewFeedbackHelper.INSTANCE.onPressed(view)
                            val endTimeMs = timeManager.currentTimeMillis()
                            performanceTracker.load(
                                src = url,
                                pageContainerUuid = pageContainerUuid,
                                requestUuid = requestUuid,
                                latencyMs = endTimeMs - startTimeMs,
                                imageSource = ImageLoader.ImageSource.OTHER,
                                loaderInfo = trackingParams
                            )
                            // Assigned only on success, so a failed download keeps whatever
                            // background the view already had.
                            view.background = result
                        }
                    })
                }
                is ImageAction.ColorImageSource -> {
                    // The color background goes through setBackgroundColor. The foreground branch
                    // below wraps its color in a ColorDrawable, because View has no setter that
                    // takes a foreground color.
                    view.setBackgroundColor(pressedImage.color)
                }
                is ImageAction.DrawableImageSource -> {
                    view.background = pressedImage.drawable
                }
                else -> throw IllegalStateException("Src type not supported: ${pressedImage::class.java.canonicalName}")
            }
        }
        // foreground not supported < MARSHMALLOW
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        action.disabledImage?.let { disabledImage ->
            when (disabledImage) {
                is ImageAction.UrlImageSource -> {
                    val url = disabledImage.url
                    val requestUuid = uuidManager.generateUuid()
                    val startTimeMs = timeManager.currentTimeMillis()
                    performanceTracker.reportError(url, pageContainerUuid, requestUuid, trackingParams)
                    // Foreground requests use onDeselected here and onReleased in both callbacks,
                    // unlike the selected and pressed pair used for the background.
                    ViewFeedbackHelper.INSTANCE.onDeselected(view)
                    val context = view.context as Activity
                    imageLoader.download(context, url, object : ImageLoader.ImageDownloadCallback {
                        override fun onError(e: Exception?) {
                            ViewFeedbackHelper.INSTANCE.onReleased(view)
                            val additionalData = JSONObject()
                            e?.message?.let {
                                try {
                                    additionalData.put("error_reason", it)
                                } catch (e1: JSONException) {
                                    e1.printStackTrace()
                                }
                            }
                            val endTimeMs = timeManager.currentTimeMillis()
                            performanceTracker.reportLoad(
                                src = url,
                                pageContainerUuid = pageContainerUuid,
                                requestUuid = requestUuid,
                                additionalData = additionalData,
                                latencyMs = endTimeMs - startTimeMs,
                                loaderInfo = trackingParams
                            )
                        }

                        override fun onResult(result: Drawable) {
                            ViewFeedbackHelper.INSTANCE.onReleased(view)
                            val endTimeMs = timeManager.currentTimeMillis()
                            performanceTracker.load(
                                src = url,
                                pageContainerUuid = pageContainerUuid,
                                requestUuid = requestUuid,
                                latencyMs = endTimeMs - startTimeMs,
                                imageSource = ImageLoader.ImageSource.OTHER,
                                loaderInfo = trackingParams
                            )
                            // View.setForeground exists only from API 23, which the early return
                            // above guarantees for everything in this block.
                            view.foreground = result
                        }
                    })
                }
                is ImageAction.ColorImageSource -> {
                    view.foreground = ColorDrawable(disabledImage.color)
                }
                is ImageAction.DrawableImageSource -> {
                    // A Drawable source is assigned as is, so the same Drawable object set on
                    // several views is shared between them.
                    view.foreground = disabledImage.drawable
                }
                else -> throw IllegalStateException("Src type not supported: ${disabledImage::class.java.canonicalName}")
            }
        }
    }

    private fun hasTemplateUrl(action: ImageAction) =
        (action.pressedImage as? ImageAction.UrlImageSource)?.url?.contains("{{") == true ||
            (action.disabledImage as? ImageAction.UrlImageSource)?.url?.contains("{{") == true ||
            (action.selectedImage as? ImageAction.UrlImageSource)?.url?.contains("{{") == true ||
            (action.normalImage as? ImageAction.UrlImageSource)?.url?.contains("{{") == true


    fun apply(view: View, action: ImageAction) {
        if (view.isInEditMode) return

        // A single templated slot makes apply skip every slot of the action, including slots that
        // hold ready URLs, colors or Drawables.
        if (hasTemplateUrl(action)) {
            // Unresolved template URLs are only allowed in the highlight-views debug mode and are never fetched
            check(TorreLio.sharedRemoteConfig().debugParams.getTemplateMode() == DebugParams.TemplateMode.HIGHLIGHT_VIEWS) {
                "Template layout detected in a non template debug mode"
            }
            // This return also bypasses the destroyed-Activity check below, so in highlight mode
            // nothing is validated or applied.
            return
        }

        // A context that is not an Activity fails this cast with ClassCastException. A destroyed
        // Activity throws IllegalStateException before any slot is touched.
        val context = view.context as Activity
        if (context.isDestroyed) {
            throw IllegalStateException(
                "Activity should not be destroyed or may crash on " +
                        "ImageLoader clients like Glide v4"
            )
        }

        // Background and foreground are applied for every view type. A view that is neither an
        // ImageView nor a SolleVikVideoReaderView only receives those two slots.
        applyBackgroundAndForeground(view, action)
        // Because of the else-if, an ImageView always takes normalImage and never selectedImage,
        // even if it were also a SolleVikVideoReaderView. An unsupported source type here throws
        // only after the background and foreground requests have started.
        if (view is ImageView) {
            loadImage(view, action)
        } else if (view is SolleVikVideoReaderView) {
            applyVideoPlaceholder(view, action)
        }
    }
}
