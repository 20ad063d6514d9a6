/*
 * Hosts a page container screen that the companion's start functions launch with a placement
 * request, an optional container id and a close behaviour packed into intent extras. On creation
 * those extras are read back and compared with the placement held by the shared fragment router.
 * On a match the layout is set and a PageContainerActivityCallbacks becomes the user action that
 * receives lifecycle, back, permission and retry events; otherwise a no-op action is installed and
 * the activity finishes. The callbacks drive the views through the status listener, and
 * setPageContainerCustomUi must run before setScreenState because it creates the loading, error
 * and close views that setScreenState dereferences.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.navigation.PlacementStarter.CloseBehaviour
import app.torrelio.TorreLio
import app.route.Route
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivityCallbacks.PageContainerExtra
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_view.PageContainerView
import res.ColorRes
import res.IdRes
import res.LayoutRes
import dynamic.config.DynamicConfiguration.Orientation
import dynamic.config.DynamicConfiguration.PageContainer
import pagecontainer.PageContainerUserAction
import pagecontainer.PageContainerViewListener
import android.util.Log
import placement.PlacementRequest

/**
 * An Activity to display a [PageContainer].
 */
class PageContainerActivity : AppCompatActivity() {

    /**
     * Assigned on both branches of onCreate, so the later lifecycle overrides can always reach a
     * user action.
     */
    private lateinit var userAction: PageContainerUserAction

    /**
     * The first findViewById result is cached for good, so these holders must not be read before
     * setContentView has run.
     */
    private val pageContainerViewHolder = lazyView<PageContainerView>(this,
        IdRes.page_container_view
    )
    private val contentContainerHolder = lazyView<ViewGroup>(this,
        IdRes.content_container
    )
    private val customUiContainerHolder = lazyView<ViewGroup>(this,
        IdRes.custom_ui_container
    )
    /**
     * While false, dispatchTouchEvent drops every touch before it reaches any view.
     */
    private var screenEnabled = true
    /**
     * These three views exist only after setPageContainerCustomUi has inflated the custom layouts.
     */
    private var closeButton: View? = null
    private var errorView: View? = null
    private var loadingView: View? = null

    private val pageContainerViewLazy: PageContainerView
        get() = pageContainerViewHolder.value
    private val contentContainerView: ViewGroup
        get() = contentContainerHolder.value
    private val customUiContainerView: ViewGroup
        get() = customUiContainerHolder.value
    /**
     * Built once at construction and handed to every showPageContainer call, so the view can close
     * this activity.
     */
    private val closeListener: PageContainerView.Listener = createCloseListener()

    /**
     * Null until a container is shown, and on an activity that finished in onCreate (no layout).
     */
    val pageContainer: PageContainer?
        get() = findViewById<PageContainerView?>(IdRes.page_container_view)?.pageContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing required extras throw here, so onCreate crashes instead of reaching the invalid
        // branch below.
        val extra = readArguments()
        // A placement request that differs from the router's current one, as in the restoration
        // case the log names, ends the activity without a layout.
        if (hasValidArguments(extra)) {
            setContentView(LayoutRes.activity_page_container)
            userAction = createUserAction(extra)
            // True on the first creation and false when the activity is recreated from saved
            // state.
            userAction.onVisibilityChanged(savedInstanceState == null)
        } else {
            Log.d("PageContainerActivity",
                "onCreate with invalid extra. Could be a JVM restoration")
            // Installed so that onDestroy and the other overrides still have a receiver after
            // finish.
            userAction = NoOpUserAction()
            finish()
        }
    }

    /**
     * The && short-circuits, so a disabled screen returns false and passes nothing to its views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean =
        screenEnabled && super.dispatchTouchEvent(ev)

    override fun onDestroy() {
        super.onDestroy()
        userAction.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        userAction.onActivityPaused(this)
    }

    override fun onPause() {
        super.onPause()
        userAction.onActivityCreated(this)
    }

    /**
     * super is not called, so the system's default finish never runs and closing is left to the
     * user action.
     */
    override fun onBackPressed() {
        userAction.onCloseRequested()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        userAction.onRequestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults)
    }

    /**
     * Compares the router's current placement with the one read from the extras using ==.
     */
    private fun hasValidArguments(extra: PageContainerExtra): Boolean {
        return (TorreLio.sharedFragmentRouter().placement == extra.placementRequest)
    }

    /**
     * Every collaborator comes from TorreLio's shared instances, and the status listener gives the
     * callbacks access to this activity's views.
     */
    private fun createUserAction(extra: PageContainerExtra): PageContainerUserAction {
        return PageContainerActivityCallbacks(
            createStatusListener(),
            TorreLio.sharedNavigator(),
            extra,
            TorreLio.sharedFeedbackUi(),
            TorreLio.sharedFragmentRouter(),
            TorreLio.sharedListener(),
            TorreLio.sharedCloudSync(),
            TorreLio.sharedPageContainerCustomUi())
    }

    private fun createCloseListener(): PageContainerView.Listener {
        return object : PageContainerView.Listener {
            override fun onCloseResult(closeAll: Boolean) =
                closeActivity(closeAll)
        }
    }

    private fun createStatusListener(): PageContainerViewListener {
        return object : PageContainerViewListener {

            /**
             * Each status shows exactly one of the three views, e.g. Error makes errorView VISIBLE
             * and both loadingView and the container GONE.
             */
            override fun setScreenState(status: PageStatus) {
                val isLoading = (status is PageStatus.Loading)
                val isError = (status is PageStatus.Error)
                val isLoaded = (status is PageStatus.Loaded)
                // These !! throw if setPageContainerCustomUi has not run yet.
                loadingView!!.visibility = toVisibilityConstant(isLoading)
                errorView!!.visibility = toVisibilityConstant(isError)
                pageContainerViewLazy.visibility = toVisibilityConstant(isLoaded)
                if (status is PageStatus.Loaded) {
                    pageContainerViewLazy.showPageContainer(
                        status.placementRequest,
                        status.layerNavigationFlow,
                        status.pageContainer,
                        closeListener)
                    // LANDSCAPE lets the sensor choose either landscape direction, PORTRAIT is
                    // fixed, and BOTH follows the sensor freely.
                    requestedOrientation = when (status.pageContainer.orientation) {
                        Orientation.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        Orientation.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        Orientation.BOTH -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    }
                }
            }

            override fun setPageContainerCustomUi(pageContainerCustomUi: Route) {
                pageContainerCustomUi.params
                // The error layout attaches to the content container; the window-wide findViewById
                // calls then pick up its views.
                layoutInflater.inflate(
                    LayoutRes.error_custom_ui, contentContainerView, true)
                errorView = findViewById(IdRes.error_view)
                closeButton = findViewById(IdRes.close_button)
                pageContainerCustomUi.options
                // The loader layout attaches to the custom UI container, separate from the error
                // UI.
                layoutInflater.inflate(
                    LayoutRes.loader_custom_ui, customUiContainerView, true)
                loadingView = findViewById(IdRes.loading_view)
                val progressBar: ProgressBar = findViewById(IdRes.loader_progress_bar)
                progressBar.tintWith(ColorRes.loader_color)
                closeButton!!.setOnClickListener { onCloseClicked(it) }
            }

            /**
             * The page's back action runs when it has one; otherwise the screen closes as the
             * behaviour says.
             */
            override fun setCloseActionBehaviour(closeActionBehaviour: CloseBehaviour) {
                // When the view reports that it handled the close action, the behaviour below is
                // skipped.
                if (pageContainerViewLazy.handleCloseAction(closeActionBehaviour)) {
                    return
                }
                when (closeActionBehaviour) {
                    CloseBehaviour.NOTHING -> Unit
                    CloseBehaviour.FINISH -> closeActivity(false)
                    CloseBehaviour.FINISH_AFFINITY -> closeActivity(true)
                }
            }

            /**
             * A disabled screen takes no touch and closes: the flow is ending, so every page of it
             * closes.
             */
            override fun setScreenEnabled(enabled: Boolean) {
                screenEnabled = enabled
                if (!enabled) closeActivity(false)
            }

            private fun onCloseClicked(view: View) {
                userAction.onRetryClicked()
            }
        }
    }

    /**
     * finishAffinity also finishes the activities below this one in the task that share its
     * affinity.
     */
    private fun closeActivity(closeAll: Boolean) {
        if (closeAll) finishAffinity() else finish()
    }

    /**
     * Placement fields and the close behaviour are required and throw when absent; the container
     * uuid may be null, as it is after start().
     */
    private fun readArguments(): PageContainerExtra {
        val intent: Intent =
            intent ?: error("intent is null")
        val extras = intent.extras ?: error("extras are null")
        val placementRequest = readPlacementRequestFromBundle(extras)
        val pageContainerUuid =
            extras.getString("page_container_activity.extra.page_container_uuid")
        val closeBehaviour = parseCloseBehaviour(extras)
        return PageContainerExtra(placementRequest, pageContainerUuid, closeBehaviour)
    }

    /**
     * User action that does nothing, used when the extras are invalid.
     */
    private class NoOpUserAction : PageContainerUserAction {

        override fun onActivityCreated(activity: Activity) = Unit

        override fun onActivityPaused(activity: Activity) = Unit

        override fun onRequestPermissionsResult(
            activity: Activity,
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        ) = Unit

        override fun onCloseRequested() = Unit

        override fun onVisibilityChanged(activityVisibility: Boolean) = Unit

        override fun onDestroy() = Unit

        override fun onRetryClicked() = Unit
    }

    companion object {

        /**
         * Wraps the container id so it cannot be mixed up with the other string arguments of the
         * start functions.
         */
        data class PageContainerUuid(val value: String)

        /**
         * Starts the screen without a container uuid, so readArguments later yields null for it.
         */
        fun start(
            activity: Activity,
            placementRequest: PlacementRequest,
            closeActionBehaviour: CloseBehaviour) {
            val intent = Intent(activity,
                PageContainerActivity::class.java)
            putPlacementRequest(intent, placementRequest, closeActionBehaviour)
            activity.startActivity(intent)
        }

        /**
         * Same as start but also stores the container uuid under the key readArguments reads.
         */
        fun startWithPageContainer(
            activity: Activity,
            placementRequest: PlacementRequest,
            pageContainerUuid: PageContainerUuid,
            backPressedBehaviour: CloseBehaviour) {
            val intent = Intent(activity,
                PageContainerActivity::class.java)
            intent.putExtra(
                "page_container_activity.extra.page_container_uuid",
                pageContainerUuid.value)
            putPlacementRequest(intent, placementRequest, backPressedBehaviour)
            activity.startActivity(intent)
        }

        private fun <T : View> lazyView(activity: Activity,
                                        id: Int,
        ): Lazy<T> {
            // No locking, because these views are only looked up from the activity's own thread.
            return lazy(LazyThreadSafetyMode.NONE) { activity.findViewById<T>(id) }
        }

        private fun putPlacementRequest(
            intent: Intent,
            placementRequest: PlacementRequest,
            closeActionBehaviour: CloseBehaviour,
        ) {
            intent.putExtra(
                "page_container_activity.extra.placement_key",
                placementRequest.placementKey)
            intent.putExtra(
                "page_container_activity.extra.placement_request_id",
                placementRequest.placementRequestId)
            intent.putExtra(
                "page_container_activity.extra.placement_request_timestamp_ms",
                placementRequest.requestTimestampMs)
            // These strings must match parseCloseBehaviour exactly, or the activity throws when it
            // is created.
            val behaviourValue: String = when (closeActionBehaviour) {
                CloseBehaviour.NOTHING -> "CLOSE_ACTION_BEHAVIOUR_NOTHING"
                CloseBehaviour.FINISH -> "CLOSE_ACTION_BEHAVIOUR_FINISH"
                CloseBehaviour.FINISH_AFFINITY -> "CLOSE_ACTION_FINISH_AFFINITY"
            }
            intent.putExtra("EXTRA_KEY_BACK_PRESSED_BEHAVIOUR", behaviourValue)
        }

        /**
         * PlacementRequest takes the request id first, then the key, then the timestamp.
         */
        private fun readPlacementRequestFromBundle(bundle: Bundle): PlacementRequest {
            val placementKey = bundle.readString(
                "page_container_activity.extra.placement_key")
            val placementRequestId = bundle.readString(
                "page_container_activity.extra.placement_request_id")
            val requestTimestampMs = bundle.readLong(
                "page_container_activity.extra.placement_request_timestamp_ms")
            return PlacementRequest(placementRequestId, placementKey, requestTimestampMs)
        }

        /**
         * A missing key and a stored null both throw, each with its own message.
         */
        private fun Bundle.readString(key: String): String {
            check(this.containsKey(key)) { "Bundle does not contains string for key $key" }
            return getString(key) ?: error("Bundle value is null for key $key")
        }

        private fun Bundle.readLong(key: String): Long {
            // getLong returns 0 for an absent key, so the containsKey check is what makes the
            // timestamp required.
            check(this.containsKey(key)) { "Bundle does not contains long for key $key" }
            return getLong(key)
        }

        /**
         * Any string not written by putPlacementRequest throws, which crashes onCreate.
         */
        private fun parseCloseBehaviour(bundle: Bundle): CloseBehaviour = when (
            val behaviourValue = bundle.readString("EXTRA_KEY_BACK_PRESSED_BEHAVIOUR")
        ) {
            "CLOSE_ACTION_BEHAVIOUR_NOTHING" -> CloseBehaviour.NOTHING
            "CLOSE_ACTION_BEHAVIOUR_FINISH" -> CloseBehaviour.FINISH
            "CLOSE_ACTION_FINISH_AFFINITY" -> CloseBehaviour.FINISH_AFFINITY
            else -> error("Behaviour not supported: $behaviourValue")
        }

        /**
         * SRC_IN replaces the drawable's colour while keeping its alpha, so the spinner shape is
         * unchanged.
         */
        private fun ProgressBar.tintWith(colorRes: Int) {
            indeterminateDrawable.setColorFilter(
                ContextCompat.getColor(context, colorRes),
                PorterDuff.Mode.SRC_IN)
        }

        /**
         * GONE also removes the view from layout, so the hidden views take no space.
         */
        private fun toVisibilityConstant(isVisible: Boolean): Int =
            if (isVisible) View.VISIBLE else View.GONE
    }

}
