/*
 * Supplies a PageContainerLauncher whose launch hands the request and close behaviour straight to
 * PageContainerActivity.start. Each create call returns a new launcher with its own listener list.
 */
package app.screen.container

import android.app.Activity
import app.navigation.PlacementStarter
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import placement.PlacementRequest
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Builds the launcher that opens placements in [PageContainerActivity].
 */
class PageContainerModule {

    fun create(): PageContainerLauncher = ActivityPageContainerLauncher()

    private class ActivityPageContainerLauncher : PageContainerLauncher {

        // addIfAbsent keeps each listener at most once, so a repeated addListener is ignored and a
        // single removeListener removes it.
        private val listeners = CopyOnWriteArrayList<PageContainerLauncher.Listener>()

        override fun launch(
            activity: Activity,
            placementRequest: PlacementRequest,
            closeBehaviour: PlacementStarter.CloseBehaviour
        ) {
            PageContainerActivity.start(activity, placementRequest, closeBehaviour)
        }

        override fun addListener(listener: PageContainerLauncher.Listener) {
            listeners.addIfAbsent(listener)
        }

        override fun removeListener(listener: PageContainerLauncher.Listener) {
            listeners.remove(listener)
        }
    }
}
