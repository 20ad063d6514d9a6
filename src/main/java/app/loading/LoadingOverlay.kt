package app.loading

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.ads.AdsSdk
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import playback.Playable

/**
 * This class implements a non-invasive way of adding a loading view on top of every activity.
 *
 * @constructor Creates an instance of the loading view
 *
 * @param activity Activity on which the overlay is shown
 * @param session Viewer for the application loading state
 * @param synchronization Dynamic screen synchronization
 */
internal class LoadingOverlay private constructor(
    private val activity: Activity,
    private val session: LoadingManager,
    private val synchronization: Playable
) {
    private val rootView = activity.window.decorView.rootView as ViewGroup
    private var overlayView: View? = null
    private var detached = false

    private val lifecycleCallbacks: Application.ActivityLifecycleCallbacks =
        createLifecycleCallbacks()

    private val stateObserver = createStateObserver()

    private val syncListener = createSyncListener()

    init {
        // Callbacks are application-wide; detach() unregisters them when this activity is
        // destroyed.
        activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        synchronization.setListener(syncListener)
        // Only LOADING is shown here; other states apply once observation starts.
        if (session.loadingState.value == LoadingManager.LoadingState.LOADING) showOverlay()
    }

    /**
     * @return [Application.ActivityLifecycleCallbacks] to listen to activity events.
     */
    private fun createLifecycleCallbacks(): Application.ActivityLifecycleCallbacks {
        return object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

            override fun onActivityDestroyed(activity: Activity) {
                // Events arrive for every activity; only the attached one is handled.
                if (activity == this@LoadingOverlay.activity) {
                    detach()
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (activity == this@LoadingOverlay.activity) {
                    // Not observed while stopped; on restart observeForever replays the current
                    // state, so the overlay catches up.
                    unsubscribeState()
                }
            }

            override fun onActivityStarted(activity: Activity) {
                if (activity == this@LoadingOverlay.activity) {
                    subscribeState()
                }
            }
        }
    }

    /**
     * @return [Playable.Listener] to trigger overlay refresh when the synchronization of the
     * dynamic screen is changed.
     */
    private fun createSyncListener(): Playable.Listener = object : Playable.Listener {
        override fun onEvent() {
            if (!detached && synchronization.isActive()) {
                refreshOverlay()
            }
        }
    }

    /**
     * @return [Observer] to track changes of the overall loading state.
     */
    private fun createStateObserver(): Observer<LoadingManager.LoadingState> {
        return Observer<LoadingManager.LoadingState> {
            refreshOverlay()
        }
    }

    /**
     * @return True when the overlay should be visible, false otherwise.
     */
    private fun shouldShowLoading(): Boolean {
        // IDLE, LOADING and an unset value show the overlay; LOADED hides it only once
        // synchronization is active.
        return when (session.loadingState.value) {
            LoadingManager.LoadingState.IDLE -> true
            LoadingManager.LoadingState.LOADING -> true
            LoadingManager.LoadingState.LOADED -> !synchronization.isActive()
            null -> true
        }
    }

    /**
     * Remove the overlay view.
     */
    private fun removeOverlay() {
        val overlayView = overlayView
        // Skips a view not attached to this root; the view stays cached for reuse.
        if (overlayView != null && overlayView.parent == rootView) {
            rootView.removeView(overlayView)
        }
    }

    /**
     * Removes the overlay and unregisters the lifecycle callbacks from the application.
     */
    private fun detach() {
        detached = true
        removeOverlay()
        overlayView = null
        activity.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Observe loading state, if activity starts.
     */
    private fun subscribeState() {
        session.loadingState.observeForever(stateObserver)
    }

    /**
     * Stop observing the loading state when the activity stops.
     */
    private fun unsubscribeState() {
        session.loadingState.removeObserver(stateObserver)
    }

    /**
     * Show overlay view and add the view if it hasn't been shown yet.
     */
    private fun showOverlay() {
        if (overlayView == null) {
            // Inflated against the root for its layout params but not attached; the add below does
            // that.
            overlayView =
                LayoutInflater.from(activity).inflate(
                    R.layout.loading_view_content,
                    this.rootView,
                    false
                )
        }

        val overlayView = this.overlayView!!
        // Adding a view that already has a parent throws, so it is added only when detached.
        if (overlayView.parent == null) {
            // Appending as the last child draws the overlay above all existing content.
            this.rootView.addView(overlayView, this.rootView.childCount)
        }
    }

    /**
     * Refresh overlay by showing it while [shouldShowLoading] is true and removing it otherwise.
     */
    private fun refreshOverlay() {
        when (shouldShowLoading()) {
            true -> showOverlay()
            false -> removeOverlay()
        }
    }

    /**
     * Bind the overlay to an [activity]
     */
    companion object {
        /**
         * The instance is not kept here; the registered lifecycle callbacks reference it until the
         * activity is destroyed.
         */
        fun attach(activity: Activity) {
            LoadingOverlay(
                activity = activity,
                session = FlowApp.graph.loadingManager,
                synchronization = AdsSdk.onBoardingManager
            )
        }
    }
}
