/*
 * Loads remote images described by a BranchAction onto an Android view and reports timing for each
 * request. apply first checks that the view sits in a live Activity. Then
 * applyBackgroundAndForeground starts downloads for secondAction as the background and, on API 23
 * and up, thirdAction as the foreground. Last, loadImage sends firstAction into an ImageView. Each
 * request runs the same sequence: a fresh request UUID and start time, a reportError call, a
 * ViewFeedbackHelper call, then an asynchronous load whose callback sends either reportLoad with
 * an error_reason or load with the measured latency.
 */
package app.sollevik.image

import action.BranchAction
import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import app.ads.ImageLoader
import app.feedback.ViewFeedbackHelper
import app.time2.TimeManager
import asset.loading.tracking.LoaderReporter
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView
import org.json.JSONException
import org.json.JSONObject
import uuid.UuidManager

/**
 * Holds no per-request state. Each request keeps its URL, UUID and start time in locals captured
 * by its callback, so overlapping requests on one instance do not overwrite each other's timing.
 */
class ImageSetter(
    private val performanceTracker: LoaderReporter,
    private val imageLoader: ImageLoader,
    private val pageContainerUuid: String,
    private val timeManager: TimeManager,
    private val uuidManager: UuidManager
) {

    /**
     * Built once from the loader's cachePath and url when the setter is created, and passed to
     * every reportError, reportLoad and load call this instance makes.
     */
    private val trackingParams = LoaderReporter.LoaderInfo(imageLoader.cachePath, imageLoader.url)

    /**
     * Handles only firstAction, and only when it is a UrlBranch. A null firstAction does nothing,
     * and any other branch type throws IllegalStateException naming its class. The view is passed
     * to imageLoader.load; nothing in this method sets its drawable.
     */
    private fun loadImage(view: ImageView, action: BranchAction) {
        action.firstAction?.let { firstBranch ->
            when (firstBranch) {
                is BranchAction.UrlBranch -> {
                    val url = firstBranch.url
                    // A new UUID per request ties the opening reportError call to the closing
                    // reportLoad or load call for the same URL.
                    val requestUuid = uuidManager.generateUuid()
                    // Read before the request starts. Each callback subtracts it from its own
                    // clock reading, e.g. a start of 1000 and an end of 1250 give latencyMs 250.
                    val startTimeMs = timeManager.currentTimeMillis()
                    performanceTracker.reportError(url, pageContainerUuid, requestUuid, trackingParams)
                    // onSelected marks the start of the request, and both listener callbacks call
                    // onPressed, so one started load is paired with one onPressed for each
                    // callback the loader invokes.
                    ViewFeedbackHelper.INSTANCE.onSelected(view)
                    imageLoader.load(url, view, object : ImageLoader.ImageListener {
                        override fun onStart(message: String?) {
                            ViewFeedbackHelper.INSTANCE.onPressed(view)
                            val additionalData = JSONObject()
                            try {
                                // With Android's JSONObject, putting a null value removes the key
                                // instead of storing it, so a null message leaves additionalData
                                // empty.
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
                        // forwarded to load.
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
                else -> throw IllegalStateException("Src type not supported: ${firstBranch::class.java.canonicalName}")
            }
        }
    }

    /**
     * The background comes from secondAction and the foreground from thirdAction; each is
     * downloaded as a Drawable through the view's Activity and assigned in onResult. A null slot
     * is skipped, and a non-UrlBranch slot throws IllegalStateException. The background request is
     * issued before the version check, so on devices below API 23 it still runs and only the
     * foreground is skipped.
     */
    private fun applyBackgroundAndForeground(view: View, action: BranchAction) {
        action.secondAction?.let { secondAction ->
            when (secondAction) {
                is BranchAction.UrlBranch -> {
                    val url = secondAction.url
                    val startTimeMs = timeManager.currentTimeMillis()
                    val requestUuid = uuidManager.generateUuid()
                    performanceTracker.reportError(url, pageContainerUuid, requestUuid, trackingParams)
                    ViewFeedbackHelper.INSTANCE.onSelected(view)
                    // The cast throws ClassCastException when the view's context is not an
                    // Activity; apply makes the same cast before this method is reached.
                    val context = view.context as Activity
                    imageLoader.download(context, url, object : ImageLoader.ImageDownloadCallback {
                        override fun onError(e: Exception?) {
                            ViewFeedbackHelper.INSTANCE.onPressed(view)
                            val additionalData = JSONObject()
                            // Only a non-null exception message is recorded; a null exception or a
                            // null message leaves additionalData empty.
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
                            // The download callback gives no origin for the Drawable, so every
                            // successful background or foreground is reported as
                            // ImageSource.OTHER.
                            performanceTracker.load(
                                src = url,
                                pageContainerUuid = pageContainerUuid,
                                requestUuid = requestUuid,
                                loaderInfo = trackingParams,
                                latencyMs = endTimeMs - startTimeMs,
                                imageSource = ImageLoader.ImageSource.OTHER
                            )
                            // Assigned only on success, so the existing background stays in place
                            // when the download fails.
                            view.background = result
                        }
                    })
                }
                else -> throw IllegalStateException("Src type not supported: ${secondAction::class.java.canonicalName}")
            }
        }
        // foreground not supported < MARSHMALLOW
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        action.thirdAction?.let { thirdAction ->
            when (thirdAction) {
                is BranchAction.UrlBranch -> {
                    val url = thirdAction.url
                    val requestUuid = uuidManager.generateUuid()
                    val startTimeMs = timeManager.currentTimeMillis()
                    performanceTracker.reportError(url, pageContainerUuid, requestUuid, trackingParams)
                    // The foreground request uses onDeselected at the start and onReleased in both
                    // callbacks, unlike the onSelected and onPressed pair used for the background
                    // and the image.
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
                            // above guarantees.
                            view.foreground = result
                        }
                    })
                }
                else -> throw IllegalStateException("Src type not supported: ${thirdAction::class.java.canonicalName}")
            }
        }
    }

    /**
     * Returns at once in the layout editor, before the context is touched. Otherwise the view's
     * context must be an Activity that is not destroyed: any other context fails the cast, and a
     * destroyed one throws IllegalStateException before any request starts.
     */
    fun apply(view: View, action: BranchAction) {
        if (view.isInEditMode) return

        val context = view.context as Activity
        if (context.isDestroyed) {
            throw IllegalStateException(
                "Activity should not be destroyed or may crash on " +
                        "ImageLoader clients like Glide v4"
            )
        }
        // Runs for every view type, and its requests start before loadImage runs. So when
        // firstAction is of an unsupported type, the exception is thrown after the background and
        // foreground downloads have already begun.
        applyBackgroundAndForeground(view, action)
        if (view is ImageView) {
            loadImage(view, action)
        }
    }
}
