package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_horizontal_multi_pages_view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager

import action.Action
import app.navigation.PlacementStarter.CloseBehaviour
import dynamic.config.DynamicConfiguration
import app.ui.scroll.PageContainerAdapter
import app.ui.scroll.PageContainerController
import app.ui.scroll.PageLayer
import app.ui.scroll.PagesListener
import app.ui.scroll.ScreenListener
import app.factory.NavigationFlow
import app.ads.AnalyticsReporter.OnBoardingEventType
import placement.PlacementRequest
import res.IdRes
import res.LayoutRes
import app.torrelio.TorreLio

import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_horizontal_multi_pages_page_view.PageContainerHorizontalMultiPagesPageView

class PageContainerHorizontalMultiPagesView constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val rootView = inflateView(this, LayoutRes.pageContainerHorizontalMultiPagesView)
    private val contentContainer: FrameLayout = findViewOf(IdRes.contentContainer)
    private val staticPageView: PageContainerHorizontalMultiPagesPageView =
        findViewOf(IdRes.staticPageView)
    private val foregroundPageView: PageContainerHorizontalMultiPagesPageView =
        findViewOf(IdRes.foregroundPageView)
    private val viewPager: PageContainerHorizontalMultiPagesViewPager =
        findViewOf(IdRes.viewPager)
    private val loadingView: View = findViewOf(IdRes.loadingView)
    private val progressBar: ProgressBar = findViewOf(IdRes.progressBar)
    private val screenListener = createScreenListener()
    private val lifecycleObserver = createLifecycleObserver(context)

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private var listener: Listener? = null
    private var placementRequest: PlacementRequest? = null
    private var layerNavigationFlow: NavigationFlow? = null
    private var pageContainer: DynamicConfiguration.PageContainerWithMovingPages? = null

    private val staticPageViews = arrayListOf<PageContainerHorizontalMultiPagesPageView>()

    private val pageDelegate = createPageViewDelegate()
    private val pageContainerAdapter: PageContainerAdapter =
        PageContainerAdapter(
            pageDelegate
        )

    private val currentStepIndex: Int
        get() = viewPager.getCurrentItem()

    private fun <T : View> findViewOf(resId: Int): T {
        return rootView.findViewById(resId)
    }

    private fun createLifecycleObserver(context: Context) = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            staticPageView.pause()
            foregroundPageView.pause()
            staticPageViews.forEach { it.pause() }

            pageContainerAdapter.pauseAll()

            // Pauses every page layer, including the adapter pages, before the screen listener is
            // told.
            screenListener.onActivityStarted(context as Activity)
        }

        override fun onResume(owner: LifecycleOwner) {
            staticPageView.resume()
            foregroundPageView.resume()
            staticPageViews.forEach { it.resume() }

            pageContainerAdapter.resumeAll()

            // Resumes every layer and reports the page currently shown by the pager.
            screenListener.onActivityResult(context as Activity, currentStepIndex)
        }
    }

    private fun createPageChangeListener(): ViewPager.OnPageChangeListener {
        return object : ViewPager.OnPageChangeListener {
            private var lastPosition: Int = -1
            private val noPosition = -1

            override fun onPageSelected(position: Int) {
                // No-op
            }

            override fun onPageScrollStateChanged(state: Int) {
                // NO-OP
            }

            /**
             * Will be called at each percentage of a scroll and will give the values of each page during the transition :
             * in the next example, two views V1 and V2 will be scrolled (left / right):
             * - `V1` = view of the page at index [position]
             * - `V2` = view of the page at `[position+1]`
             *
             * We expect:
             * - V1 to scroll out the screen;
             * - V2 to scroll in the screen.
             *
             * However, if we want :
             * - `V1`'s elements to "disappear" (with an alpha gradient)
             * - `V2`'s elements to "appear" in the same way
             *
             * so we need to have for each page view (page configurations), two independent view of it (views) between $0$ to $1$ alpha,
             * 3 views group:
             * - The target page
             * - The current page
             * - Helper page used to fade between both of them
             *
             * [positionOffset] :
             * - [0..0.5]-> visible current page [0.5 ..1]-> visible target page
             * So the current code will apply mathematical formula on page container element to alterate the movement between `V1` and `V2`.
             *
             */
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Static pages are indexed with the pager position, so staticPageViews must hold
                // at least as many pages as the adapter for these lookups to stay in range.
                if (staticPageViews.isNotEmpty()) {
                    // The helper view is used as control layer to fade while scrolling
                    val helperPageIndex = positionToApplyFade(position, positionOffset)
                    val helperPageView = staticPageViews[helperPageIndex]
                    // Ensure that other don't fade by settings gone value
                    showOnlyPage(helperPageIndex)

                    val currentPageView = staticPageViews[position]

                    var targetPageView: PageContainerHorizontalMultiPagesPageView? = null
                    if ((position + 1) < staticPageViews.size) {
                        targetPageView = staticPageViews[position + 1]
                    }

                    // First view which is used currently (opacity fade out to disappear)
                    val currentPageViewAlpha =
                        Math.max(2 * (2 * (1 - positionOffset) - 1.0f) - 1, 0f)

                    // Target view which is loading (opacity fade in till completly visible)
                    val targetPageViewAlpha = Math.max(2 * (2 * (positionOffset) - 1.0f) - 1, 0f)

                    currentPageView.setViewsAlpha(currentPageViewAlpha)
                    targetPageView?.setViewsAlpha(targetPageViewAlpha)

                    // The helper page copies whichever alpha belongs to the half of the swipe
                    // being shown, so exactly one visible layer fades.
                    if (positionOffset > 0.5f) {
                        // The visible reference is the target page
                        helperPageView.setViewsAlpha(targetPageViewAlpha)
                    } else {
                        // The visible reference is the current page
                        helperPageView.setViewsAlpha(currentPageViewAlpha)
                    }
                }
                // Everything below runs once per change of position, not on every scroll frame.
                if (lastPosition == position) {
                    return
                }

                // Only works while this view is hosted in a PageContainerActivity that already
                // holds a page container.
                val pageContainer = (context as PageContainerActivity).pageContainer!! as DynamicConfiguration.PageContainerWithMovingPages
                // On the first call lastPosition is still -1, and that value is passed on
                // unchanged.
                screenListener.onPageClosed(pageContainer, lastPosition, position)

                val previousPosition = lastPosition
                lastPosition = position
                // No page has been left yet on the first call, so there is nothing to reset.
                if (previousPosition != noPosition) {
                    pageContainerAdapter.getPageView(previousPosition).resetPage()
                    staticPageViews.getOrNull(previousPosition)?.resetPage()
                }
                pageContainerAdapter.getPageView(position).dispatchFinish()
                staticPageViews.getOrNull(position)?.dispatchFinish()
            }

            /**
             * Get the index with an alpha making visible
             *
             * Each view need to fade/appear depending on the state $0 < [positionOffset] < $1 , ex:
             * - [0..0.5] current -> visible
             * - [0.5 ..1] target -> visible
             * We call the views which disappear/appear: helper view.
             */
            private fun positionToApplyFade(position: Int, positionOffset: Float): Int {
                // Before the first page change lastPosition is -1, so the first page is treated as
                // the one currently shown.
                var helperPageIndex = lastPosition
                if (helperPageIndex < 0) {
                    helperPageIndex = 0 // Init to show the first item
                }
                // Swiping forward from the shown page: the target takes over once the swipe passes
                // the middle. Example: position 2, offset 0.6 gives 3.
                if (helperPageIndex == position) {
                    if (positionOffset > 0.5f) {
                        return position + 1
                    }
                } else if ((helperPageIndex == (position + 1)) && !(positionOffset < 0.5f)) {
                    return position + 1
                }
                return position
            }

            /**
             * Show the page used to fade at element level which is the page with index [helperPageIndex]
             * but hide other pages to ensure that the opacity don't modify all elements which appear or disappear.
             *
             * Otherwise, if all pages are visible:
             * - the alpha would be multiply on all item (and that would be weird)
             */
            private fun showOnlyPage(helperPageIndex: Int) {
                for (index in 0 until staticPageViews.size) {
                    val pageView = staticPageViews[index]
                    if (index == helperPageIndex) {
                        pageView.visibility = View.VISIBLE
                    } else {
                        pageView.visibility = View.GONE
                    }
                }
            }

        }
    }

    private fun createPagesListener(): PagesListener {
        return object : PagesListener {
            override fun onPageLoading(withLoading: Boolean) {
                listener?.onPageLoading(withLoading)
            }

            override fun onPagesChanged(pages: List<DynamicConfiguration.Page>) {
                pageContainerAdapter.setPages(pages)
            }

            override fun onPageShown(page: DynamicConfiguration.Page) {
                foregroundPageView.loadPage(PageLayer.FOREGROUND, null, page, pageDelegate)
                // Step indicators follow the pager, so they must be rebound each time a foreground
                // page is loaded.
                foregroundPageView.getStepIndicatorViews().forEach { it.setViewPager(viewPager) }
            }

            override fun onPageHidden(page: DynamicConfiguration.Page) {
                staticPageView.loadPage(PageLayer.BACKGROUND, null, page, pageDelegate)
                staticPageView.getStepIndicatorViews().forEach { it.setViewPager(viewPager) }
            }

            override fun onNavigationVisible(visibility: Boolean) {
                // When navigation is hidden, swiping between pages is turned off.
                viewPager.setPagingEnabled(visibility)
            }

            override fun onPagesLoaded(pages: List<DynamicConfiguration.Page>) {
                // Old static pages are removed before rebuilding, so repeated loads do not stack
                // layers.
                contentContainer.removeAllViews()
                staticPageViews.clear()
                for ((index, element) in pages.withIndex()) {
                    val pageContainer = PageContainerHorizontalMultiPagesPageView(context)
                    // Each static page gets its index, so its actions are reported per page
                    // through onPageLoaded.
                    pageContainer.loadPage(PageLayer.STATIC, index, element, pageDelegate)
                    staticPageViews.add(pageContainer)
                    contentContainer.addView(pageContainer)
                }
            }
        }
    }

    private fun createScreenListener(): ScreenListener {
        return PageContainerController(
            createPagesListener(),
            TorreLio.sharedPaymentFlow()
        )
    }

    private fun createPageViewDelegate(): PageContainerHorizontalMultiPagesPageView.Delegate {
        return object : PageContainerHorizontalMultiPagesPageView.Delegate {
            /**
             * Throws until bind has been called. The same holds for getInputType and getPageId.
             */
            override val adConfig: PlacementRequest
                get() = placementRequest!!

            override fun onLoadingChanged(loading: Boolean) {
                loadingView.visibility = if (loading) VISIBLE else GONE
            }

            override val inputType: NavigationFlow
                get() = layerNavigationFlow!!

            override val pageId: String
                get() = pageContainer!!.pageContainerUuid

            override fun onStepChanged(index: Int) {
                // Moves to the page after index.
                viewPager.setCurrentItem(index + 1)
            }

            override fun getIndex(): Int {
                return currentStepIndex
            }

            override fun setIndex(i: Int?) {
                viewPager.setAnimationDurationMs(i)
            }

            override fun onClose() {
                viewPager.setCurrentItem(viewPager.adapter!!.count - 1)
            }

            override fun onSkip(
                onBoardingSkipReason: OnBoardingEventType,
                inputType: String?,
                onboardingAvailable: Boolean
            ) {
                screenListener.onOnBoardingSkipped(
                    getIndex(),
                    onBoardingSkipReason,
                    inputType,
                    onboardingAvailable
                )
            }

            override fun onPageSelected(index: Int) {
                // Moves to the page before index, so index 0 has no page to go back to and is
                // rejected.
                if (index - 1 < 0) {
                    throw IllegalStateException("Cannot scroll to ${index - 1}")
                }
                viewPager.setCurrentItem(index - 1)
            }

            override fun onPageLoaded(onPageLayer: PageLayer, index: Int?, actions: List<Action>) {
                screenListener.setActions(onPageLayer, index, actions)
            }
        }
    }

    private fun inflateView(parent: ViewGroup, layoutRes: Int): View {
        return inflate(parent.context, layoutRes, parent)
    }

    /**
     * Runs after the property initializers above, so the views and the adapter already exist here.
     */
    init {
        viewPager.adapter = pageContainerAdapter
        viewPager.addOnPageChangeListener(createPageChangeListener())

        progressBar.indeterminateDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as AppCompatActivity).lifecycle.addObserver(lifecycleObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context as AppCompatActivity).lifecycle.removeObserver(lifecycleObserver)
    }

    /**
     * All four results are computed before they are combined, so every layer receives the close
     * even when an earlier one handles it.
     */
    fun handleClose(closeBehaviour: CloseBehaviour): Boolean {
        val handledInChild = pageContainerAdapter.closePageAt(viewPager.currentItem, closeBehaviour)
        val handledInPages = handleCloseInPages(closeBehaviour)
        val handledInForeground = foregroundPageView.handleClose(closeBehaviour)
        val handledInStatic = staticPageView.handleClose(closeBehaviour)
        return handledInChild || handledInPages || handledInForeground || handledInStatic
    }

    private fun handleCloseInPages(closeBehaviour: CloseBehaviour): Boolean {
        var handled = false
        staticPageViews.forEach {
            // Uses "or" rather than "||", so every static page is asked to close even after one
            // has handled it.
            handled = handled or it.handleClose(closeBehaviour)
        }
        return handled
    }

    fun bind(
        placementRequest: PlacementRequest,
        layerNavigationFlow: NavigationFlow,
        pageContainer: DynamicConfiguration.PageContainerWithMovingPages
    ) {
        this.placementRequest = placementRequest
        this.layerNavigationFlow = layerNavigationFlow
        this.pageContainer = pageContainer
        // The fields are stored first because the displayed page container can lead to delegate
        // calls that read them.
        screenListener.onPageContainerDisplayed(pageContainer)
    }

    interface Listener {
        fun onPageLoading(withLoading: Boolean)
    }
}
