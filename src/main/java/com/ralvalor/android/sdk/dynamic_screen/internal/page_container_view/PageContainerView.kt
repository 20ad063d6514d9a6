/*
 * Hosts one page-container child view, picked by the configuration's subtype, and passes close
 * handling to it. showPageContainer records the configuration and removes any earlier child. It
 * then builds and binds either a single-page view or a horizontal multi-page view, adapts that
 * view's callback to Listener.onCloseResult, and adds it to fill this layout. handleCloseAction
 * later reads child 0 and calls the matching type. Before any page container is shown, it returns
 * false.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import app.factory.NavigationFlow
import app.navigation.PlacementStarter
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_horizontal_multi_pages_view.PageContainerHorizontalMultiPagesView
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_single_page_view.PageContainerSinglePageView
import placement.PlacementRequest
import dynamic.config.DynamicConfiguration

class PageContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    interface Listener {
        fun onCloseResult(result: Boolean)
    }

    private var _pageContainer: DynamicConfiguration.PageContainer? = null

    val pageContainer: DynamicConfiguration.PageContainer?
        get() = _pageContainer

    /**
     * Returns the child's own result, or false when there are no children. If the first child is
     * neither supported type, error() throws IllegalStateException.
     */
    fun handleCloseAction(closeActionBehaviour: PlacementStarter.CloseBehaviour): Boolean {
        return if (childCount > 0) {
            val firstSubView = getChildAt(0)
            if (firstSubView is PageContainerSinglePageView) {
                firstSubView.handleCloseAction(closeActionBehaviour)
            } else if (firstSubView is PageContainerHorizontalMultiPagesView) {
                firstSubView.handleClose(closeActionBehaviour)
            } else {
                error("Try to execute back action on a view which is neither PageContainerSinglePageView " +
                    "nor PageContainerHorizontalMultiPagesView.")
            }
        } else {
            // Not handle back action.
            false
        }
    }

    fun showPageContainer(
        placementRequest: PlacementRequest,
        layerNavigationFlow: NavigationFlow,
        pageContainer: DynamicConfiguration.PageContainer,
        listener: Listener
    ) {
        _pageContainer = pageContainer
        // Clearing first makes the new sub view the only child this method adds, so it becomes
        // child 0, which is the one handleCloseAction inspects.
        removeAllViews()

        val subView: ViewGroup
        when (pageContainer) {
            is DynamicConfiguration.SinglePageContainer -> {
                subView = PageContainerSinglePageView(context)
                subView.showPage(placementRequest, layerNavigationFlow, pageContainer)
                // The visibility flag is forwarded unchanged as the close result:
                // onVisibilityChanged(true) reports onCloseResult(true).
                subView.setListener(object : PageContainerSinglePageView.VisibilityListener {
                    override fun onVisibilityChanged(visible: Boolean) {
                        listener.onCloseResult(visible)
                    }
                })
            }
            is DynamicConfiguration.PageContainerWithMovingPages -> {
                subView = PageContainerHorizontalMultiPagesView(context)
                subView.bind(placementRequest, layerNavigationFlow, pageContainer)
                // The loading flag is likewise forwarded unchanged, so onPageLoading(false)
                // reports onCloseResult(false).
                subView.setListener(object : PageContainerHorizontalMultiPagesView.Listener {
                    override fun onPageLoading(withLoading: Boolean) {
                        listener.onCloseResult(withLoading)
                    }
                })
            }
        }
        // MATCH_PARENT on both axes makes the child cover this FrameLayout completely.
        subView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(subView)
    }
}
