/*
 * A FrameLayout that shows one page of a horizontal multi-page container: it inflates the page
 * layout, gathers the page's actions and builds a HorizontalMultiPagesScreenHandler to drive it.
 * loadPage must run first. It inflates the layout, wires an ActionBridge into the page components,
 * installs each collected action, tells the delegate, registers the step indicator and stores the
 * handler in pageManager. The bridge fills shared state on this view (video views, delayed
 * actions, fading views and the pending untargeted action), and the session listener and public
 * methods use that state. The forwarding methods dereference pageManager with !!, so they throw
 * NullPointerException before loadPage, while handleClose returns false instead.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_horizontal_multi_pages_page_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import app.ads.AnalyticsReporter

import app.sollevik.image.PageExecutor

import app.inapp.action.InstallationCallback

import app.ui.scroll.PageLayer

import app.factory.NavigationFlow

import action.Action
import action.CloseableAction
import action.SurveyChoiceAction
import action.WaitAction

import web.UrlOpener

import app.navigation.PlacementStarter.CloseBehaviour

import sollevik.actions.SolleVikActionCollector

import dynamic.config.DynamicConfiguration.Page

import content.ContentSource

import app.torrelio.TorreLio

import inflater.Views

import layout.PageLayoutFactory

import dalvorix.PageReporterFactory

import placement.PlacementRequest

import res.IdRes

import session.ScreenHandler
import session.SessionListener

import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikHorizontalMultiPageContainerStepIndicatorView
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView

import org.json.JSONException

internal class PageContainerHorizontalMultiPagesPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Host-side callbacks. getIndex and setIndex back the session listener's state, and
     * onPageLoaded receives the actions after each one has been installed.
     */
    interface Delegate {
        fun getIndex(): Int

        fun setIndex(index: Int?)

        val adConfig: PlacementRequest

        val inputType: NavigationFlow

        val pageId: String

        fun onPageLoaded(
            pageContainerController: PageLayer,
            index: Int?,
            actions: List<Action>
        )

        fun onClose()

        fun onSkip(
            type: AnalyticsReporter.OnBoardingEventType,
            title: String?,
            accepted: Boolean
        )

        fun onLoadingChanged(isLoading: Boolean)

        fun onStepChanged(step: Int)

        fun onPageSelected(index: Int)
    }

    /**
     * Null until loadPage runs, which is why the attach and detach hooks use safe calls.
     */
    private var pageManager: ScreenHandler? = null
    /**
     * Keyed by view id, so a second video reader with the same id replaces the first.
     */
    private val videoViews = HashMap<Int, SolleVikVideoReaderView>()
    /**
     * Each WaitAction maps to the Runnable that fires its follow-up actions. The listener's
     * onStart posts them and onReset removes them.
     */
    private val delayedActions = HashMap<WaitAction, Runnable>()
    /**
     * Views registered for fading while scrolling; setViewsAlpha gives every one of them the same
     * alpha.
     */
    private val alphaViews = ArrayList<View>()
    private val stepIndicatorViews = ArrayList<SolleVikHorizontalMultiPageContainerStepIndicatorView>()

    /**
     * Holds the latest untargeted action, and each new one replaces the earlier one. handleClose
     * reads it and never clears it.
     */
    private var pendingAction: Action? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Does nothing when attached before loadPage has created the handler.
        pageManager?.hideScreen()
    }

    override fun onDetachedFromWindow() {
        // Refreshes the handler before the superclass detaches the view.
        pageManager?.refresh()
        super.onDetachedFromWindow()
    }

    /**
     * Routes callbacks from the page components either into this view's shared collections or on
     * to the delegate and the screen handler.
     */
    private class ActionBridge(
        private val delegate: Delegate,
        private val container: PageContainerHorizontalMultiPagesPageView
    ) : HorizontalMultiPagesPageComponents.AddOn {

        override fun handleUntargeted(action: Action) {
            container.pendingAction = action
        }

        override fun bindVideoReader(solleVikVideoReaderView: SolleVikVideoReaderView) {
            container.videoViews[solleVikVideoReaderView.id] = solleVikVideoReaderView
        }

        override fun handleAddOnAction(delayedAction: WaitAction, executionContext: PageExecutor.ExecutionContext) {
            // The Runnable captures the execution context and binds each candidate in order
            // through pageManager. It runs only after onStart has posted it.
            container.delayedActions[delayedAction] = Runnable {
                for (nextAction in delayedAction.nextActionCandidates) {
                    container.pageManager!!.bindAction(nextAction, executionContext)
                }
            }
        }

        override fun getText(id: Int): String {
            // The id must name a TextView in the inflated layout; if the lookup finds nothing,
            // reading its text throws.
            return container.findViewById<TextView>(id).text.toString()
        }

        override fun openUrl(url: String) {
            // Needs the view's context to be an Activity; any other context throws
            // ClassCastException.
            UrlOpener.open(container.context as Activity, url)
        }

        override fun openPage(
            id: String?,
            segmentIds: List<String>?,
            developperTag: String?,
            state: Int?,
        ) {
            container.pageManager!!.openSession(
                id,
                segmentIds,
                developperTag,
                state
            )
        }

        override fun onBoardingEvent(
            onBoardingSkipReason: AnalyticsReporter.OnBoardingEventType,
            title: String?,
            accepted: Boolean
        ) {
            delegate.onSkip(onBoardingSkipReason, title, accepted)
        }

        override fun closePage() {
            container.pageManager!!.reset()
        }

        override fun sendEvent(eventPayload: String) {
            container.pageManager!!.showMessage(eventPayload)
        }

        override fun onFadeOnScroll(view: View) {
            container.alphaViews.add(view)
        }

        override fun setLoading(isLoading: Boolean) {
            delegate.onLoadingChanged(isLoading)
        }
    }

    /**
     * Builds the page components around a fresh ActionBridge, passing this view and the delegate's
     * placement request, flow and page id.
     */
    private fun createPageContext(
        index: Int?,
        bridge: Delegate,
    ): HorizontalMultiPagesPageComponents {
        val listener = ActionBridge(bridge, this)
        return HorizontalMultiPagesPageComponents(
            context as Activity,
            bridge.adConfig,
            bridge.inputType,
            listener,
            this,
            bridge.pageId,
            index,
        )
    }

    /**
     * Maps handler callbacks onto the delegate and this view's shared state: onResume calls
     * onClose, onProgress calls onPageSelected and onSelect calls onStepChanged.
     */
    private fun createPageCallbacks(bridge: Delegate): SessionListener {
        return object : SessionListener {
            override fun getState(): Int {
                return bridge.getIndex()
            }

            override fun setState(state: Int?) {
                bridge.setIndex(state)
            }

            override fun onResume() {
                bridge.onClose()
            }

            override fun isActive(viewId: Int): Boolean {
                return isVisibleInHierarchy(findViewById(viewId))
            }

            override fun onProgress(position: Int) {
                bridge.onPageSelected(position)
            }

            // A view counts as visible only if it and all of its ancestors are visible.
            private fun isVisibleInHierarchy(view: View?): Boolean {
                if (view == null) {
                    return false
                }

                if (view.visibility != VISIBLE) {
                    return false
                }

                // Walks up until the parent is not a View, such as the window root. A visible
                // button inside a GONE FrameLayout returns false, while a visible view with no
                // parent returns true.
                val parent = view.parent ?: return true
                return if (parent is View) isVisibleInHierarchy(parent) else true
            }

            override fun onSelect(page: Int) {
                bridge.onStepChanged(page)
            }

            override fun onStart() {
                // Posts each delayed Runnable after its waitMillis. Calling onStart twice without
                // onReset posts every Runnable twice.
                for (action in delayedActions.keys) {
                    val handler = delayedActions[action]
                    postDelayed(handler, action.waitMillis)
                }
            }

            override fun onReset() {
                // Removes only Runnables that have not run yet; follow-up actions already bound
                // stay bound.
                for (action in delayedActions.keys) {
                    val handler = delayedActions[action]
                    removeCallbacks(handler)
                }
            }

            override fun onFinish() {
                // onFinish pauses every registered video, and onStop below starts them again.
                for (view in videoViews.values) {
                    view.pauseVideo()
                }
            }

            override fun onStop() {
                for (view in videoViews.values) {
                    view.startVideo()
                }
            }
        }
    }

    private fun createActionListener(): HorizontalMultiPagesScreenHandler.SurveyChoiceListener {
        return object : HorizontalMultiPagesScreenHandler.SurveyChoiceListener {
            override fun onSurveyChoice(action: SurveyChoiceAction?) {
                val surveyStore = TorreLio.sharedPrefsStore()
                // Assumes a non-null action; a null one throws here.
                val identifier = action!!.surveyChoice.questionId
                val choiceId = action.surveyChoice.answerId

                when (action.actionOnTargetType) {
                    // The view is selected exactly when the stored answers for the question
                    // contain this choice. With stored answers ["a","c"] and choice "c" it becomes
                    // selected, and with choice "b" it is cleared.
                    SurveyChoiceAction.ActionOnTargetType.TOGGLE_SELECTED -> findViewById<View>(action.actionId).isSelected =
                        surveyStore.getAnswers(identifier).contains(choiceId)
                    else -> Unit
                }
            }
        }
    }

    private fun createPageController(
        saveState: PageLayer,
        index: Int?,
        actions: List<Action>,
        page: Page,
        pageExecutor: PageExecutor,
        bridge: Delegate,
    ): ScreenHandler {
        // Pulls the shared TorreLio singletons and a reporter for the delegate's flow, then passes
        // them all with the page state into the handler.
        val pageReporter = PageReporterFactory.INSTANCE.create(bridge.inputType)
        val screenListener = createPageCallbacks(bridge)
        val reporter = TorreLio.sharedListener()
        val filterEvaluator = TorreLio.sharedThemeProvider()
        val overrides = TorreLio.sharedRewards()
        val exceptionReporter = TorreLio.sharedPaymentFlow()
        val inputInternalManager = TorreLio.sharedImageCatalog()
        val targetExecKit = TorreLio.sharedSharing()
        val store = TorreLio.sharedPrefsStore()
        val placementId = bridge.pageId
        val adConfig = bridge.adConfig
        // Requires the host to be a PageContainerActivity whose page container is already
        // set. Any other context fails with a ClassCastException, and a null container throws here.
        val containerController = (context as PageContainerActivity).pageContainer!!
        val uuidManager = TorreLio.sharedOffers()
        val actionListener = createActionListener()
        return HorizontalMultiPagesScreenHandler(
            screenListener,
            saveState,
            actions,
            reporter,
            filterEvaluator,
            pageExecutor,
            overrides,
            exceptionReporter,
            inputInternalManager,
            pageReporter,
            targetExecKit,
            store,
            placementId,
            adConfig,
            page,
            containerController,
            uuidManager,
            index,
            actionListener,
        )
    }

    private fun loadActions(): List<Action> {
        val collector = SolleVikActionCollector()
        // Scans this view's own hierarchy, so it must run after the layout has been inflated.
        return collector.collectActions(this)
    }

    private fun addStepIndicator() {
        // A missing view or a view of another type adds nothing. Each loadPage call that finds one
        // appends it again.
        val stepView = findViewById<View>(IdRes.stepIndicator)
        if (stepView !is SolleVikHorizontalMultiPageContainerStepIndicatorView) {
            return
        }

        stepIndicatorViews.add(stepView)
    }

    fun setViewsAlpha(alpha: Float) {
        for (view in alphaViews) {
            view.alpha = alpha
        }
    }

    fun getStepIndicatorViews(): List<SolleVikHorizontalMultiPageContainerStepIndicatorView> {
        // Returns a copy, so callers cannot change the internal list.
        return ArrayList(stepIndicatorViews)
    }

    fun executeAction(action: Action) {
        pageManager!!.executeAction(action)
    }

    fun handleClose(closeActionBehaviour: CloseBehaviour): Boolean {
        // Returns false when no page is loaded or no untargeted action has arrived. Otherwise it
        // marks the action hidden only for FINISH_AFFINITY, executes it and returns true.
        val pageManager = pageManager ?: return false
        val pendingAction = pendingAction ?: return false
        val isContainerActivityBlock = closeActionBehaviour === CloseBehaviour.FINISH_AFFINITY
        CloseableAction.setHiddenRecursively(pendingAction, isContainerActivityBlock)
        pageManager.executeAction(pendingAction)
        return true
    }

    fun loadPage(
        layer: PageLayer,
        index: Int?,
        page: Page,
        delegate: Delegate,
    ) {
        val layoutContent = page.pageLayoutContent
        // Inflates into this view from either file content or a layout resource.
        when (layoutContent) {
            is ContentSource.FileContent -> {
                PageLayoutFactory(context).inflateFromFile(layoutContent.content, this)
            }

            is ContentSource.LayoutResourceContent -> {
                PageLayoutFactory(context).inflateFromLayout(context.resources.getLayout(layoutContent.layoutRes), this)
            }
        }
        val pageContext = createPageContext(
            index,
            delegate,
        )
        val installationCallback = pageContext.installationCallback
        val pageExecutor = pageContext.pageExecutor
        // This local context shadows the view's context for the rest of the method. It pairs the
        // page id with the page uuid for action installation.
        val context = InstallationCallback.InstallationContext(
            delegate.pageId,
            page.pageUuid
        )
        // Actions are installed and reported to the delegate before the handler exists, and the
        // handler then receives the same list.
        val actions = loadActions()
        for (action in actions) {
            installationCallback.onPageInstalled(action, context)
        }
        delegate.onPageLoaded(layer, index, actions)

        addStepIndicator()
        pageManager = createPageController(
            layer,
            index,
            actions,
            page,
            pageExecutor,
            delegate,
        )
        // Prepares every video reader found in the hierarchy, whether or not the bridge has
        // registered it in videoViews.
        val videoViews = Views.findViews(this, SolleVikVideoReaderView::class.java)

        for (view in videoViews) {
            view.prepare();
        }
    }

    fun resetPage() {
        pageManager!!.clearScreen()
    }

    fun dispatchFinish() {
        pageManager!!.showScreen()
    }

    fun pause() {
        pageManager!!.onPause()
    }

    fun resume() {
        pageManager!!.onResume()
    }

    @Throws(JSONException::class)
    fun sendUiAction(
        embeddedUiId: String,
        actionType: String,
        actionValue: String,
    ) {
        // Passes the UI id, action type and value to the handler, and any JSONException from
        // parsing reaches the caller.
        pageManager!!.parseSession(embeddedUiId, actionType, actionValue)
    }
}
