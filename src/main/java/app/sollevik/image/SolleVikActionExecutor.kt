/*
 * Runs the actions of a dynamic page against the views of one container. execute looks at each
 * Action's type and hands it to a private handler. Most handlers change a view, a survey answer or
 * the navigation state. They then ask the ActionSelector for follow-ups from the action's
 * nextActionCandidates and pass them back into execute, so one call can walk a whole chain.
 * Account, billing, store and permission handlers instead start an asynchronous request, show
 * loading through AddOn, and continue the chain only from the completion callback after recording
 * the outcome with OperationTracker. Those callbacks also stamp a close or return reason on the
 * follow-ups, so a later CloseableAction or ReturnToAppAction reports which completion led to it.
 */
package app.sollevik.image

import action.BillingTextAction
import action.BranchAction
import action.CloseableAction
import action.ConditionalVisibilityAction
import action.ConfirmAction
import action.CounterAction
import action.LoginGoogleAction
import action.FallbackAction
import action.FlagAction
import action.IdleAction
import action.ImageAction
import action.InputImageAction
import action.InputImageImportAction
import action.InputTextAction
import action.LoginAction
import action.LoginAppleAction
import action.LoginFacebookAction
import action.NavigateAction
import action.NoOpAction
import action.OfferPremiumPassAction
import action.OnBoardingCompleteAction
import action.OpenUrlAction
import action.PayloadAction
import action.PermissionAction
import action.PurchaseAction
import action.RegisterAction
import action.RegisterAppleAction
import action.RegisterFacebookAction
import action.RegisterGoogleAction
import action.RegisterWithoutPasswordAction
import action.ReturnToAppAction
import action.SurveyChoiceAction
import action.SurveySeekBarAction
import action.ValueAction
import action.VideoAction
import action.WaitAction2
import action.Action
import action.ForgetPasswordAction
import action.BillingTextAction.SubscriptionProvider
import action.SurveyChoiceAction.ActionOnTargetType
import app.ads.AnalyticsReporter
import app.ads.AnalyticsReporter.AdEventType
import app.ads.AnalyticsReporter.OperationLayer
import app.ads.AnalyticsReporter.UserActionType
import app.ads.AuthProvider
import app.ads.AuthProvider.ForgetPasswordCompletion
import app.ads.AuthProvider.LoginCompletion
import app.ads.AuthProvider.RegisterCompletion
import app.ads.AuthenticationType
import app.ads.ImageLoader
import app.ads.InAppProduct
import app.ads.StoreBilling
import app.ads.StoreInitializer
import app.ads.SurveyChoice.ChoiceOperation
import android.app.Activity
import android.graphics.BitmapFactory
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.network.NetworkManager
import app.navigation.PlacementStarter.CloseBehaviour
import com.ralvalor.android.sdk.dynamic_screen.internal.input_image_import_activity.InputImageImportActivityManager
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity.Companion.PageContainerUuid
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikSeekBar
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView
import resources.IdRes
import app.torvera.DynamicConfigSyncManager
import app.torvera.DynamicConfigSyncManager.SyncReason
import executor.MainThreadExecutor
import app.sollevik.image.PageExecutor.ExecutionContext
import actionselection.ActionSelector
import permission.PermissionRequester
import permission.PermissionRequester.PermissionCallback
import input.InputInternalManager
import playback.Playable
import app.survey2.SurveyStore
import app.factory.NavigationManager
import app.operation.OperationTracker
import app.time2.TimeManager
import asset.loading.tracking.LoaderReporter
import uuid.UuidManager
import placement.PlacementRequest
import app.sollevik.thread.ExecutorFactory
import config.AppConfig

/**
 * Keeps no mutable state of its own: every collaborator arrives through the constructor, and each
 * execute call works only with the given ExecutionContext and the views found by id in container.
 * Handlers assume that an action's actionId names a view in container with the expected type.
 * findViewById gives null when the id is missing, and the member access or cast that follows then
 * throws. pageContainerUuid is the id of the container this executor drives and is the source id
 * in every analytics report. layerOperationManager and surveyInternalManager are protected, so
 * subclasses can reach them.
 */
open class SolleVikActionExecutor(
    private val activity: Activity,
    private val accountDelegate: AuthProvider,
    private val actionPrioritizer: ActionSelector,
    private val addOn: AddOn,
    private val adsRewardDelegate: StoreInitializer,
    private val baseConfig: AppConfig,
    private val billingDelegate: StoreBilling,
    private val container: ViewGroup,
    private val distantAssetPerformanceTrackingManager: LoaderReporter,
    private val imageLoader: ImageLoader,
    private val inputImageImportActivityManager: InputImageImportActivityManager,
    private val inputInternalManager: InputInternalManager,
    private val inAppProvider: InAppProvider,
    private val onBoardingManager: Playable,
    private val layerNavigationFlowManager: NavigationManager,
    protected val layerOperationManager: OperationTracker,
    private val mainThreadPost: MainThreadExecutor,
    private val networkManager: NetworkManager,
    private val workerThreadManager: ExecutorFactory,
    private val listener: AnalyticsReporter,
    private val permissionManager: PermissionRequester,
    private val timeManager: TimeManager,
    private val uuidManager: UuidManager,
    protected val surveyInternalManager: SurveyStore,
    private val dynamicConfigurationSynchronizationManager: DynamicConfigSyncManager,
    private val placementRequest: PlacementRequest,
    private val pageContainerUuid: String
) : PageExecutor {
    /**
     * Callbacks into the host screen. getText reads the current text of an input by view id and
     * may return null; handlers pass that value straight to the account calls without checking it.
     * setLoading is switched on around each asynchronous request and off again in its callbacks.
     * onAddOnEvent receives close and return events after they have gone to the AnalyticsReporter.
     */
    interface AddOn {
        fun getText(viewId: Int): String?
        fun setLoading(isLoading: Boolean)
        fun openUrl(url: String)
        /**
         * closeOne is taken from CloseableAction.isHidden in handleAddOnEventAction and is false
         * for the return-to-app event.
         */
        fun onAddOnEvent(eventType: UserActionType, description: String?, closeOne: Boolean)
    }

    /**
     * Looks up an InAppProduct by SKU. A null result is passed unchanged to
     * BillingTextAction.applyTo through the SubscriptionProvider adapter in handleBillingText.
     */
    interface InAppProvider {
        fun getBillingProduct(sku: String?): InAppProduct?
    }

    /**
     * Moves the flow to another page container. The target uuid comes from the synced navigation
     * graph, the move is reported and recorded as a transition, and PageContainerActivity is
     * started with CloseBehaviour.FINISH. Starting an activity does not wait for it to appear, so
     * the follow-ups run right away on this executor and its container. Every candidate kept by
     * filterCandidates runs, in list order.
     */
    private fun openPageContainer(nextNavigationAction: NavigateAction, executionContext: ExecutionContext) {
        val targetPageContainerUuid = resolvePageContainerUuid(nextNavigationAction.navigationTarget)
        // The report and the transition go from this executor's container to the target one.
        listener.reportActionEvent(
            AnalyticsReporter.AllLayersData(placementRequest),
            pageContainerUuid,
            targetPageContainerUuid
        )

        // The wrapped uuid's value goes to both transition and startWithPageContainer, so the
        // recorded transition and the opened activity name the same container.
        val pageContainerUuidValue = PageContainerUuid(targetPageContainerUuid)
        layerNavigationFlowManager.transition(pageContainerUuid, pageContainerUuidValue.value)
        PageContainerActivity.startWithPageContainer(
            activity,
            placementRequest,
            pageContainerUuidValue,
            CloseBehaviour.FINISH
        )

        val actions =
            actionPrioritizer.filterCandidates(nextNavigationAction.nextActionCandidates)
        actions.iterator().forEach { execute(it, executionContext) }
    }

    /**
     * Resolves a navigation target with two map lookups: first by the request's placement key,
     * then by the target. For example, placement key "a" whose graph maps target "next" to "pc-2"
     * gives "pc-2". Each missing step (no stored configuration, no graph for the key, no entry for
     * the target) ends in error(). That throws IllegalStateException with the key and target in
     * the message, so a bad target aborts execute before anything is reported or opened.
     */
    private fun resolvePageContainerUuid(navigationTarget: String?): String {
        val placementKey = placementRequest.placementKey

        // storageData is read at call time, so navigation works only after
        // DynamicConfigSyncManager has stored a configuration.
        val dynamicConfiguration = dynamicConfigurationSynchronizationManager.storageData
            ?: error(
                "Cannot create page_container_uuid destination for navigationTarget:$navigationTarget " +
                        "because dynamicConfiguration is null. placementKey: $placementKey"
            )

        val navigationPack = dynamicConfiguration.navigationPack
        val navigationGraphs = navigationPack.placementKeyToNavigationGraph
        // containsKey is checked first so a missing graph gets its own message; the !! on the next
        // lookup relies on that check having passed.
        if (!navigationGraphs.containsKey(placementKey)) {
            error(
                "Cannot create page_container_uuid destination for navigationTarget:$navigationTarget " +
                        "because cannot find, inside the navigation pack, a graph associated to the placement key: $placementKey"
            )
        }

        val navigationGraph = navigationGraphs[placementKey]!!
        val navigationTargets = navigationGraph.navigationTargetToPageContainerUuid
        if (!navigationTargets.containsKey(navigationTarget)) {
            error(
                "Cannot create page_container_uuid destination for navigationTarget:$navigationTarget " +
                        "because cannot find, into the nav-graph associated to the placement key: $placementKey, " +
                        "a navigation action with the target: $navigationTarget"
            )
        }

        return navigationTargets[navigationTarget]!!
    }

    /**
     * Initialises the store through StoreInitializer with loading shown. Once onComplete fires,
     * loading is cleared and at most one follow-up, chosen by selectBest, runs. If that follow-up
     * is a CloseableAction, its closeReason is set to ADS_REWARD_COMPLETED first, so the close
     * event it later reports names this completion. The callback has no failure method, so loading
     * is cleared only when onComplete arrives.
     */
    private fun handleAdsReward(adsRewardAction: NoOpAction, executionContext: ExecutionContext) {
        addOn.setLoading(true)
        adsRewardDelegate.initialize(object : StoreInitializer.InitializeCompletion {
            override fun onComplete() {
                addOn.setLoading(false)
                val actionsToDispatch = actionPrioritizer
                    .selectBest(adsRewardAction.nextActionCandidates)
                if (actionsToDispatch is CloseableAction) {
                    actionsToDispatch.closeReason = UserActionType.ADS_REWARD_COMPLETED
                }
                if (actionsToDispatch != null) {
                    execute(actionsToDispatch, executionContext)
                }
            }
        })
    }

    /**
     * Starts a purchase of buyAction.sku and passes isInverse as the resetOnFailure argument.
     * operationChain is captured before the call, so the callbacks, which run later, create their
     * BACKGROUND records from the same chain. On success the purchase is tracked with the SKU, and
     * one follow-up from selectBest runs, stamped with BUY_COMPLETED if it is a CloseableAction.
     * On failure only a record is tracked and the chain stops.
     */
    private fun handleBuy(buyAction: PurchaseAction, executionContext: ExecutionContext) {
        val sku = buyAction.sku
        val resetOnFailure = buyAction.isInverse
        val operationRecordFactory = executionContext.operationChain
        billingDelegate.purchase(
            activity,
            sku,
            resetOnFailure,
            object : StoreBilling.PurchaseCompletion {
                override fun onSuccess() {
                    addOn.setLoading(false)
                    val purchaseRecord = operationRecordFactory.createRecord(
                        executionContext,
                        OperationLayer.OperationOrigin.BACKGROUND
                    )
                    layerOperationManager.trackPurchase(purchaseRecord, buyAction.sku)
                    val actionsToDispatch: Action? = actionPrioritizer
                        .selectBest(buyAction.nextActionCandidates)
                    if (actionsToDispatch is CloseableAction) {
                        actionsToDispatch.closeReason = UserActionType.BUY_COMPLETED
                    }
                    if (actionsToDispatch != null) {
                        execute(actionsToDispatch, executionContext)
                    }
                }

                override fun onFailure() {
                    addOn.setLoading(false)
                    val orderRecord = operationRecordFactory.createRecord(
                        executionContext,
                        OperationLayer.OperationOrigin.BACKGROUND
                    )
                    layerOperationManager.trackProductView(orderRecord, buyAction.sku)
                }
            })
        addOn.setLoading(true)
    }

    /**
     * Only fans out: every candidate kept by filterCandidates is executed in list order with the
     * same ExecutionContext. An empty result ends the chain quietly.
     */
    private fun handleActionGroup(sequenceAction: PayloadAction, executionContext: ExecutionContext) {
        val actions =
            actionPrioritizer.filterCandidates(sequenceAction.nextActionCandidates)
        actions.iterator().forEach { execute(it, executionContext) }
    }

    /**
     * Reports a user action for this container, then forwards the same event to the host. A null
     * description is sent to the reporter as an empty string but reaches onAddOnEvent as null.
     */
    private fun handleAddOnEvent(
        eventType: UserActionType,
        description: String?,
        closeOne: Boolean
    ) {
        listener.reportUserAction(
            AnalyticsReporter.AllLayersData(placementRequest),
            pageContainerUuid,
            eventType,
            description ?: ""
        )
        addOn.onAddOnEvent(eventType, description, closeOne)
    }

    /**
     * Handles every CloseableAction that no earlier branch in execute has taken. The reported
     * event is closeReason, which completion handlers overwrite before dispatch. For example,
     * after a LoginAction succeeds the reason is LOGIN_COMPLETED, so this method reports
     * LOGIN_COMPLETED and calls onAddOnEvent(LOGIN_COMPLETED, null, isHidden). The host is told
     * before the follow-up is chosen, and at most one follow-up runs.
     */
    private fun handleAddOnEventAction(closeAction: CloseableAction, executionContext: ExecutionContext) {
        handleAddOnEvent(closeAction.closeReason, null, closeAction.isHidden)
        val actionsToDispatch: Action? = actionPrioritizer
            .selectBest(closeAction.nextActionCandidates)
        if (actionsToDispatch != null) {
            execute(actionsToDispatch, executionContext)
        }
    }

    /**
     * Same fan-out as handleActionGroup, for ConfirmAction: no view or state change, just every
     * filtered candidate run in order.
     */
    private fun handleConditionalGroup(conditionalAction: ConfirmAction, executionContext: ExecutionContext) {
        val actions =
            actionPrioritizer.filterCandidates(conditionalAction.nextActionCandidates)
        actions.iterator().forEach { execute(it, executionContext) }
    }

    /**
     * Applies a BranchAction to the view named by actionId. A new VectorDrawableLoader and
     * ImageSetter are built on every call, so nothing is shared between actions. The tracking,
     * time and uuid collaborators and this container's uuid are handed to ImageSetter.
     */
    private fun handleTextAnimation(textAnimationAction: BranchAction, executionContext: ExecutionContext) {
        val viewId = textAnimationAction.actionId
        val view = container.findViewById<View>(viewId)
        // isInEditMode is true when the view is drawn by a layout editing tool. There the method
        // returns before applying anything, which also skips the follow-ups.
        if (view.isInEditMode) {
            return
        }
        val vectorLoader =
            VectorDrawableLoader(baseConfig, mainThreadPost, networkManager, workerThreadManager)
        val imageSetter = ImageSetter(
            distantAssetPerformanceTrackingManager,
            vectorLoader,
            pageContainerUuid,
            timeManager,
            uuidManager
        )
        imageSetter.apply(view, textAnimationAction)

        val actions =
            actionPrioritizer.filterCandidates(textAnimationAction.nextActionCandidates)
        actions.iterator().forEach { execute(it, executionContext) }
    }

    /**
     * Sends a forgotten-password request for the text in the field named by emailResId; that text
     * may be null and is passed as is. On success, every filtered follow-up runs through
     * executeActions with no reason stamped on it. On failure loading is cleared, nothing is
     * recorded and the chain stops.
     */
    private fun handleAdsRewardCheck(adsRewardCheckAction: ForgetPasswordAction, executionContext: ExecutionContext) {
        val email = addOn.getText(adsRewardCheckAction.emailResId)
        addOn.setLoading(true)
        accountDelegate.forgetPassword(
            activity,
            email,
            object : ForgetPasswordCompletion {
                override fun onSuccess() {
                    addOn.setLoading(false)
                    val actions: List<Action> = actionPrioritizer.filterCandidates(
                        adsRewardCheckAction.nextActionCandidates
                    )
                    executeActions(adsRewardCheckAction, actions, executionContext)
                }

                override fun onFailure() {
                    addOn.setLoading(false)
                }
            })
    }

    /**
     * Writes value straight into View.visibility, so it must be VISIBLE, INVISIBLE or GONE. The
     * follow-up candidates are never consulted here, so a ValueAction ends its chain.
     */
    private fun handleVisibility(visibilityAction: ValueAction) {
        val viewId = visibilityAction.actionId
        val view = container.findViewById<View>(viewId)
        view.visibility = visibilityAction.value
    }

    /**
     * Masks the view's text with PasswordTransformationMethod. For an EditText the caret position
     * is read first and restored afterwards, because changing the transformation method re-applies
     * the text and can move the caret. For a plain TextView the -1 placeholder is never used. No
     * follow-ups run after this action.
     */
    private fun handlePasswordMask(passwordMaskAction: FallbackAction) {
        val viewId = passwordMaskAction.actionId
        val view = container.findViewById<TextView>(viewId)

        val isEditText = view is EditText
        val selectionStart: Int = if (isEditText) {
            (view as EditText).selectionStart
        } else {
            -1
        }

        val transformationMethod = PasswordTransformationMethod.getInstance()
        view.transformationMethod = transformationMethod
        if (isEditText) {
            (view as EditText).setSelection(selectionStart)
        }
    }

    /**
     * Shows the image stored for inputImageId in the ImageView named by actionId. A null path from
     * InputInternalManager clears the view. Otherwise the file is decoded at full size with
     * BitmapFactory; decodeFile returns null for an unreadable file, and that also clears the
     * view. An OutOfMemoryError while decoding is swallowed, so the view keeps what it showed
     * before. The follow-ups run in every case.
     */
    private fun handleImage(imageInjectionAction: InputImageAction, executionContext: ExecutionContext) {
        val viewId = imageInjectionAction.actionId
        val inputId = imageInjectionAction.inputImageId

        val view = container.findViewById<ImageView>(viewId)
        val imagePath = inputInternalManager.resolveImagePath(inputId)
        if (imagePath == null) {
            view.setImageDrawable(null)
        } else {
            try {
                view.setImageBitmap(
                    BitmapFactory.decodeFile(imagePath)
                )
            } catch (e: OutOfMemoryError) {
                /* Ignore. */
            }
        }

        val actions =
            actionPrioritizer.filterCandidates(imageInjectionAction.nextActionCandidates)
        actions.iterator().forEach { execute(it, executionContext) }
    }

    /**
     * Same shape as handleTextAnimation, but for ImageAction. A new TemplateImageSetter backed by
     * the shared ImageLoader applies the action. The editor-preview check again skips both the
     * apply and the follow-ups.
     */
    private fun handleLottie(lottieAction: ImageAction, executionContext: ExecutionContext) {
        val viewId = lottieAction.actionId
        val view = container.findViewById<View>(viewId)
        if (view.isInEditMode) {
            return
        }

        val imageSetter = TemplateImageSetter(
            distantAssetPerformanceTrackingManager,
            imageLoader,
            pageContainerUuid,
            timeManager,
            uuidManager
        )
        imageSetter.apply(view, lottieAction)

        val actions =
            actionPrioritizer.filterCandidates(lottieAction.nextActionCandidates)
        actions.iterator().forEach { execute(it, executionContext) }
    }

    /**
     * Fills a TextView with billing text for the action's SKU. Targeting IdRes.BACK_BUTTON throws
     * before any view is touched.
     */
    private fun handleBillingText(
        injectBillingTextAction: BillingTextAction,
        executionContext: ExecutionContext
    ) {
        val viewId = injectBillingTextAction.actionId
        if (viewId == IdRes.BACK_BUTTON) {
            error("InjectBillingTextAction should not target back button")
        }

        val sku = injectBillingTextAction.sku
        val view = container.findViewById<TextView>(viewId)
        // The anonymous SubscriptionProvider only adapts InAppProvider to the interface applyTo
        // expects and forwards each SKU lookup. The action's default price, subscription duration
        // and free-trial days are passed to applyTo alongside it.
        val subscriptionProvider: SubscriptionProvider = object : SubscriptionProvider {
            override fun findSubscription(sku: String): InAppProduct? {
                return inAppProvider.getBillingProduct(sku)
            }
        }
        BillingTextAction.applyTo(
            view,
            subscriptionProvider,
            sku,
            injectBillingTextAction.defaultPriceWithCurrency,
            injectBillingTextAction.defaultSubscriptionDuration,
            injectBillingTextAction.defaultFreeTrialDays
        )

        val actions = actionPrioritizer
            .filterCandidates(injectBillingTextAction.nextActionCandidates)
        actions.iterator().forEach { execute(it, executionContext) }
    }

    /**
     * Refuses the back button id with an IllegalStateException. Otherwise the InputTextAction
     * writes values from InputInternalManager into the TextView named by actionId, and then every
     * filtered follow-up runs.
     */
    private fun handleInputText(textInjectionAction: InputTextAction, executionContext: ExecutionContext) {
        val viewId = textInjectionAction.actionId
        if (viewId == IdRes.BACK_BUTTON) {
            error("InjectInputInputTextAction should not target back button")
        }

        val view = container.findViewById<TextView>(viewId)
        textInjectionAction.applyInputs(view, inputInternalManager)

        val actions =
            actionPrioritizer.filterCandidates(textInjectionAction.nextActionCandidates)
        actions.iterator().forEach { execute(it, executionContext) }
    }

    /**
     * Hands the action's metadata to InputImageImportActivityManager.importImage. The follow-ups
     * run as soon as importImage returns, not when an imported image becomes available.
     */
    private fun handleNotification(notificationAction: InputImageImportAction, executionContext: ExecutionContext) {
        val metadata = notificationAction.metadata
        inputImageImportActivityManager.importImage(metadata)

        val actions =
            actionPrioritizer.filterCandidates(notificationAction.nextActionCandidates)
        actions.iterator().forEach { execute(it, executionContext) }
    }

    /**
     * Logs in with the email and password read through AddOn.getText, either of which may be null,
     * and shows loading during the request. On success a BACKGROUND record is tracked with
     * AuthenticationType.MWM. Every filtered follow-up is then stamped before executeActions runs
     * any of them: a CloseableAction gets LOGIN_COMPLETED as closeReason, and a ReturnToAppAction
     * gets LOGIN_COMPLETED as its return reason. On failure an MWM authentication failure is
     * tracked and the chain stops.
     */
    private fun handleEmailLogin(loginAction: LoginAction, executionContext: ExecutionContext) {
        val email = addOn.getText(loginAction.emailResId)
        val password = addOn.getText(loginAction.passwordResId)
        addOn.setLoading(true)

        val operationRecordFactory = executionContext.operationChain
        accountDelegate.login(
            activity,
            email,
            password,
            object : LoginCompletion {
                override fun onSuccess() {
                    addOn.setLoading(false)
                    val registerRecord = operationRecordFactory
                        .createRecord(executionContext, OperationLayer.OperationOrigin.BACKGROUND)
                    layerOperationManager.trackSignOut(registerRecord, AuthenticationType.MWM)
                    val actions: List<Action> = actionPrioritizer.filterCandidates(
                        loginAction.nextActionCandidates
                    )
                    // This is an if/else-if, so an action that is both a CloseableAction and a
                    // ReturnToAppAction gets only closeReason set.
                    actions.iterator().forEach {
                        val nextAction = it
                        if (nextAction is CloseableAction) {
                            nextAction.closeReason = UserActionType.LOGIN_COMPLETED
                        } else if (nextAction is ReturnToAppAction) {
                            nextAction.setReturnToAppReason(AdEventType.LOGIN_COMPLETED)
                        }
                    }
                    executeActions(loginAction, actions, executionContext)
                }

                override fun onFailure() {
                    addOn.setLoading(false)
                    val signInRecord = operationRecordFactory
                        .createRecord(executionContext, OperationLayer.OperationOrigin.BACKGROUND)
                    layerOperationManager.trackAuthenticationFailure(
                        signInRecord, AuthenticationType.MWM
                    )
                }
            })
    }

    /**
     * Same flow as handleEmailLogin, except that loginWithType(APPLE) runs the sign-in itself, so
     * no form fields are read. Success stamps LOGIN_WITH_APPLE_COMPLETED on each follow-up before
     * all of them run. Failure tracks an APPLE authentication failure and ends the chain.
     */
    private fun handleAppleLogin(
        siwaLoginAction: LoginAppleAction,
        executionContext: ExecutionContext
    ) {
        addOn.setLoading(true)

        val operationRecordFactory = executionContext.operationChain
        accountDelegate.loginWithType(
            activity,
            AuthenticationType.APPLE,
            object : LoginCompletion {
                override fun onSuccess() {
                    addOn.setLoading(false)
                    val registerRecord =
                        operationRecordFactory.createRecord(
                            executionContext,
                            OperationLayer.OperationOrigin.BACKGROUND
                        )
                    layerOperationManager.trackSignOut(registerRecord, AuthenticationType.APPLE)
                    val actions = actionPrioritizer
                        .filterCandidates(siwaLoginAction.nextActionCandidates)
                    actions.iterator().forEach {
                        val nextAction = it
                        if (nextAction is CloseableAction) {
                            nextAction.closeReason = UserActionType.LOGIN_WITH_APPLE_COMPLETED
                        } else if (nextAction is ReturnToAppAction) {
                            nextAction.setReturnToAppReason(AdEventType.LOGIN_WITH_APPLE_COMPLETED)
                        }
                    }
                    executeActions(siwaLoginAction, actions, executionContext)
                }

                override fun onFailure() {
                    addOn.setLoading(false)
                    val signInRecord =
                        operationRecordFactory.createRecord(
                            executionContext,
                            OperationLayer.OperationOrigin.BACKGROUND
                        )
                    layerOperationManager.trackAuthenticationFailure(
                        signInRecord,
                        AuthenticationType.APPLE
                    )
                }
            })
    }

    /**
     * Facebook variant of the typed login: success tracks a FACEBOOK record and stamps
     * LOGIN_WITH_FACEBOOK_COMPLETED on the follow-ups. Failure tracks a FACEBOOK authentication
     * failure, and nothing further runs.
     */
    private fun handleFacebookLogin(
        facebookLoginAction: LoginFacebookAction,
        executionContext: ExecutionContext
    ) {
        addOn.setLoading(true)

        val operationRecordFactory = executionContext.operationChain
        accountDelegate.loginWithType(
            activity,
            AuthenticationType.FACEBOOK,
            object : LoginCompletion {
                override fun onSuccess() {
                    addOn.setLoading(false)
                    val registerRecord =
                        operationRecordFactory.createRecord(
                            executionContext,
                            OperationLayer.OperationOrigin.BACKGROUND
                        )
                    layerOperationManager.trackSignOut(
                        registerRecord,
                        AuthenticationType.FACEBOOK
                    )
                    val actions = actionPrioritizer
                        .filterCandidates(facebookLoginAction.nextActionCandidates)
                    actions.iterator().forEach {
                        val nextAction = it
                        if (nextAction is CloseableAction) {
                            nextAction.closeReason = UserActionType.LOGIN_WITH_FACEBOOK_COMPLETED
                        } else if (nextAction is ReturnToAppAction) {
                            nextAction.setReturnToAppReason(AdEventType.LOGIN_WITH_FACEBOOK_COMPLETED)
                        }
                    }
                    executeActions(facebookLoginAction, actions, executionContext)
                }

                override fun onFailure() {
                    addOn.setLoading(false)
                    val signInRecord =
                        operationRecordFactory.createRecord(
                            executionContext,
                            OperationLayer.OperationOrigin.BACKGROUND
                        )
                    layerOperationManager.trackAuthenticationFailure(
                        signInRecord,
                        AuthenticationType.FACEBOOK
                    )
                }
            })
    }

    /**
     * Google variant of the typed login: success tracks a GOOGLE record and stamps
     * LOGIN_WITH_GOOGLE_COMPLETED. As in the other login handlers, loading is cleared first in
     * both callbacks.
     */
    private fun handleGoogleLogin(googleLoginAction: LoginGoogleAction, executionContext: ExecutionContext) {
        addOn.setLoading(true)

        val operationRecordFactory = executionContext.operationChain
        accountDelegate.loginWithType(
            activity,
            AuthenticationType.GOOGLE,
            object : LoginCompletion {
                override fun onSuccess() {
                    addOn.setLoading(false)
                    val registerRecord =
                        operationRecordFactory.createRecord(
                            executionContext,
                            OperationLayer.OperationOrigin.BACKGROUND
                        )
                    layerOperationManager.trackSignOut(registerRecord, AuthenticationType.GOOGLE)
                    val actions = actionPrioritizer
                        .filterCandidates(googleLoginAction.nextActionCandidates)
                    actions.iterator().forEach {
                        val nextAction = it
                        if (nextAction is CloseableAction) {
                            nextAction.closeReason = UserActionType.LOGIN_WITH_GOOGLE_COMPLETED
                        } else if (nextAction is ReturnToAppAction) {
                            nextAction.setReturnToAppReason(AdEventType.LOGIN_WITH_GOOGLE_COMPLETED)
                        }
                    }
                    executeActions(googleLoginAction, actions, executionContext)
                }

                override fun onFailure() {
                    addOn.setLoading(false)
                    val signInRecord =
                        operationRecordFactory.createRecord(
                            executionContext,
                            OperationLayer.OperationOrigin.BACKGROUND
                        )
                    layerOperationManager.trackAuthenticationFailure(
                        signInRecord, AuthenticationType.GOOGLE
                    )
                }
            })
    }

    /**
     * Calls StoreBilling.initialize with a RestoreCompletion and shows loading until onComplete.
     * There is only a completion path, so the follow-ups run whenever it fires. A BACKGROUND
     * record is tracked, each filtered follow-up is stamped with OFFER_PREMIUM_PASS_COMPLETED as
     * closeReason or return reason, and then all of them run in order.
     */
    private fun handleBillingRestore(interstitialAction: OfferPremiumPassAction, executionContext: ExecutionContext) {
        addOn.setLoading(true)
        val operationRecordFactory = executionContext.operationChain
        billingDelegate.initialize(object : StoreBilling.RestoreCompletion {
            override fun onComplete() {
                addOn.setLoading(false)
                val orderRecord = operationRecordFactory.createRecord(
                    executionContext,
                    OperationLayer.OperationOrigin.BACKGROUND
                )
                layerOperationManager.trackDismiss(orderRecord)
                val actions: List<Action> = actionPrioritizer.filterCandidates(
                    interstitialAction.nextActionCandidates
                )
                actions.iterator().forEach {
                    val nextAction = it
                    if (nextAction is CloseableAction) {
                        nextAction.closeReason = UserActionType.OFFER_PREMIUM_PASS_COMPLETED
                    } else if (nextAction is ReturnToAppAction) {
                        nextAction.setReturnToAppReason(AdEventType.OFFER_PREMIUM_PASS_COMPLETED)
                    }
                }
                executeActions(interstitialAction, actions, executionContext)
            }
        })
    }

    /**
     * Registers with the form's email and password plus a terms flag. A
     * termsAcceptanceCheckboxResId of 0 means there is no checkbox, and the terms count as
     * accepted. Otherwise the flag is the CheckBox state, negated when
     * isTermsAcceptanceCheckboxInverse is set: a checked box with the inverse flag gives false,
     * and an unchecked one gives true. The cast throws if the id names no view or a view that is
     * not a CheckBox. Success tracks an MWM authentication and stamps REGISTER_COMPLETED on the
     * follow-ups.
     */
    private fun handleEmailRegister(registerAction: RegisterAction, executionContext: ExecutionContext) {
        val email = addOn.getText(registerAction.emailResId)
        val password = addOn.getText(registerAction.passwordResId)
        val termsAcceptanceCheckboxResId = registerAction.termsAcceptanceCheckboxResId
        var user_accepted_term = true
        if (termsAcceptanceCheckboxResId != 0) {
            user_accepted_term = (container.findViewById<View>(termsAcceptanceCheckboxResId) as CheckBox).isChecked
            if (registerAction.isTermsAcceptanceCheckboxInverse) {
                user_accepted_term = !user_accepted_term
            }
        }
        // Loading is switched on only after the form and checkbox have been read, so an exception
        // from the cast above leaves it off.
        addOn.setLoading(true)

        val operationRecordFactory = executionContext.operationChain
        accountDelegate.register(
            activity,
            email,
            password,
            user_accepted_term,
            object : RegisterCompletion {
                override fun onSuccess() {
                    addOn.setLoading(false)
                    val registerRecord =
                        operationRecordFactory.createRecord(
                            executionContext,
                            OperationLayer.OperationOrigin.BACKGROUND
                        )
                    layerOperationManager.trackAuthentication(registerRecord, AuthenticationType.MWM)
                    val actions = actionPrioritizer
                        .filterCandidates(registerAction.nextActionCandidates)
                    actions.iterator().forEach {
                        val nextAction = it
                        if (nextAction is CloseableAction) {
                            nextAction.closeReason = UserActionType.REGISTER_COMPLETED
                        } else if (nextAction is ReturnToAppAction) {
                            nextAction.setReturnToAppReason(AdEventType.REGISTER_COMPLETED)
                        }
                    }
                    executeActions(registerAction, actions, executionContext)
                }

                // Failure tracks an MWM sign-up record and only then clears loading; nothing
                // further runs.
                override fun onFailure() {
                    val signInRecord =
                        operationRecordFactory.createRecord(
                            executionContext,
                            OperationLayer.OperationOrigin.BACKGROUND
                        )
                    layerOperationManager.trackSignUp(signInRecord, AuthenticationType.MWM)
                    addOn.setLoading(false)
                }
            })
    }

    /**
     * Applies the same terms-flag rules as handleEmailRegister and passes the flag to
     * registerWithType(APPLE); no form fields are read. Success tracks an APPLE authentication and
     * stamps REGISTER_WITH_APPLE_COMPLETED on each follow-up before any of them runs. Failure
     * tracks an APPLE sign-up record.
     */
    private fun handleAppleRegister(
        siwaRegisterAction: RegisterAppleAction,
        executionContext: ExecutionContext
    ) {
        addOn.setLoading(true)
        var userAcceptedTerm = true
        val termsAcceptanceCheckboxResId = siwaRegisterAction.termsAcceptanceCheckboxResId
        if (termsAcceptanceCheckboxResId != 0) {
            userAcceptedTerm = (container.findViewById<View>(termsAcceptanceCheckboxResId) as CheckBox).isChecked
            if (siwaRegisterAction.isTermsAcceptanceCheckboxInverse) {
                userAcceptedTerm = !userAcceptedTerm
            }
        }

        val operationRecordFactory = executionContext.operationChain
        accountDelegate.registerWithType(
            activity,
            AuthenticationType.APPLE,
            userAcceptedTerm,
            object : RegisterCompletion {
                override fun onSuccess() {
                    addOn.setLoading(false)
                    val registerRecord =
                        operationRecordFactory.createRecord(
                            executionContext,
                            OperationLayer.OperationOrigin.BACKGROUND
                        )
                    layerOperationManager.trackAuthentication(registerRecord, AuthenticationType.APPLE)
                    val actions =
                        actionPrioritizer.filterCandidates(siwaRegisterAction.nextActionCandidates)
                    actions.iterator().forEach {
                        val nextAction = it
                        if (nextAction is CloseableAction) {
                            nextAction.closeReason = UserActionType.REGISTER_WITH_APPLE_COMPLETED
                        } else if (nextAction is ReturnToAppAction) {
                            nextAction.setReturnToAppReason(AdEventType.REGISTER_WITH_APPLE_COMPLETED)
                        }
                    }
                    executeActions(siwaRegisterAction, actions, executionContext)
                }

                override fun onFailure() {
                    addOn.setLoading(false)
                    val signInRecord =
                        operationRecordFactory.createRecord(
                            executionContext,
                            OperationLayer.OperationOrigin.BACKGROUND
                        )
                    layerOperationManager.trackSignUp(signInRecord, AuthenticationType.APPLE)
                }
            })
    }

    /**
     * Facebook register: same checkbox rule (0 means accepted, inverse flips the box state),
     * FACEBOOK records, and REGISTER_WITH_FACEBOOK_COMPLETED stamped on the follow-ups on success.
     */
    private fun handleFacebookRegister(
        facebookRegisterAction: RegisterFacebookAction,
        executionContext: ExecutionContext
    ) {
        addOn.setLoading(true)
        var userAcceptedTerm = true
        val termsAcceptanceCheckboxResId = facebookRegisterAction.termsAcceptanceCheckboxResId
        if (termsAcceptanceCheckboxResId != 0) {
            userAcceptedTerm = (container.findViewById<View>(termsAcceptanceCheckboxResId) as CheckBox).isChecked
            if (facebookRegisterAction.isTermsAcceptanceCheckboxInverse) {
                userAcceptedTerm = !userAcceptedTerm
            }
        }

        val operationRecordFactory = executionContext.operationChain
        accountDelegate.registerWithType(
            activity,
            AuthenticationType.FACEBOOK,
            userAcceptedTerm,
            object : RegisterCompletion {
                override fun onSuccess() {
                    addOn.setLoading(false)
                    val registerRecord =
                        operationRecordFactory.createRecord(
                            executionContext,
                            OperationLayer.OperationOrigin.BACKGROUND
                        )
                    layerOperationManager.trackAuthentication(
                        registerRecord,
                        AuthenticationType.FACEBOOK
                    )
                    val actions = actionPrioritizer
                        .filterCandidates(facebookRegisterAction.nextActionCandidates)
                    actions.iterator().forEach {
                        val nextAction = it
                        if (nextAction is CloseableAction) {
                            nextAction.closeReason =
                                UserActionType.REGISTER_WITH_FACEBOOK_COMPLETED
                        } else if (nextAction is ReturnToAppAction) {
                            nextAction.setReturnToAppReason(
                                AdEventType.REGISTER_WITH_FACEBOOK_COMPLETED
                            )
                        }
                    }
                    executeActions(facebookRegisterAction, actions, executionContext)
                }

                override fun onFailure() {
                    addOn.setLoading(false)
                    val signInRecord =
                        operationRecordFactory.createRecord(
                            executionContext,
                            OperationLayer.OperationOrigin.BACKGROUND
                        )
                    layerOperationManager.trackSignUp(signInRecord, AuthenticationType.FACEBOOK)
                }
            })
    }

    /**
     * Google register: same checkbox rule, GOOGLE records, and REGISTER_WITH_GOOGLE_COMPLETED
     * stamped on the follow-ups on success.
     */
    private fun handleGoogleRegister(
        googleRegisterAction: RegisterGoogleAction,
        executionContext: ExecutionContext
    ) {
        addOn.setLoading(true)
        var userAcceptedTerm = true
        val termsAcceptanceCheckboxResId = googleRegisterAction.termsAcceptanceCheckboxResId
        if (termsAcceptanceCheckboxResId != 0) {
            userAcceptedTerm = (container.findViewById<View>(termsAcceptanceCheckboxResId) as CheckBox).isChecked
            if (googleRegisterAction.isTermsAcceptanceCheckboxInverse) {
                userAcceptedTerm = !userAcceptedTerm
            }
        }

        val operationRecordFactory = executionContext.operationChain
        accountDelegate.registerWithType(
            activity,
            AuthenticationType.GOOGLE,
            userAcceptedTerm,
            object : RegisterCompletion {
                override fun onSuccess() {
                    addOn.setLoading(false)
                    val registerRecord =
                        operationRecordFactory.createRecord(
                            executionContext,
                            OperationLayer.OperationOrigin.BACKGROUND
                        )
                    layerOperationManager.trackAuthentication(registerRecord, AuthenticationType.GOOGLE)
                    val actions = actionPrioritizer
                        .filterCandidates(googleRegisterAction.nextActionCandidates)
                    actions.iterator().forEach {
                        val nextAction = it
                        if (nextAction is CloseableAction) {
                            nextAction.closeReason = UserActionType.REGISTER_WITH_GOOGLE_COMPLETED
                        } else if (nextAction is ReturnToAppAction) {
                            nextAction.setReturnToAppReason(
                                AdEventType.REGISTER_WITH_GOOGLE_COMPLETED
                            )
                        }
                    }
                    executeActions(googleRegisterAction, actions, executionContext)
                }

                override fun onFailure() {
                    addOn.setLoading(false)
                    val signInRecord =
                        operationRecordFactory.createRecord(
                            executionContext,
                            OperationLayer.OperationOrigin.BACKGROUND
                        )
                    layerOperationManager.trackSignUp(signInRecord, AuthenticationType.GOOGLE)
                }
            })
    }

    /**
     * Registers with the form email, a null password and the same terms-flag rules. Unlike the
     * other register handlers, success runs the follow-ups without stamping a reason, so a
     * CloseableAction among them reports whatever closeReason it already carried.
     */
    private fun handleEmailRegisterWithoutPassword(
        registerWithoutPasswordAction: RegisterWithoutPasswordAction,
        executionContext: ExecutionContext
    ) {
        val email = addOn.getText(registerWithoutPasswordAction.emailResId)
        val termsAcceptanceCheckboxResId = registerWithoutPasswordAction.termsAcceptanceCheckboxResId
        var acceptedTerms = true
        if (termsAcceptanceCheckboxResId != 0) {
            acceptedTerms = (container.findViewById<View>(termsAcceptanceCheckboxResId) as CheckBox).isChecked
            if (registerWithoutPasswordAction.isTermsAcceptanceCheckboxInverse) {
                acceptedTerms = !acceptedTerms
            }
        }
        addOn.setLoading(true)

        val operationRecordFactory = executionContext.operationChain
        accountDelegate.register(
            activity,
            email,
            null,
            acceptedTerms,
            object : RegisterCompletion {
                override fun onSuccess() {
                    addOn.setLoading(false)
                    val registerRecord =
                        operationRecordFactory.createRecord(
                            executionContext,
                            OperationLayer.OperationOrigin.BACKGROUND
                        )
                    layerOperationManager.trackAuthentication(registerRecord, AuthenticationType.MWM)
                    val actions =
                        actionPrioritizer.filterCandidates(
                            registerWithoutPasswordAction.nextActionCandidates
                        )
                    executeActions(registerWithoutPasswordAction, actions, executionContext)
                }

                override fun onFailure() {
                    addOn.setLoading(false)
                    val signInRecord =
                        operationRecordFactory.createRecord(
                            executionContext,
                            OperationLayer.OperationOrigin.BACKGROUND
                        )
                    layerOperationManager.trackSignUp(signInRecord, AuthenticationType.MWM)
                }
            })
    }

    /**
     * Reports the action's returnToAppReason, which login, register and restore handlers set
     * beforehand. For example, after a successful Google register it is
     * REGISTER_WITH_GOOGLE_COMPLETED. The navigation flow is then ended, and the host receives
     * RETURN_TO_APP_BUTTON_CLICKED with closeOne false, whatever the reported reason was. At most
     * one follow-up, chosen by selectBest, runs afterwards.
     */
    private fun handleReturnToApp(returnToAppAction: ReturnToAppAction, executionContext: ExecutionContext) {
        listener.reportAdEvent(
            AnalyticsReporter.AllLayersData(placementRequest),
            pageContainerUuid,
            returnToAppAction.returnToAppReason
        )
        layerNavigationFlowManager.endFlow()
        addOn.onAddOnEvent(UserActionType.RETURN_TO_APP_BUTTON_CLICKED, null, false)
        val actionsToDispatch: Action? = actionPrioritizer
            .selectBest(returnToAppAction.nextActionCandidates)
        if (actionsToDispatch != null) {
            execute(actionsToDispatch, executionContext)
        }
    }

    /**
     * Sets looping on the SolleVikVideoReaderView named by actionId from isFlag, then runs every
     * filtered follow-up. The view must be that exact type, or the findViewById assignment fails.
     */
    private fun handleVideoLooping(videoLoopingAction: FlagAction, executionContext: ExecutionContext) {
        val viewResId = videoLoopingAction.actionId
        val videoView = container.findViewById<SolleVikVideoReaderView>(viewResId)
        videoView.setVideoLooping(videoLoopingAction.isFlag)

        val actions =
            actionPrioritizer.filterCandidates(videoLoopingAction.nextActionCandidates)
        executeActions(videoLoopingAction, actions, executionContext)
    }

    /**
     * Makes the view visible and brings alpha to 1. count is the fade length in milliseconds: 300
     * animates over 300 ms, while 0 or a negative count sets alpha at once. Visibility is set
     * first so the fade can be seen. The animation is started but not awaited, so the follow-ups
     * run while it is still playing.
     */
    private fun handleShowView(showViewAction: CounterAction, executionContext: ExecutionContext) {
        val viewResId: Int = showViewAction.actionId
        val view = container.findViewById<View>(viewResId)
        view.visibility = View.VISIBLE
        val duration: Int = showViewAction.count
        if (duration > 0) {
            view.animate().alpha(1f).setDuration(duration.toLong()).start()
        } else {
            view.alpha = 1f
        }

        val actions =
            actionPrioritizer.filterCandidates(showViewAction.nextActionCandidates)
        executeActions(showViewAction, actions, executionContext)
    }

    /**
     * Lets the action set the view's visibility from the current inputs and survey answers, after
     * refusing the back button id with an IllegalStateException. It reads surveyInternalManager at
     * this moment, so it sees answers from a SurveyChoiceAction or SurveySeekBarAction only if
     * that action ran earlier in the chain.
     */
    private fun handleShowHideWithInputs(
        showHideWithInputsConditionsAction: ConditionalVisibilityAction,
        executionContext: ExecutionContext
    ) {
        val viewResId: Int = showHideWithInputsConditionsAction.actionId
        if (viewResId == IdRes.BACK_BUTTON) {
            error("ShowHideWithInputsConditionsAction should not target back button")
        }

        val view = container.findViewById<View>(viewResId)
        showHideWithInputsConditionsAction.updateVisibility(
            view,
            inputInternalManager,
            surveyInternalManager
        )

        val actions =
            actionPrioritizer.filterCandidates(
                showHideWithInputsConditionsAction.nextActionCandidates
            )
        executeActions(showHideWithInputsConditionsAction, actions, executionContext)
    }

    /**
     * Counterpart of handlePasswordMask. HideReturnsTransformationMethod shows the text in clear,
     * and the EditText caret is kept where it was. Unlike the masking handler, this one goes on
     * with the filtered follow-ups.
     */
    private fun handleShowTextUnmasked(visibilityAction: IdleAction, executionContext: ExecutionContext) {
        val viewResId: Int = visibilityAction.actionId
        val textView = container.findViewById<TextView>(viewResId)

        val isEditText = textView is EditText
        val selectionStart: Int = if (isEditText) (textView as EditText).selectionStart else -1

        val transformationMethod: TransformationMethod =
            HideReturnsTransformationMethod.getInstance()
        textView.transformationMethod = transformationMethod
        if (isEditText) {
            (textView as EditText).setSelection(selectionStart)
        }

        val actions =
            actionPrioritizer.filterCandidates(visibilityAction.nextActionCandidates)
        executeActions(visibilityAction, actions, executionContext)
    }

    /**
     * Applies one survey choice to SurveyStore and can mirror it on a view. SET, ADD and REMOVE
     * map to setAnswer, addAnswer and removeAnswer. TOGGLE checks the stored answers first: with
     * answers ["a","b"], toggling "a" removes it and toggling "c" adds it. A null answer list
     * counts as not containing the answer, so the first toggle adds it.
     */
    private fun handleStateUpdate(updateAction: SurveyChoiceAction, executionContext: ExecutionContext) {
        val surveyUpdate = updateAction.surveyChoice
        val surveyQuestionId: String = surveyUpdate.questionId
        val answerId: String = surveyUpdate.answerId
        when (surveyUpdate.answerType) {
            ChoiceOperation.SET -> surveyInternalManager.setAnswer(
                surveyQuestionId,
                answerId
            )
            ChoiceOperation.ADD -> surveyInternalManager.addAnswer(
                surveyQuestionId,
                answerId
            )
            ChoiceOperation.REMOVE -> surveyInternalManager.removeAnswer(
                surveyQuestionId,
                answerId
            )
            ChoiceOperation.TOGGLE -> {
                if (surveyInternalManager.getAnswers(surveyQuestionId)?.contains(answerId) == true) {
                    surveyInternalManager.removeAnswer(
                        surveyQuestionId,
                        answerId
                    )
                } else {
                    surveyInternalManager.addAnswer(
                        surveyQuestionId,
                        answerId
                    )
                }
            }
        }

        val affectedViewId: Int = updateAction.actionId
        val affectedView = container.findViewById<View>(affectedViewId)
        when (updateAction.actionOnTargetType) {
            ActionOnTargetType.NOTHING -> {}
            // The answers are read again after the update, so the selected state follows the
            // stored result. After a TOGGLE that added "c", the view becomes selected; after one
            // that removed it, the view is deselected.
            ActionOnTargetType.TOGGLE_SELECTED -> {
                affectedView.setSelected(
                    surveyInternalManager.getAnswers(surveyQuestionId)?.contains(answerId) == true
                )
            }
        }

        // The next actions run whatever the target type, as after every other action.
        val actions =
            actionPrioritizer.filterCandidates(updateAction.nextActionCandidates)
        executeActions(updateAction, actions, executionContext)
    }

    /**
     * Stores the seek bar's current progress as the answer to surveyQuestionId, written as a
     * decimal string. Progress 42 is saved as "42", and setAnswer replaces any earlier answer to
     * that question.
     */
    private fun handleSeekBarProgress(
        updateSeekBarProgressAction: SurveySeekBarAction,
        executionContext: ExecutionContext
    ) {
        val surveyQuestionId: String = updateSeekBarProgressAction.surveyQuestionId

        val seekBarResId: Int = updateSeekBarProgressAction.actionId
        val seekBar = container.findViewById<View>(seekBarResId)

        val seekBarProgress: Int
        // SolleVikSeekBar is checked first. Any other view is cast to SeekBar, which throws
        // if the view is neither.
        if (seekBar is SolleVikSeekBar) {
            seekBarProgress = seekBar.progress
        } else {
            val normalSeekBar = seekBar as SeekBar
            seekBarProgress = normalSeekBar.progress
        }
        surveyInternalManager.setAnswer(surveyQuestionId, Integer.toString(seekBarProgress))

        val actions =
            actionPrioritizer.filterCandidates(updateSeekBarProgressAction.nextActionCandidates)
        executeActions(updateSeekBarProgressAction, actions, executionContext)
    }

    /**
     * Attaches a new VideoPerformanceTracker, built with this container's uuid, to the
     * VideoAction. The filtered follow-ups run as soon as attach returns.
     */
    private fun handleVideo(videoAction: VideoAction, executionContext: ExecutionContext) {
        val videoPerformanceTracker = VideoPerformanceTracker(
            distantAssetPerformanceTrackingManager,
            pageContainerUuid,
            timeManager,
            uuidManager
        )
        videoPerformanceTracker.attach(videoAction)

        val actions =
            actionPrioritizer.filterCandidates(videoAction.nextActionCandidates)
        executeActions(videoAction, actions, executionContext)
    }

    /**
     * Entry point and only dispatcher. Every handler feeds its follow-ups back here, so a
     * synchronous chain nests one level deeper on the stack at each step. Kotlin's when takes the
     * first branch whose type check passes, so an action that is an instance of several listed
     * types goes to the earliest one. For example, any CloseableAction not matched by the three
     * branches above it reaches handleAddOnEventAction. WaitAction2 and any unlisted type throw
     * IllegalStateException.
     */
    override fun execute(action: Action, executionContext: ExecutionContext) {
        when (action) {
            is NoOpAction -> {
                handleAdsReward(action, executionContext)
            }
            is PurchaseAction -> {
                handleBuy(action, executionContext)
            }
            is PayloadAction -> {
                handleActionGroup(action, executionContext)
            }
            is CloseableAction -> {
                handleAddOnEventAction(action, executionContext)
            }
            is ConfirmAction -> {
                handleConditionalGroup(action, executionContext)
            }
            is BranchAction -> {
                handleTextAnimation(action, executionContext)
            }
            is ForgetPasswordAction -> {
                handleAdsRewardCheck(action, executionContext)
            }
            is ValueAction -> {
                handleVisibility(action)
            }
            is FallbackAction -> {
                handlePasswordMask(action)
            }
            is ImageAction -> {
                handleLottie(action, executionContext)
            }
            is BillingTextAction -> {
                handleBillingText(action, executionContext)
            }
            is InputTextAction -> {
                handleInputText(action, executionContext)
            }
            is InputImageImportAction -> {
                handleNotification(action, executionContext)
            }
            is InputImageAction -> {
                handleImage(action, executionContext)
            }
            is LoginAction -> {
                handleEmailLogin(action, executionContext)
            }
            is LoginAppleAction -> {
                handleAppleLogin(action, executionContext)
            }
            is LoginFacebookAction -> {
                handleFacebookLogin(action, executionContext)
            }
            is LoginGoogleAction -> {
                handleGoogleLogin(action, executionContext)
            }
            is NavigateAction -> {
                openPageContainer(action, executionContext)
            }
            is OfferPremiumPassAction -> {
                handleBillingRestore(action, executionContext)
            }
            is OnBoardingCompleteAction -> {
                handleOnBoardingCompleted(action, executionContext)
            }
            is OpenUrlAction -> {
                handleAddOnNavigation(action, executionContext)
            }
            is PermissionAction -> {
                handlePermissionRequest(action, executionContext)
            }
            is RegisterAction -> {
                handleEmailRegister(action, executionContext)
            }
            is RegisterAppleAction -> {
                handleAppleRegister(action, executionContext)
            }
            is RegisterFacebookAction -> {
                handleFacebookRegister(action, executionContext)
            }
            is RegisterGoogleAction -> {
                handleGoogleRegister(action, executionContext)
            }
            is RegisterWithoutPasswordAction -> {
                handleEmailRegisterWithoutPassword(action, executionContext)
            }
            is ReturnToAppAction -> {
                handleReturnToApp(action, executionContext)
            }
            is FlagAction -> {
                handleVideoLooping(action, executionContext)
            }
            is CounterAction -> {
                handleShowView(action, executionContext)
            }
            is ConditionalVisibilityAction -> {
                handleShowHideWithInputs(action, executionContext)
            }
            is IdleAction -> {
                handleShowTextUnmasked(action, executionContext)
            }
            is SurveyChoiceAction -> {
                handleStateUpdate(action, executionContext)
            }
            is SurveySeekBarAction -> {
                handleSeekBarProgress(action, executionContext)
            }
            is WaitAction2 -> {
                error("Template's action should not be executed")
            }
            is VideoAction -> {
                handleVideo(action, executionContext)
            }
            else -> {
                // The class name in the message shows which action type has no branch here.
                error("No supported action to apply. ClassName: ${action.javaClass.name}")
            }
        }
    }

    /**
     * Only when the onboarding Playable is not active yet does this start it, request a
     * configuration sync with ON_BOARDING_MARKED_COMPLETED and track a BACKGROUND record. A
     * repeated completion while it is active skips all three. In both cases, one follow-up from
     * selectBest runs.
     */
    private fun handleOnBoardingCompleted(
        type: OnBoardingCompleteAction,
        executionContext: ExecutionContext
    ) {
        if (!onBoardingManager.isActive) {
            onBoardingManager.start()
            dynamicConfigurationSynchronizationManager.requestSynchronization(
                SyncReason.ON_BOARDING_MARKED_COMPLETED
            )
            val orderRecord = executionContext.operationChain
                .createRecord(executionContext, OperationLayer.OperationOrigin.BACKGROUND)
            layerOperationManager.trackCancel(orderRecord)
        }

        val actionsToDispatch: Action? = actionPrioritizer
            .selectBest(type.nextActionCandidates)
        if (actionsToDispatch != null) {
            execute(actionsToDispatch, executionContext)
        }
    }

    /**
     * The URL, held in pageUuid, is reported with this container's uuid before the host is asked
     * to open it. At most one follow-up runs after openUrl returns.
     */
    private fun handleAddOnNavigation(type: OpenUrlAction, executionContext: ExecutionContext) {
        val pageUuid = type.url
        listener.reportPairEvent(
            AnalyticsReporter.AllLayersData(placementRequest),
            pageContainerUuid,
            pageUuid
        )
        addOn.openUrl(pageUuid)
        val actionsToDispatch: Action? = actionPrioritizer.selectBest(type.nextActionCandidates)
        if (actionsToDispatch != null) {
            execute(actionsToDispatch, executionContext)
        }
    }

    /**
     * Asks for the listed permissions and branches on the answer. The callback is installed before
     * requestPermissions, so even a result delivered during that call finds it. onResult removes
     * the callback first, so it serves a single request. The permission names passed to onResult
     * are the ones tracked, together with the answer. getCandidatesFor(answer) supplies the
     * candidate list for that answer, and selectBest picks at most one follow-up from it.
     */
    private fun handlePermissionRequest(type: PermissionAction, executionContext: ExecutionContext) {
        val permissionNames = type.permissionNames
        val operationRecordFactory = executionContext.operationChain
        permissionManager.setCallback(object : PermissionCallback {
            override fun onResult(permissionNames: List<String>, answer: Boolean) {
                permissionManager.setCallback(null)
                val permissionRecord = operationRecordFactory
                    .createRecord(executionContext, OperationLayer.OperationOrigin.BACKGROUND)
                layerOperationManager.trackPermissionChoice(permissionRecord, permissionNames, answer)
                val actionsToDispatch: Action? = actionPrioritizer
                    .selectBest(type.getCandidatesFor(answer))
                if (actionsToDispatch != null) {
                    execute(actionsToDispatch, executionContext)
                }
            }
        })
        permissionManager.requestPermissions(activity, permissionNames)
    }

    /**
     * Runs the given actions through execute one at a time, in list order, with the same context;
     * an empty list does nothing. Being protected, it can also be called by subclasses.
     */
    protected fun executeActions(
        previousAction: Action,
        actions: List<Action>,
        executionContext: ExecutionContext
    ) {
        actions.iterator().forEach { execute(it, executionContext) }
    }
}
