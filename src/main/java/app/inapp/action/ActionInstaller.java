/*
 * Binds the actions of a freshly installed dynamic page to the views inflated into a container.
 * The page installer calls onPageInstalled once per action, and a chain of instanceof tests sends
 * the action to one binder. Most binders check that the action id is not IdRes.BACK_BUTTON, find
 * the view in the container and attach a listener. On each trigger the listener builds a new
 * PageExecutor.ExecutionContext, may report to AnalyticsReporter or OperationTracker, and then
 * runs the action. A few action types run at once during installation, and a few are handed to the
 * AddOn callbacks. All collaborators are final fields set in the constructor and shared by every
 * binder.
 */
package app.inapp.action;

import app.ads.AnalyticsReporter;
import app.ads.AuthenticationType;
import app.ads.InAppProduct;

import action.Action;
import action.BillingTextAction;
import action.BranchAction;
import action.CloseableAction;
import action.ConditionalVisibilityAction;
import action.ConfirmAction;
import action.CounterAction;
import action.FallbackAction;
import action.FlagAction;
import action.ForgetPasswordAction;
import action.IdleAction;
import action.ImageAction;
import action.InputImageAction;
import action.InputImageImportAction;
import action.InputTextAction;
import action.InputTextAction2;
import action.LoginAction;
import action.LoginAppleAction;
import action.LoginFacebookAction;
import action.LoginGoogleAction;
import action.NavigateAction;
import action.NoOpAction;
import action.OfferPremiumPassAction;
import action.OnBoardingCompleteAction;
import action.OpenUrlAction;
import action.PayloadAction;
import action.PermissionAction;
import action.PurchaseAction;
import action.ReadVideoAction;
import action.RegisterAction;
import action.RegisterAppleAction;
import action.RegisterFacebookAction;
import action.RegisterGoogleAction;
import action.RegisterWithoutPasswordAction;
import action.ReturnToAppAction;
import action.SurveyChoiceAction;
import action.SurveySeekBarAction;
import action.ValueAction;
import action.VideoAction;
import action.WaitAction;
import action.WaitAction2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.sollevik.image.PageExecutor;
import app.torvera.DynamicConfigSyncManager;
import app.operation.OperationTracker;
import app.survey2.SurveyStore;

import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikSeekBar;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView;

import res.IdRes;

import dynamic.config.DynamicConfiguration;

import inflater.DebouncedClickListener;

import input.InputInternalManager;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

import placement.PlacementRequest;

import java.util.Map;

import uuid.UuidManager;

/**
 * Installs dynamic screen actions: binds view listeners which execute the underlying actions.
 * Each type of action is handled in a separate function.
 */
@SuppressWarnings({"WeakerAccess", "unused", "RedundantSuppression"})
public class ActionInstaller implements InstallationCallback {

    @NonNull private final Activity activity;
    // Every binder that runs an action hands it here, either during installation or later from a
    // listener, and subclasses reach it through getActionExecutor.
    @NonNull private final PageExecutor actionExecutor;
    // Host callbacks. It receives WaitAction instances, the four action types that may target the
    // back button, and the video reader view for ReadVideoAction.
    @NonNull private final AddOn addOn;
    // Every action id is looked up in this view tree. The page's views must already be inflated
    // into it before onPageInstalled runs, otherwise the binders throw or hand on null views.
    @NonNull private final ViewGroup container;
    // Read only through getInAppProvider, by the BillingTextAction subscription lookup and by the
    // EventPayload built for PayloadAction clicks.
    @NonNull private final SkuProvider inAppProvider;
    // Shared by InputTextAction and InputTextAction2, so text that one action type stores is the
    // source the other binding writes from or into.
    @NonNull private final InputInternalManager inputInternalManager;
    // Receives trackSignIn, trackSignUp, trackPermissions and trackPurchase records, each created
    // just before the matching action is executed.
    @NonNull private final app.operation.OperationTracker layerOperationManager;
    // Analytics sink. Each report call here gets a new AllLayersData wrapping placementRequest,
    // plus pageContainerUuid as the page the event came from.
    @NonNull private final AnalyticsReporter listener;
    // Handed to both survey seek bar bindings together with the action's survey question id.
    @NonNull private final SurveyStore surveyInternalManager;
    // Read only in findPageContainerDestination; its storage data may be null, and that case ends
    // in an exception.
    @NonNull private final DynamicConfigSyncManager dynamicConfigurationSynchronizationManager;
    // Passed into every Action.ActionFactory that createExecutionContext builds, one factory per
    // execution.
    @NonNull private final UuidManager uuidManager;
    // Supplies the placement key for the navigation graph lookup and is wrapped in every
    // AllLayersData report.
    @NonNull private final PlacementRequest placementRequest;
    // Identifies the current page container in analytics calls and is the source side of the
    // navigation payload event.
    @NonNull private final String pageContainerUuid;

    // Only stores the thirteen collaborators. Nothing is bound until onPageInstalled is called for
    // each action, so construction has no effect on the views.
    public ActionInstaller(
            @NonNull Activity activity,
            @NonNull PageExecutor actionExecutor,
            @NonNull AddOn addOn,
            @NonNull AnalyticsReporter listener,
            @NonNull ViewGroup container,
            @NonNull SkuProvider inAppProvider,
            @NonNull InputInternalManager inputInternalManager,
            @NonNull OperationTracker layerOperationManager,
            @NonNull SurveyStore surveyInternalManager,
            @NonNull DynamicConfigSyncManager dynamicConfigurationSynchronizationManager,
            @NonNull UuidManager uuidManager,
            @NonNull PlacementRequest placementRequest,
            @NonNull String pageContainerUuid) {
        // These fields are assigned only here, so one installer keeps the same collaborators for
        // every action it binds over its lifetime.
        this.activity = activity;
        this.actionExecutor = actionExecutor;
        this.addOn = addOn;
        this.listener = listener;
        this.container = container;
        this.inAppProvider = inAppProvider;
        this.inputInternalManager = inputInternalManager;
        this.layerOperationManager = layerOperationManager;
        this.surveyInternalManager = surveyInternalManager;
        this.dynamicConfigurationSynchronizationManager = dynamicConfigurationSynchronizationManager;
        this.uuidManager = uuidManager;
        this.placementRequest = placementRequest;
        this.pageContainerUuid = pageContainerUuid;
    }

    // The action runs only when its view is tapped. The execution context is built inside the
    // listener rather than here, so each tap gets its own ActionFactory.
    private void bindForgetPasswordAction(@NonNull ForgetPasswordAction forgetPasswordAction,
            @NonNull InstallationContext installationContext) {

        // 1) Verify action.
        int viewId = forgetPasswordAction.getActionId();
        // An action whose id is IdRes.BACK_BUTTON is never looked up in the container. For this
        // type that id is an error. Only NavigateAction, ReturnToAppAction,
        // PayloadAction and CloseableAction accept it, and they pass the action to
        // addOn.handleUntargeted instead.
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            // The exception leaves onPageInstalled directly, so the code that installs the page
            // sees the failure for this action.
            throw new IllegalStateException("ForgetPasswordAction should not target back button");
        }

        // 2) Find the view.
        View view = container.findViewById(viewId);
        // findViewById searches the container and all its descendants, so null here means the
        // inflated page has no view with this id.
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + forgetPasswordAction);
        }

        // 3) Attach in-app-action to the view.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Built at click time with the page ids captured from installationContext, so the
                // listener works even though the binder method has long returned.
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);
                actionExecutor.execute(forgetPasswordAction, executionContext);
            }
        });
    }

    // Marks onboarding completed when its view is tapped.
    private void bindOnBoardingCompleteAction(@NonNull OnBoardingCompleteAction onBoardingCompleteAction,
            @NonNull InstallationContext installationContext) {
        int viewId = onBoardingCompleteAction.getActionId();
        if (viewId == IdRes.BACK_BUTTON) {
            throw new IllegalStateException("OnBoardingCompleteAction should not target back button");
        }

        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + onBoardingCompleteAction);
        }

        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                actionExecutor.execute(onBoardingCompleteAction, createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER));
            }
        });
    }

    // No view is looked up and no listener is attached. The action is executed once, right away,
    // during installation, and the origin is still tagged USER although no gesture happened.
    private void bindImageSetAction(@NonNull ImageAction imageSetAction,
            @NonNull InstallationContext installationContext) {

        // 1) Verify action.
        int viewId = imageSetAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("ImageSetAction should not target back button");
        }

        // Executed immediately, so any effect the action has on the page is applied while the page
        // is still being installed.
        PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                AnalyticsReporter.OperationLayer.OperationOrigin.USER);
        actionExecutor.execute(imageSetAction, executionContext);
    }

    // Fills a TextView with billing text once, during installation, and attaches no listener.
    // Later changes to the product data are not applied by this binding.
    private void bindInjectBillingTextAction(@NonNull BillingTextAction injectBillingTextAction) {
        // 1) Verify action.
        int viewId = injectBillingTextAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("InjectBillingTextAction should not target back button");
        }

        // 2) Find the SKU identifier
        final String sku = injectBillingTextAction.getSku();

        // 3) Find the view.
        TextView textView = (TextView) container.findViewById(viewId);
        // A null result passes the cast without error, so this check catches a missing view. A
        // view of another class has already thrown ClassCastException at the cast.
        if (textView == null) {
            throw new IllegalStateException("TextView is null for action: " + injectBillingTextAction);
        }

        // 4) Inject billing text info.
        BillingTextAction.SubscriptionProvider subscriptionProvider = new BillingTextAction.SubscriptionProvider() {
            // Adapts SkuProvider to the callback that BillingTextAction expects, so the billing
            // code never holds the provider directly.
            @Override
            public InAppProduct findSubscription(@NotNull String sku) {
                // The sku parameter shadows the outer local, so the sku that is looked up is the
                // one applyTo passes in, not necessarily the captured variable.
                return getInAppProvider().lookupSku(sku);
            }
        };
        // The default price, duration and free-trial days go along with the lookup callback,
        // giving applyTo fallback values next to the looked-up product.
        BillingTextAction.Companion.applyTo(
                textView,
                subscriptionProvider, sku,
                injectBillingTextAction.getDefaultPriceWithCurrency(),
                injectBillingTextAction.getDefaultSubscriptionDuration(),
                injectBillingTextAction.getDefaultFreeTrialDays()
        );
    }

    // Writes stored input into a TextView once, during installation, with no listener. The text
    // reflects the manager's contents at this moment only.
    private void bindInjectInputTextAction(@NonNull InputTextAction injectInputTextAction) {
        // 1) Verify action.
        int viewId = injectInputTextAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("InjectInputTextAction should not target back button");
        }

        // Same cast-then-null pattern as the billing binder: a missing view reaches the null
        // check, and a view that is not a TextView fails at the cast.
        TextView textView = (TextView) container.findViewById(viewId);
        if (textView == null) {
            throw new IllegalStateException("TextView is null for action: " + injectInputTextAction);
        }

        // 2) Inject text.
        injectInputTextAction.applyInputs(textView, inputInternalManager);
    }

    // Unlike most click binders, this one uses a plain lambda instead of DebouncedClickListener,
    // so every click reaches the executor.
    private void bindInputImageImportAction(
            @NonNull InputImageImportAction inputImageImportAction,
            @NonNull InstallationContext installationContext
    ) {
        // 1) Verify action.
        final int viewId = inputImageImportAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("InputImageImportAction should not target back button");
        }

        // 2) Find the view.
        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("TextView is null for action: " + inputImageImportAction);
        }

        // 3) Attach in-app-action to the view.
        view.setOnClickListener(v -> {
            // A new context per click, as in the debounced binders.
            final PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                    AnalyticsReporter.OperationLayer.OperationOrigin.USER);
            actionExecutor.execute(inputImageImportAction, executionContext);
        });
    }

    // This binder has no IdRes.BACK_BUTTON check, so the id goes straight to findViewById. Because
    // the call is generic, a found view that is not an EditText throws ClassCastException at the
    // assignment.
    private void bindEditTextAction(@NonNull InputTextAction2 editTextAction) {
        // 1) Verify action.
        final int viewId = editTextAction.getActionId();

        // 2) Find the view.
        EditText editText = container.findViewById(viewId);
        // Reached only when no view has the id, since a view of the wrong class has already failed
        // at the assignment.
        if (editText == null) {
            throw new IllegalStateException("EditText is null for action: " + editTextAction);
        }

        // 3) Attach in-app-action to the view.
        editTextAction.bindEditText(editText, inputInternalManager);
    }

    // On each tap it records a sign-in with AuthenticationType.MWM and then executes the login.
    // The record is made before execution, so an attempt is tracked even if executing fails.
    private void bindLoginMwmAction(@NonNull LoginAction loginAction,
            @NonNull InstallationContext installationContext) {

        // 1) Verify action.
        int viewId = loginAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("LoginAction should not target back button");
        }

        // 2) Find the view.
        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + loginAction);
        }

        // 3) Attach in-app-action to the view.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);

                // Reads back the Action.ActionFactory held by the context, so the tracking record
                // and the execution share one context.
                Action.ActionFactory actionFactory = executionContext.getOperationChain();
                // createRecord gets the same context and the USER origin. The resulting record,
                // paired with the authentication type, is what trackSignIn stores.
                layerOperationManager.trackSignIn(actionFactory.createRecord(
                        executionContext, AnalyticsReporter.OperationLayer.OperationOrigin.USER),
                        AuthenticationType.MWM);

                actionExecutor.execute(loginAction, executionContext);
            }
        });
    }

    // Same flow as bindLoginMwmAction. Only the AuthenticationType.APPLE value passed to
    // trackSignIn differs.
    private void bindLoginAppleAction(@NonNull LoginAppleAction loginAction,
            @NonNull InstallationContext installationContext) {

        // 1) Verify action.
        int viewId = loginAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("LoginAction should not target back button");
        }

        // 2) Find the view.
        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + loginAction);
        }

        // 3) Attach in-app-action to the view.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);

                Action.ActionFactory actionFactory = executionContext.getOperationChain();
                layerOperationManager.trackSignIn(actionFactory.createRecord(executionContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER), AuthenticationType.APPLE);
                actionExecutor.execute(loginAction, executionContext);
            }
        });
    }

    // Same flow as bindLoginMwmAction, with AuthenticationType.FACEBOOK given to trackSignIn.
    private void bindLoginFacebookAction(@NonNull LoginFacebookAction loginAction,
            @NonNull InstallationContext installationContext) {

        // 1) Verify action.
        int viewId = loginAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("LoginAction should not target back button");
        }

        // 2) Find the view.
        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + loginAction);
        }

        // 3) Attach in-app-action to the view.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);

                Action.ActionFactory actionFactory = executionContext.getOperationChain();
                layerOperationManager.trackSignIn(actionFactory.createRecord(executionContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER), AuthenticationType.FACEBOOK);
                actionExecutor.execute(loginAction, executionContext);
            }
        });
    }

    // Same flow as bindLoginMwmAction, with AuthenticationType.GOOGLE given to trackSignIn.
    private void bindLoginGoogleAction(@NonNull LoginGoogleAction loginAction,
            @NonNull InstallationContext installationContext) {

        // 1) Verify action.
        int viewId = loginAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("LoginAction should not target back button");
        }

        // 2) Find the view.
        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + loginAction);
        }

        // 3) Attach in-app-action to the view.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);

                Action.ActionFactory actionFactory = executionContext.getOperationChain();
                layerOperationManager.trackSignIn(actionFactory.createRecord(executionContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER), AuthenticationType.GOOGLE);
                actionExecutor.execute(loginAction, executionContext);
            }
        });
    }

    // A back-button id is passed to the host and the method returns without a view lookup.
    // Otherwise each tap resolves the destination page container, reports it and then navigates.
    private void bindNavigateAction(
            @NonNull NavigateAction navigateAction,
            @NonNull InstallationContext installationContext
    ) {
        //region 1) Verify action.
        int viewId = navigateAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            // Returning here skips the view lookup entirely, so no view with the back-button id is
            // needed in the container.
            addOn.handleUntargeted(navigateAction);
            return;
        }
        //endregion

        // 2) Find the view.
        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + navigateAction);
        }

        // 3) Attach in-app-action to the view.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                final PageExecutor.ExecutionContext executionContext = createExecutionContext(
                        installationContext, AnalyticsReporter.OperationLayer.OperationOrigin.USER);

                // Resolved at click time, not at install time, so the configuration is read as it
                // stands when the user taps. If it throws, neither the report nor the execution
                // happens.
                final String destination = findPageContainerDestination(navigateAction.getNavigationTarget());
                // Reports source and destination container uuids, for example from
                // pageContainerUuid to the uuid the navigation graph maps the target to.
                listener.reportPayloadEvent(new AnalyticsReporter.AllLayersData(getPlacementRequest()),
                        getPageContainerUuid(), destination
                );
                actionExecutor.execute(navigateAction, executionContext);
            }
        });
    }

    // A plain debounced tap-to-execute binding, with no analytics or tracking call before
    // execution.
    private void bindOfferPremiumPassAction(@NonNull OfferPremiumPassAction offerPremiumPassAction,
            @NonNull InstallationContext installationContext) {
        // 1) Verify action.
        int viewId = offerPremiumPassAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("OfferPremiumPassAction should not target back button");
        }

        // 2) Find the view.
        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + offerPremiumPassAction);
        }

        // 3) Attach in-app-action to the view.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);
                actionExecutor.execute(offerPremiumPassAction, executionContext);
            }
        });
    }

    // Each tap reports a page transition whose third argument is the action's URL, and then
    // executes the action.
    private void bindOpenUrlAction(@NonNull OpenUrlAction openUrlAction,
            @NonNull InstallationContext installationContext) {

        // 1) Verify action.
        int viewId = openUrlAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("OpenUrlAction should not target back button");
        }

        // 2) Find the view.
        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + openUrlAction);
        }

        // 3) Attach in-app-action to the view.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);
                // Sent before execution, so the transition is reported even if executing the
                // action then fails.
                listener.reportPageTransition(
                        new AnalyticsReporter.AllLayersData(getPlacementRequest()), getPageContainerUuid(), openUrlAction.getUrl());
                actionExecutor.execute(openUrlAction, executionContext);
            }
        });
    }

    // Each tap records the requested permission names through trackPermissions before executing
    // the action.
    private void bindPermissionAction(@NonNull PermissionAction permissionAction,
            @NonNull InstallationContext installationContext) {

        // 1) Verify action.
        int viewId = permissionAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("PermissionAction should not target back button");
        }

        // 2) Find the view.
        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + permissionAction);
        }

        // 3) Attach in-app-action to the view.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);

                Action.ActionFactory actionFactory = executionContext.getOperationChain();
                // The permission names go with the record, so the tracker knows which permissions
                // this tap asked for.
                layerOperationManager.trackPermissions(actionFactory.createRecord(executionContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER),
                        permissionAction.getPermissionNames());
                actionExecutor.execute(permissionAction, executionContext);
            }
        });
    }

    // Each tap records a sign-up with AuthenticationType.MWM before executing, mirroring
    // bindLoginMwmAction but calling trackSignUp.
    private void bindRegisterAction(
            @NonNull RegisterAction registerAction,
            @NonNull InstallationContext installationContext
    ) {
        int viewId = registerAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("RegisterAction should not target back button");
        }

        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + registerAction);
        }

        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);

                Action.ActionFactory actionFactory = executionContext.getOperationChain();
                layerOperationManager.trackSignUp(actionFactory.createRecord(executionContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER), AuthenticationType.MWM);
                actionExecutor.execute(registerAction, executionContext);
            }
        });
    }

    // Same as bindRegisterAction, with AuthenticationType.APPLE passed to trackSignUp.
    private void bindRegisterAppleAction(@NonNull RegisterAppleAction registerAppleAction,
            @NonNull InstallationContext installationContext) {

        // 1) Verify action.
        int viewId = registerAppleAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("RegisterAppleAction should not target back button");
        }

        // 2) Find the view.
        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + registerAppleAction);
        }

        // 3) Attach in-app-action to the view.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);

                Action.ActionFactory actionFactory = executionContext.getOperationChain();
                layerOperationManager.trackSignUp(actionFactory.createRecord(executionContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER), AuthenticationType.APPLE);
                actionExecutor.execute(registerAppleAction, executionContext);
            }
        });
    }

    // Same as bindRegisterAction, with AuthenticationType.FACEBOOK passed to trackSignUp.
    private void bindRegisterFacebookAction(
            @NonNull RegisterFacebookAction registerFacebookAction,
            @NonNull InstallationContext installationContext
    ) {
        int viewId = registerFacebookAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("RegisterFacebookAction should not target back button");
        }

        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + registerFacebookAction);
        }

        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);

                Action.ActionFactory actionFactory = executionContext.getOperationChain();
                layerOperationManager.trackSignUp(actionFactory.createRecord(executionContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER), AuthenticationType.FACEBOOK);

                actionExecutor.execute(registerFacebookAction, executionContext);
            }
        });
    }

    // Same as bindRegisterAction, with AuthenticationType.GOOGLE passed to trackSignUp.
    private void bindRegisterGoogleAction(
            @NonNull RegisterGoogleAction registerGoogleAction,
            @NonNull InstallationContext installationContext
    ) {
        int viewId = registerGoogleAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("RegisterGoogleAction should not target back button");
        }

        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + registerGoogleAction);
        }

        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);

                Action.ActionFactory actionFactory = executionContext.getOperationChain();
                layerOperationManager.trackSignUp(actionFactory.createRecord(executionContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER), AuthenticationType.GOOGLE);

                actionExecutor.execute(registerGoogleAction, executionContext);
            }
        });
    }

    // Tracks the sign-up with the same AuthenticationType as bindRegisterAction, so the tracker
    // records both register flows under one type.
    private void bindRegisterWithoutPasswordAction(
            @NonNull RegisterWithoutPasswordAction registerWithoutPasswordAction,
            @NonNull InstallationContext installationContext) {
        int viewId = registerWithoutPasswordAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("RegisterWithoutPasswordAction should not target back button");
        }

        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + registerWithoutPasswordAction);
        }

        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);

                Action.ActionFactory actionFactory = executionContext.getOperationChain();
                // Same record and type as bindRegisterAction; only the executed action differs.
                layerOperationManager.trackSignUp(actionFactory.createRecord(executionContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER), AuthenticationType.MWM);
                actionExecutor.execute(registerWithoutPasswordAction, executionContext);
            }
        });
    }

    // A back-button id goes to the host. Otherwise each tap stamps the return reason on the
    // action, reports a page event and executes.
    private void bindReturnToAppAction(
            @NonNull ReturnToAppAction returnToAppAction,
            @NonNull InstallationContext installationContext
    ) {
        int viewId = returnToAppAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            addOn.handleUntargeted(returnToAppAction);
            return;
        }

        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + returnToAppAction);
        }

        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Mutates the shared action object. The reason is set before execution on every
                // tap, so the executor sees the button-click reason for this path.
                returnToAppAction.setReturnToAppReason(AnalyticsReporter.AdEventType.RETURN_TO_APP_BUTTON_CLICKED);
                final PageExecutor.ExecutionContext executionContext = createExecutionContext(
                        installationContext, AnalyticsReporter.OperationLayer.OperationOrigin.USER
                );
                // Reports only the placement data and the container uuid; the reason set above is
                // not part of this call.
                listener.reportPageEvent(
                        new AnalyticsReporter.AllLayersData(getPlacementRequest()),
                        getPageContainerUuid()
                );
                actionExecutor.execute(returnToAppAction, executionContext);
            }
        });
    }

    // Uses a plain lambda listener. A choice flagged as default is also executed once during
    // installation, so it is registered without a tap.
    private void bindSurveyChoiceAction(@NonNull SurveyChoiceAction surveyChoiceAction,
            @NonNull InstallationContext installationContext) {
        // 1) Verify action.
        int viewId = surveyChoiceAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("SurveyChoiceAction should not target back button");
        }

        // 2) Find the view.
        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + surveyChoiceAction);
        }

        // 3) Attach in-app-action to the view.
        view.setOnClickListener((v) -> {
            final PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                    AnalyticsReporter.OperationLayer.OperationOrigin.USER);
            actionExecutor.execute(surveyChoiceAction, executionContext);
        });

        // Runs after the listener is attached, and the same action object is executed by both
        // paths, so a later tap on the default choice executes it again.
        if (surveyChoiceAction.getSurveyChoice().isSurveyChoiceDefault()) {
            final PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                    AnalyticsReporter.OperationLayer.OperationOrigin.USER);
            actionExecutor.execute(surveyChoiceAction, executionContext);
        }
    }

    // Accepts two view kinds: a platform SeekBar or a SolleVikSeekBar. Each gets a change listener
    // that executes the action, and then the stored survey answer is bound to it.
    private void bindSurveySeekBarAction(@NonNull SurveySeekBarAction surveySeekBarAction,
            @NonNull InstallationContext installationContext) {
        // 1) Verify action.
        int viewId = surveySeekBarAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("SurveySeekBarAction should not target back button");
        }

        // 2) Find the view.
        View view = container.findViewById(viewId);
        // instanceof is false for null, so a missing view falls through both branches to the final
        // exception.
        if (view instanceof SeekBar) {
            SeekBar seekBar = (SeekBar) view;

            // 3) Attach in-app-action to the view.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags execute the action. If bindSeekBar later sets progress from
                    // code, that change arrives with fromUser false and is skipped.
                    if (fromUser) {
                        final PageExecutor.ExecutionContext executionContext = createExecutionContext(
                                installationContext,
                                AnalyticsReporter.OperationLayer.OperationOrigin.USER);
                        actionExecutor.execute(surveySeekBarAction, executionContext);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // 4) Load survey seek bar.
            SurveySeekBarAction.Companion.bindSeekBar(seekBar, surveyInternalManager,
                    surveySeekBarAction.getSurveyQuestionId());
        } else if (view instanceof SolleVikSeekBar) {
            // The custom seek bar's listener takes no arguments, so this branch has no fromUser
            // filter. Whether value changes from code trigger it depends on SolleVikSeekBar.
            SolleVikSeekBar seekBar = (SolleVikSeekBar) view;

            // 3) Attach in-app-action to the view.
            seekBar.setListener(() -> {
                // A new context per change event, as in the platform branch.
                final PageExecutor.ExecutionContext executionContext = createExecutionContext(
                        installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);
                actionExecutor.execute(surveySeekBarAction, executionContext);
            });

            // 4) Load survey seek bar.
            SurveySeekBarAction.Companion.bindDynamicSeekBar(seekBar, surveyInternalManager,
                    surveySeekBarAction.getSurveyQuestionId());
        } else {
            // Reached both when the view has another type and when no view with the id exists.
            throw new IllegalStateException("View attached to this action must be a \"SeekBar\" or implement \"SolleVikSeekBar\".");
        }
    }

    // Each tap records a purchase with the action's sku through trackPurchase, then executes the
    // purchase action.
    private void bindPurchaseAction(@NonNull PurchaseAction buyAction,
            @NonNull InstallationContext installationContext) {
        // 1) Verify action.
        int viewId = buyAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("BuyAction should not target back button");
        }

        // 2) Find the view.
        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + buyAction);
        }

        // 3) Attach in-app-action to the view.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);

                Action.ActionFactory actionFactory = executionContext.getOperationChain();
                // The sku travels with the record, so the tracker ties the tap to the product
                // being bought.
                layerOperationManager.trackPurchase(actionFactory.createRecord(executionContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER), buyAction.getSku());
                actionExecutor.execute(buyAction, executionContext);
            }
        });
    }

    // Runs the VideoAction once during installation. There is no id check and no view lookup, so
    // the action's id plays no part here.
    private void bindDirectAction(
            @NonNull VideoAction videoAction,
            @NonNull InstallationContext installationContext
    ) {
        PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                AnalyticsReporter.OperationLayer.OperationOrigin.USER);
        actionExecutor.execute(videoAction, executionContext);

    }

    // The executor is not involved. The view is handed to the host, which owns what the video
    // reader does next.
    private void bindReadVideoAction(@NonNull ReadVideoAction videoAction) {

        // 1) Verify action.
        int viewId = videoAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("ReadVideoAction should not target back button");
        }

        // findViewById is generic, so a view that is not a SolleVikVideoReaderView throws
        // ClassCastException at this assignment.
        SolleVikVideoReaderView videoReaderView = container.findViewById(viewId);

        // 2) Start in-app-action on the view.
        addOn.bindVideoReader(videoReaderView);
    }

    // A back-button id goes to the host. Otherwise each tap turns the action's payload string into
    // an EventPayload, reports it and executes the action.
    private void bindCustomAction(@NonNull PayloadAction generalPayloadAction,
            @NonNull InstallationContext installationContext) {
        // 1) Verify action.
        int viewId = generalPayloadAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            addOn.handleUntargeted(generalPayloadAction);
            return;
        }

        // 2) Find the view.
        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + generalPayloadAction);
        }

        // 3) Attach in-app-action to the view.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);
                // Read on each tap rather than at install time, so the current payload of the
                // action object is used.
                final String payload = generalPayloadAction.getPayload();

                // create is called on the EMPTY instance with the raw payload and the SKU
                // provider; how the payload is parsed and products resolved happens inside
                // EventPayload.
                final AnalyticsReporter.EventPayload eventPayload = AnalyticsReporter.EventPayload.EMPTY.create(
                        payload, getInAppProvider()
                );
                // Reported before execution, so the event is sent even if the action then fails.
                listener.reportEventPayload(new AnalyticsReporter.AllLayersData(getPlacementRequest()),
                        getPageContainerUuid(), eventPayload
                );
                actionExecutor.execute(generalPayloadAction, executionContext);
            }
        });
    }

    // A back-button id goes to the host. Otherwise each tap reports the event, stamps the close
    // reason on the action and executes it, in that order.
    private void bindCloseAction(@NonNull CloseableAction closeableAction,
            @NonNull InstallationContext installationContext) {

        // 1) Verify action.
        int viewId = closeableAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            addOn.handleUntargeted(closeableAction);
            return;
        }

        // 2) Find the view.
        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + closeableAction);
        }

        // 3) Attach in-app-action to the view.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);
                // Sent before the close reason is set, so this report carries only placement data
                // and the container uuid.
                listener.reportEventReceived(new AnalyticsReporter.AllLayersData(getPlacementRequest()),
                        getPageContainerUuid());
                // Set on the shared action object right before execution, so the executor sees the
                // close-button reason for taps on this view.
                closeableAction.setCloseReason(AnalyticsReporter.UserActionType.CLOSE_BUTTON_CLICKED);
                actionExecutor.execute(closeableAction, executionContext);
            }
        });
    }

    // Listens for the end of video playback instead of clicks, and executes the action on each
    // completion. With no null check, a missing view throws NullPointerException at
    // addOnCompletionListener.
    private void bindCompletionVideoAction(@NonNull ConfirmAction completionVideoAction,
            @NonNull InstallationContext installationContext) {
        // 1) Verify action.
        int viewId = completionVideoAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("CompletionVideoAction should not target back button");
        }

        // 2) Find the view.
        SolleVikVideoReaderView videoReaderView = container.findViewById(viewId);

        // 3) Attach in-app-action to the view.
        videoReaderView.addOnCompletionListener(mediaPlayer -> {
            // The media player argument is ignored; completion itself is the only signal used.
            final PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                    AnalyticsReporter.OperationLayer.OperationOrigin.USER);
            actionExecutor.execute(completionVideoAction, executionContext);
        });
    }

    // No id check and no view. The context is built once during installation and passed with the
    // WaitAction to the host, which decides when anything runs.
    private void bindAddOnAction(@NonNull WaitAction addOnAction,
            @NonNull InstallationContext installationContext) {

        PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                AnalyticsReporter.OperationLayer.OperationOrigin.USER);
        addOn.handleAddOnAction(addOnAction, executionContext);
    }


    // Runs a BranchAction once during installation after rejecting a back-button id; no view is
    // looked up and no listener is attached.
    private void bindImageSetDefaultAction(@NonNull BranchAction branchAction,
            @NonNull InstallationContext installationContext) {

        // 1) Verify action.
        int viewId = branchAction.getActionId();
        final boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("ImageSetAction should not target back button");
        }

        PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                AnalyticsReporter.OperationLayer.OperationOrigin.USER);
        // Immediate execution, so the branch outcome is applied while the page is still being
        // installed.
        actionExecutor.execute(branchAction, executionContext);
    }

    // Dispatches one action to its binder. Branches are tested top to bottom and the first
    // instanceof match wins, so if one action class extends another, the subtype must sit above
    // its supertype or it will be bound as the supertype. ValueAction, InputImageAction,
    // FlagAction, CounterAction, ConditionalVisibilityAction, FallbackAction, IdleAction and
    // WaitAction2 are accepted but bind nothing here. Any other type reaches the final else and
    // throws, so a new action type needs its own branch before a page using it can install.
    @Override
    public void onPageInstalled(@NonNull Action action, @NotNull InstallationContext installationContext) {
        // 1) Identify and install actions.
        if (action instanceof NoOpAction) {
            // NoOpAction is tested first and goes to bindBuyAction, defined near the end of the
            // class, which wires a tap and reports an event name.
            bindBuyAction((NoOpAction) action, installationContext);
        } else if (action instanceof PurchaseAction) {
            bindPurchaseAction((PurchaseAction) action, installationContext);
        } else if (action instanceof PayloadAction) {
            bindCustomAction((PayloadAction) action, installationContext);
        } else if (action instanceof CloseableAction) {
            bindCloseAction((CloseableAction) action, installationContext);
        } else if (action instanceof ConfirmAction) {
            bindCompletionVideoAction((ConfirmAction) action, installationContext);
        } else if (action instanceof WaitAction) {
            // WaitAction is matched here; WaitAction2 is a separate branch further down that binds
            // nothing.
            bindAddOnAction((WaitAction) action, installationContext);
        } else if (action instanceof BranchAction) {
            bindImageSetDefaultAction((BranchAction) action, installationContext);
        } else if (action instanceof ForgetPasswordAction) {
            bindForgetPasswordAction((ForgetPasswordAction) action, installationContext);
        } else if (action instanceof OnBoardingCompleteAction) {
            bindOnBoardingCompleteAction((OnBoardingCompleteAction) action, installationContext);
        } else if (action instanceof ValueAction) {
            // nothing to do...
        } else if (action instanceof ImageAction) {
            // ImageAction is tested after ValueAction, so if ImageAction extends ValueAction it is
            // never bound here.
            bindImageSetAction((ImageAction) action, installationContext);
        } else if (action instanceof BillingTextAction) {
            bindInjectBillingTextAction((BillingTextAction) action);
        } else if (action instanceof InputTextAction) {
            bindInjectInputTextAction((InputTextAction) action);
        } else if (action instanceof InputImageImportAction) {
            // InputImageImportAction is tested before InputImageAction, so if the import action
            // extends InputImageAction it still gets its click binding.
            bindInputImageImportAction((InputImageImportAction) action, installationContext);
        } else if (action instanceof InputImageAction) {
            // nothing to do...
        } else if (action instanceof InputTextAction2) {
            bindEditTextAction((InputTextAction2) action);
        } else if (action instanceof LoginAction) {
            bindLoginMwmAction((LoginAction) action, installationContext);
        } else if (action instanceof LoginAppleAction) {
            bindLoginAppleAction((LoginAppleAction) action, installationContext);
        } else if (action instanceof LoginFacebookAction) {
            bindLoginFacebookAction((LoginFacebookAction) action, installationContext);
        } else if (action instanceof LoginGoogleAction) {
            bindLoginGoogleAction((LoginGoogleAction) action, installationContext);
        } else if (action instanceof NavigateAction) {
            // NavigateAction is one of the four types that may use the back-button id; its binder
            // forwards that case to the host.
            bindNavigateAction((NavigateAction) action, installationContext);
        } else if (action instanceof OfferPremiumPassAction) {
            bindOfferPremiumPassAction((OfferPremiumPassAction) action, installationContext);
        } else if (action instanceof OpenUrlAction) {
            bindOpenUrlAction((OpenUrlAction) action, installationContext);
        } else if (action instanceof PermissionAction) {
            bindPermissionAction((PermissionAction) action, installationContext);
        } else if (action instanceof ReadVideoAction) {
            bindReadVideoAction((ReadVideoAction) action);
        } else if (action instanceof RegisterAction) {
            bindRegisterAction((RegisterAction) action, installationContext);
        } else if (action instanceof RegisterAppleAction) {
            bindRegisterAppleAction((RegisterAppleAction) action, installationContext);
        } else if (action instanceof RegisterFacebookAction) {
            bindRegisterFacebookAction((RegisterFacebookAction) action, installationContext);
        } else if (action instanceof RegisterGoogleAction) {
            bindRegisterGoogleAction((RegisterGoogleAction) action, installationContext);
        } else if (action instanceof RegisterWithoutPasswordAction) {
            bindRegisterWithoutPasswordAction((RegisterWithoutPasswordAction) action, installationContext);
        } else if (action instanceof ReturnToAppAction) {
            bindReturnToAppAction((ReturnToAppAction) action, installationContext);
        } else if (action instanceof SurveySeekBarAction) {
            // SurveySeekBarAction is tested before the SurveyChoiceAction branch, which sits below
            // the group of types that bind nothing.
            bindSurveySeekBarAction((SurveySeekBarAction) action, installationContext);
        } else if (action instanceof FlagAction || action instanceof CounterAction
                || action instanceof ConditionalVisibilityAction
                || action instanceof FallbackAction || action instanceof IdleAction) {
            // No need to process them here.
        } else if (action instanceof SurveyChoiceAction) {
            bindSurveyChoiceAction((SurveyChoiceAction) action, installationContext);
        } else if (action instanceof WaitAction2) {
            // Nothing to do here...
        } else if (action instanceof VideoAction) {
            // VideoAction is the last type tested before the exception, so any earlier matching
            // branch takes precedence over it.
            bindDirectAction((VideoAction) action, installationContext);
        } else {
            // The runtime class name in the message identifies the unhandled action type.
            throw new IllegalStateException("No supported action to apply. ClassName: "
                    + action.getClass().getName());
        }
    }

    // The single read path for inAppProvider inside this class, used by the billing text callback
    // and the payload builder.
    @NonNull
    private SkuProvider getInAppProvider() {
        return inAppProvider;
    }

    // Read by every analytics report and by the navigation graph lookup.
    @NonNull
    private PlacementRequest getPlacementRequest() {
        return placementRequest;
    }

    // Every call site in this class passes OperationOrigin.USER, including the install-time
    // executions. Each call builds a new ActionFactory from uuidManager, so no two executions
    // share a factory. For example, a tap on a login view yields a context with the page container
    // id and page id from installationContext plus a new factory.
    private PageExecutor.ExecutionContext createExecutionContext(
            InstallationContext installationContext,
            AnalyticsReporter.OperationLayer.OperationOrigin userOrigin
    ) {
        return new PageExecutor.ExecutionContext(
                installationContext.getPageContainerId(),
                installationContext.getPageId(),
                new Action.ActionFactory(uuidManager, userOrigin)
        );
    }

    // Walks configuration, navigation pack, placement graph and then target map to find a page
    // container uuid. For example, with placement key home, target next, and a graph for home
    // mapping next to uuid-2, it returns uuid-2. A missing target, a missing graph or a null
    // configuration each throws IllegalStateException with its own message.
    @NonNull
    private String findPageContainerDestination(
            @NonNull String navigationTarget
    ) {
        // Read before the null check so that all three failure messages can name the placement
        // key.
        final String placementKey = getPlacementRequest().getPlacementKey();
        // The current stored configuration; null means none has been synchronized into storage.
        final DynamicConfiguration dynamicConfiguration = dynamicConfigurationSynchronizationManager.getStorageData();
        if (dynamicConfiguration != null) {
            final Map<String, DynamicConfiguration.NavigationGraph> navigationGraphs = dynamicConfiguration
                    .getNavigationPack().getPlacementKeyToNavigationGraph();
            // Tested before getValue, so a missing placement ends in the descriptive exception
            // below instead of the NoSuchElementException that MapsKt.getValue throws for an
            // absent key.
            if (navigationGraphs.containsKey(placementKey)) {
                final Map<String, String> navigationTargets = MapsKt.getValue(navigationGraphs, placementKey)
                        .getNavigationTargetToPageContainerUuid();
                // Same guard for the target key, so a failure names both the target and the
                // placement key.
                if (navigationTargets.containsKey(navigationTarget)) {
                    return MapsKt.getValue(navigationTargets, navigationTarget);
                }

                // The graph for this placement exists but has no entry for the requested target.
                throw new IllegalStateException("Cannot create page_container_uuid " +
                        "destination for navigationTarget:" + navigationTarget + " because cannot " +
                        "find, into the nav-graph associated to the placement key: " + placementKey +
                        ", a navigation action with the target: " + navigationTarget);
            }

            // The navigation pack has no graph for this placement key.
            throw new IllegalStateException("Cannot create page_container_uuid " +
                    "destination for navigationTarget:" + navigationTarget + " because cannot " +
                    "find, inside the navigation pack, a graph associated to the placement key: " + placementKey);
        }

        // No configuration is available at all, so no destination can be resolved for any target.
        throw new IllegalStateException("Cannot create page_container_uuid " +
                "destination for navigationTarget:" + navigationTarget + " because " +
                "dynamicConfiguration is null. placementKey: " + placementKey);
    }

    // Handles NoOpAction. Unlike the other tap binders it reports after executing, so if execute
    // throws, reportEventName is never sent for that tap.
    private void bindBuyAction(@NonNull NoOpAction buyAction, @NonNull InstallationContext installationContext) {
        // 1) Verify action.
        int viewId = buyAction.getActionId();
        boolean isInstalled = viewId != IdRes.BACK_BUTTON;

        if (!isInstalled) {
            throw new IllegalStateException("BuyAction should not target back button");
        }

        // 2) Find the view.
        View view = container.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("View is null for action: " + buyAction);
        }

        // 3) Attach in-app-action to the view.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext,
                        AnalyticsReporter.OperationLayer.OperationOrigin.USER);
                // Executed first; the report below runs only if this call returns normally.
                actionExecutor.execute(buyAction, executionContext);
                // Carries only the placement data and the container uuid; no field of the action
                // goes into the report.
                listener.reportEventName(new AnalyticsReporter.AllLayersData(getPlacementRequest()), getPageContainerUuid());
            }
        });
    }

    // These final getters let subclasses read the shared collaborators without being able to
    // replace or override them.
    protected final PageExecutor getActionExecutor() { return actionExecutor; }

    protected final AddOn getAddOn() { return addOn; }

    protected final ViewGroup getContainer() { return container; }

    @NonNull
    protected final String getPageContainerUuid() {
        return pageContainerUuid;
    }

    @NonNull
    protected final UuidManager getUuidManager() { return uuidManager; }

    // Implemented by the host screen. It covers the cases this installer does not execute itself:
    // WaitAction handling, back-button actions and video reader setup.
    public interface AddOn {

        /**
         * The context arrives already built during installation with USER origin, so the host can
         * run the action later with the page ids it needs.
         */
        void handleAddOnAction(@NonNull WaitAction addOnAction, @NonNull PageExecutor.ExecutionContext executionContext);

        /**
         * Called only for NavigateAction, ReturnToAppAction, PayloadAction and
         * CloseableAction when their id is IdRes.BACK_BUTTON.
         */
        void handleUntargeted(@NonNull Action action);

        /**
         * Called from bindReadVideoAction with whatever findViewById returned for the action id,
         * which is null when no such view exists.
         */
        void bindVideoReader(@NonNull SolleVikVideoReaderView videoReaderView);
    }

    // Source of InAppProduct data for billing text and event payloads; this installer reaches it
    // only through getInAppProvider.
    public interface SkuProvider {

        /**
         * Looks up the product for the given sku.
         */
        InAppProduct lookupSku(@NotNull String sku);
    }
}
