/*
 * Implements `OperationTracker` for one `NavigationFlow`. Every track method null-checks its
 * arguments, builds an `OperationLayer` from the flow and the caller's `OperationContext`, then
 * calls one `AnalyticsReporter` method with the flow's layer data, that event and any payload. The
 * layer holds the flow's pack, graph and flow ids and the elapsed flow time. The flow, reporter
 * and time manager are fixed at construction, so each tracker reports for a single flow. The time
 * is read fresh on every call.
 */
package app.operation;

import app.ads.AnalyticsReporter;
import app.ads.AuthenticationType;
import app.factory.NavigationFlow;
import app.time2.TimeManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class OperationTrackerImpl implements OperationTracker {
    /**
     * Read on every call, both for the ids and start time inside `buildEvent` and for the
     * `getAllLayersData` argument of the reporter.
     */
    private final NavigationFlow layerNavigationFlow;
    private final AnalyticsReporter listener;
    /**
     * Clock for the elapsed-time field of each event.
     */
    private final TimeManager timeManager;

    /**
     * Rejects null for all three dependencies; this is where a null reporter from
     * `OperationTrackerFactory` is caught.
     */
    public OperationTrackerImpl(NavigationFlow layerNavigationFlow, AnalyticsReporter listener, TimeManager timeManager) {
        Intrinsics.checkNotNullParameter(layerNavigationFlow, "layerNavigationFlow");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(timeManager, "timeManager");
        this.layerNavigationFlow = layerNavigationFlow;
        this.listener = listener;
        this.timeManager = timeManager;
    }

    /**
     * Arguments follow the `OperationLayer` constructor order: four flow-derived values first
     * (pack id, graph id, elapsed ms, flow id), then the seven context fields in getter order.
     * Swapping two String ids here would still compile, so keep the order aligned with the
     * constructor.
     */
    private final AnalyticsReporter.OperationLayer buildEvent(
            NavigationFlow navigationFlow,
            OperationTracker.OperationContext componentChainInfo
    ) {
        // Elapsed time is now minus the flow start. For example, now 15000 and a start of 12000
        // give 3000. TimeManager.currentTimeMillis() must use the same millisecond scale as the flow timestamp,
        // or the difference is meaningless.
        return new AnalyticsReporter.OperationLayer(
                navigationFlow.getNavigationPackId(),
                navigationFlow.getNavigationGraphId(),
                timeManager.currentTimeMillis() - navigationFlow.getFlowStartedTimestampMs(),
                navigationFlow.getNavigationFlowId(),
                componentChainInfo.getOperationChainId(),
                componentChainInfo.getOperationChainIndex(),
                componentChainInfo.getOperationChainOrigin(),
                componentChainInfo.getOperationChainOriginPageContainerId(),
                componentChainInfo.getOperationChainOriginPageId(),
                componentChainInfo.getOperationId(),
                componentChainInfo.getOperationOrigin()
        );
    }

    @Override
    public void trackAuthentication(OperationTracker.OperationContext operation, AuthenticationType authenticationType) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
        // The argument checks run before this, so a rejected call never reads the clock.
        AnalyticsReporter.OperationLayer event = buildEvent(layerNavigationFlow, operation);
        // Authentication is reported through `reportEmbeddedViewRetried`, with the authentication
        // type as payload.
        listener.reportEmbeddedViewRetried(layerNavigationFlow.getAllLayersData(), event, authenticationType);
    }

    @Override
    public void trackProduct(OperationTracker.OperationContext operation, String productId) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        Intrinsics.checkNotNullParameter(productId, "productId");
        AnalyticsReporter.OperationLayer event = buildEvent(layerNavigationFlow, operation);
        // The product id is the payload of `reportOperationResult`.
        listener.reportOperationResult(layerNavigationFlow.getAllLayersData(), event, productId);
    }

    @Override
    public void trackPermissions(OperationTracker.OperationContext operation, List<String> permissionIds) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        Intrinsics.checkNotNullParameter(permissionIds, "permissionIds");
        AnalyticsReporter.OperationLayer event = buildEvent(layerNavigationFlow, operation);
        // The permission list reaches `reportOperationChain` as given.
        listener.reportOperationChain(layerNavigationFlow.getAllLayersData(), event, permissionIds);
    }

    @Override
    public void trackPermissionChoice(OperationTracker.OperationContext operation, List<String> permissionIds, boolean ignoredPermissions) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        Intrinsics.checkNotNullParameter(permissionIds, "permissionIds");
        AnalyticsReporter.OperationLayer event = buildEvent(layerNavigationFlow, operation);
        // The event is built before the branch, so both paths carry the same elapsed time.
        if (ignoredPermissions) {
            listener.reportOperationWithOptions(layerNavigationFlow.getAllLayersData(), event, permissionIds);
        } else {
            listener.reportOperationCompleted(layerNavigationFlow.getAllLayersData(), event, permissionIds);
        }
    }

    @Override
    public void trackQuestionAnswer(OperationTracker.OperationContext operation, String questionId, List<String> answerIds) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        Intrinsics.checkNotNullParameter(questionId, "questionId");
        Intrinsics.checkNotNullParameter(answerIds, "answerIds");
        AnalyticsReporter.OperationLayer event = buildEvent(layerNavigationFlow, operation);
        // Question id and answer list are passed as two separate payload arguments.
        listener.reportOperationWithIdsAndOptions(layerNavigationFlow.getAllLayersData(), event, questionId, answerIds);
    }

    @Override
    public void trackSignIn(OperationTracker.OperationContext operation, AuthenticationType authenticationType) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
        AnalyticsReporter.OperationLayer event = buildEvent(layerNavigationFlow, operation);
        // Sign in goes to `reportEmbeddedViewStarted`.
        listener.reportEmbeddedViewStarted(layerNavigationFlow.getAllLayersData(), event, authenticationType);
    }

    @Override
    public void trackSignUp(OperationTracker.OperationContext operation, AuthenticationType authenticationType) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
        AnalyticsReporter.OperationLayer event = buildEvent(layerNavigationFlow, operation);
        // Sign up goes to `reportEmbeddedViewEvent`.
        listener.reportEmbeddedViewEvent(layerNavigationFlow.getAllLayersData(), event, authenticationType);
    }

    @Override
    public void trackAccountLink(OperationTracker.OperationContext operation, AuthenticationType authenticationType) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
        AnalyticsReporter.OperationLayer event = buildEvent(layerNavigationFlow, operation);
        // Account link goes to `reportEmbeddedViewFailed`.
        listener.reportEmbeddedViewFailed(layerNavigationFlow.getAllLayersData(), event, authenticationType);
    }

    @Override
    public void trackCancel(OperationTracker.OperationContext operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        AnalyticsReporter.OperationLayer event = buildEvent(layerNavigationFlow, operation);
        // Cancel sends only layer data and the event.
        listener.reportOperationCancelled(layerNavigationFlow.getAllLayersData(), event);
    }

    @Override
    public void trackSignOut(OperationTracker.OperationContext operation, AuthenticationType authenticationType) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
        AnalyticsReporter.OperationLayer event = buildEvent(layerNavigationFlow, operation);
        // Sign out goes to `reportEmbeddedViewCompleted`.
        listener.reportEmbeddedViewCompleted(layerNavigationFlow.getAllLayersData(), event, authenticationType);
    }

    @Override
    public void trackAuthenticationFailure(OperationTracker.OperationContext operation, AuthenticationType authenticationType) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
        AnalyticsReporter.OperationLayer event = buildEvent(layerNavigationFlow, operation);
        // Authentication failure goes to `reportEmbeddedViewDismissed`.
        listener.reportEmbeddedViewDismissed(layerNavigationFlow.getAllLayersData(), event, authenticationType);
    }

    @Override
    public void trackPurchase(OperationTracker.OperationContext operation, String productId) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        Intrinsics.checkNotNullParameter(productId, "productId");
        AnalyticsReporter.OperationLayer event = buildEvent(layerNavigationFlow, operation);
        // Purchase goes to `reportOperationError`, with the product id.
        listener.reportOperationError(layerNavigationFlow.getAllLayersData(), event, productId);
    }

    @Override
    public void trackDismiss(OperationTracker.OperationContext operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        AnalyticsReporter.OperationLayer event = buildEvent(layerNavigationFlow, operation);
        // Dismiss goes to `reportOperationStarted`, with no payload.
        listener.reportOperationStarted(layerNavigationFlow.getAllLayersData(), event);
    }

    @Override
    public void trackProductView(OperationTracker.OperationContext operation, String productId) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        Intrinsics.checkNotNullParameter(productId, "productId");
        AnalyticsReporter.OperationLayer event = buildEvent(layerNavigationFlow, operation);
        // Product view goes to `reportOperationWithValue`, with the product id.
        listener.reportOperationWithValue(layerNavigationFlow.getAllLayersData(), event, productId);
    }
}
