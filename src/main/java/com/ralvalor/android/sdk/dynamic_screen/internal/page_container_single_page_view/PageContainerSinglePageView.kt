/*
 * Hosts one dynamic page inside an activity. showPage builds a SinglePageContainer that renders
 * into contentGroup, loads the screen to get its actions and page executor, and wraps them in a
 * presenter that later runs actions and tracks embedded UI events. The container reports back
 * through a listener that toggles the loading view, keeps the latest action for close handling,
 * collects video readers by view id and turns wait actions into runnables. A screen lifecycle
 * object handed to the presenter posts those runnables when shown and removes them on pause. The
 * context must be an AppCompatActivity, and showPage must run before attachment and before any
 * action method, because the observer and presenter are only set there and are read with !!.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_single_page_view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import action.Action
import action.CloseableAction
import action.SurveyChoiceAction
import action.WaitAction
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.sollevik.image.PageExecutor
import app.factory.NavigationFlow
import app.navigation.PlacementStarter.CloseBehaviour
import app.torrelio.TorreLio
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView
import dynamic.config.DynamicConfiguration
import layout.PageLayoutFactory
import org.json.JSONException
import dalvorix.PageReporterFactory
import placement.PlacementRequest
import resources.IdRes
import resources.LayoutRes
import screen.ScreenActionHandler
import screen.ScreenLifecycle
import web.UrlOpener

/**
 * The default arguments let code build it with only a context.
 */
internal class PageContainerSinglePageView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set through setListener and fed by the container's page-closed event.
     */
    interface VisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    /**
     * Inflates with this view as the root, so the lookups below search the freshly inflated
     * children.
     */
    private val view: View = inflate(context, LayoutRes.view_page_container_single_page, this)
    private val contentGroup: ViewGroup = findTypedView(IdRes.page_container_single_page_content)
    private val loadingView: View = findView(IdRes.page_container_single_page_loading)
    private val progressBar: ProgressBar = findTypedView(IdRes.page_container_single_page_progress_bar)
    /**
     * Keyed by view id, so a second reader with the same id replaces the first.
     */
    private val videoReaders = HashMap<Int, SolleVikVideoReaderView>()

    // Runnables posted when the screen is shown and removed when it is paused
    private val delayedActions = HashMap<WaitAction, Runnable>()

    private var lifecycleObserver: LifecycleObserver? = null
    private var presenter: ScreenActionHandler? = null
    private var listener: VisibilityListener? = null
    /**
     * Last action reported by the container. handleCloseAction replays it, and it stays set after
     * being run.
     */
    private var pendingAction: Action? = null

    init {
        // SRC_IN keeps the spinner's own shape while painting it white.
        progressBar.indeterminateDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
    }

    /**
     * T is inferred from the target, so each field's declared type decides the cast.
     */
    private fun <T : View> findTypedView(id: Int): T = view.findViewById(id)

    private fun findView(id: Int): View = findTypedView(id)

    private fun createSurveyActionHandler(): SinglePageContainerPresenter.PageActionListener =
        object : SinglePageContainerPresenter.PageActionListener {
            // Only TOGGLE_SELECTED acts. It sets the choice view with the action id selected
            // exactly when the stored answers for the question contain this answer id. For
            // example, with stored answers {a, c}, answer id c selects the view and b deselects
            // it. Other target types are ignored.
            override fun onPageAction(surveyChoiceAction: SurveyChoiceAction) {
                val surveyStore = TorreLio.sharedPrefsStore()
                val questionId = surveyChoiceAction.surveyChoice.questionId
                val choiceId = surveyChoiceAction.surveyChoice.answerId
                when (surveyChoiceAction.actionOnTargetType) {
                    SurveyChoiceAction.ActionOnTargetType.TOGGLE_SELECTED ->
                        contentGroup.findViewById<View>(surveyChoiceAction.actionId).isSelected =
                            surveyStore.getAnswers(questionId).contains(choiceId)
                    else -> {
                    }
                }
            }
        }

    private fun createLifecycleObserver(context: Context): LifecycleObserver =
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                presenter?.onActivityDestroyed(context as Activity)
            }

            override fun onPause(owner: LifecycleOwner) {
                presenter?.onActivityCreated(context as Activity)
            }
        }

    private fun createPageActionListener(): SinglePageContainer.PageContainerListener =
        object : SinglePageContainer.PageContainerListener {
            override fun onPageClosed(closed: Boolean) {
                listener?.onVisibilityChanged(closed)
            }

            override fun onLoadingChanged(loading: Boolean) {
                // GONE rather than INVISIBLE, so the hidden loading view takes no layout space.
                loadingView.visibility = if (loading) View.VISIBLE else View.GONE
            }

            override fun onAction(action: Action) {
                // Only stored here. It runs later through handleCloseAction.
                this@PageContainerSinglePageView.pendingAction = action
            }

            override fun onVideoReaderAttached(solleVikVideoReaderView: SolleVikVideoReaderView) {
                videoReaders[solleVikVideoReaderView.id] = solleVikVideoReaderView
            }

            override fun onDelayedActionScheduled(
                delayedAction: WaitAction,
                executionContext: PageExecutor.ExecutionContext
            ) {
                // Scheduling an equal WaitAction again replaces the earlier runnable. The runnable
                // offers each next action candidate to the presenter in order, with the execution
                // context captured at scheduling time. The presenter must therefore exist by the
                // time it fires.
                delayedActions[delayedAction] = Runnable {
                    for (data in delayedAction.nextActionCandidates) {
                        presenter!!.onActionPrepared(data, executionContext)
                    }
                }
            }

            // Reads the current text of the input with that id inside the page content. That view
            // must be a TextView.
            override fun getInputValue(id: Int): String =
                contentGroup.findViewById<TextView>(id).text.toString()

            override fun onUrlOpened(url: String) {
                // The host context must be an Activity to open the link.
                UrlOpener.open(this@PageContainerSinglePageView.context as Activity, url)
            }
        }

    private fun createPlaybackListener(): ScreenLifecycle =
        object : ScreenLifecycle {
            override fun onShow() {
                delayedActions.forEach {
                    // Each runnable gets its own delay counted from this show, so a WaitAction of
                    // 2000 ms fires two seconds after onShow.
                    contentGroup.postDelayed(it.value, it.key.waitMillis)
                }
            }

            override fun onHide() {
                videoReaders.forEach {
                    it.value.startVideo()
                }
            }

            override fun onPause() {
                delayedActions.forEach {
                    // Cancelling removes only the pending posts. The map keeps the runnables, so a
                    // later onShow posts them again with the full delay.
                    contentGroup.removeCallbacks(it.value)
                }
            }

            override fun onResume() {
                videoReaders.forEach {
                    it.value.pauseVideo()
                }
            }
        }

    private fun createPage(
        placementRequest: PlacementRequest,
        navigationFlow: NavigationFlow,
        pageContainer: DynamicConfiguration.SinglePageContainer
    ): SinglePageContainer {
        // Shadows the view's context with an Activity cast. The layout factory below still
        // receives the original view context.
        val context = context as Activity
        val pageContainerListener: SinglePageContainer.PageContainerListener = createPageActionListener()
        val factory = PageLayoutFactory(this.context)
        return SinglePageContainer(
            context,
            placementRequest,
            navigationFlow,
            pageContainerListener,
            contentGroup,
            factory,
            pageContainer
        )
    }

    /**
     * Passes the loaded actions and page executor to the presenter, together with shared TorreLio
     * services, a reporter for the navigation flow, the playback lifecycle and the survey handler.
     */
    private fun createPresenter(
        actions: List<Action>,
        pageExecutor: PageExecutor,
        navigationFlow: NavigationFlow,
        pageContainer: DynamicConfiguration.SinglePageContainer
    ): ScreenActionHandler {
        val reporter = PageReporterFactory.INSTANCE.create(navigationFlow)
        val playbackListener = createPlaybackListener()
        val filterEvaluator = TorreLio.sharedThemeProvider()
        val inputInternalManager = TorreLio.sharedImageCatalog()
        val actionExecutor = TorreLio.sharedSharing()
        val pageContainerLauncher = TorreLio.sharedRewards()
        val surveyStore = TorreLio.sharedPrefsStore()
        val uuidManager = TorreLio.sharedOffers()
        val handler: SinglePageContainerPresenter.PageActionListener =
            createSurveyActionHandler()
        return SinglePageContainerPresenter(
            playbackListener,
            actions,
            pageExecutor,
            filterEvaluator,
            inputInternalManager,
            reporter,
            actionExecutor,
            pageContainerLauncher,
            surveyStore,
            pageContainer,
            uuidManager,
            handler
        )
    }

    /**
     * Registers the observer made in showPage with the activity lifecycle. If showPage has not run
     * first, the !! throws.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val owner = context as AppCompatActivity
        owner.lifecycle.addObserver(lifecycleObserver!!)
    }

    /**
     * Unregisters the observer so the activity lifecycle stops holding this view once it is
     * detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val owner = context as AppCompatActivity
        owner.lifecycle.removeObserver(lifecycleObserver!!)
    }

    fun executeAction(action: Action) {
        presenter!!.executeAction(action)
    }

    /**
     * Returns false and does nothing when no action has been reported yet. Otherwise
     * FINISH_AFFINITY marks the pending action and its nested actions hidden, while NOTHING and
     * FINISH mark them not hidden. The action then runs through the presenter and the method
     * returns true.
     */
    fun handleCloseAction(closeActionBehaviour: CloseBehaviour): Boolean {
        val action = pendingAction
        if (action != null) {
            var hidden = false
            when (closeActionBehaviour) {
                CloseBehaviour.NOTHING, CloseBehaviour.FINISH -> {
                }
                CloseBehaviour.FINISH_AFFINITY -> {
                    hidden = true
                }
            }
            CloseableAction.setHiddenRecursively(action, hidden)
            presenter!!.executeAction(action)
            return true
        }
        return false
    }

    /**
     * Forwards an embedded UI event to the presenter for tracking. A JSONException from the
     * presenter passes through to the caller.
     */
    @Throws(JSONException::class)
    fun dispatchEmbeddedUiAction(
        embeddedUiId: String,
        actionType: String,
        actionValue: String
    ) {
        presenter!!.trackEvent(embeddedUiId, actionType, actionValue)
    }

    fun showPage(
        placementRequest: PlacementRequest,
        layerNavigationFlow: NavigationFlow,
        pageContainer: DynamicConfiguration.SinglePageContainer
    ) {
        // Created first so that onAttachedToWindow can register it.
        lifecycleObserver = createLifecycleObserver(context)
        val page = createPage(
            placementRequest,
            layerNavigationFlow,
            pageContainer
        )
        // Loading renders the page into contentGroup and returns its actions. A null result throws
        // at the !! below, before any presenter is set.
        val actions = page.pageView.loadScreen()
        val pageExecutor = page.pageController
        val presenter = createPresenter(actions!!, pageExecutor, layerNavigationFlow, pageContainer)
        // From here on, executeAction, handleCloseAction and dispatchEmbeddedUiAction can be used.
        this.presenter = presenter
    }

    fun setListener(listener: VisibilityListener?) {
        this.listener = listener
    }

}
