/*
 * Gives every AnalyticsReporter callback a default body that only rejects null object arguments
 * through Kotlin's Intrinsics.checkNotNullParameter and then returns, so a concrete reporter can
 * extend it and override just the events it handles. The class holds no state and no callback
 * calls another, so calls may arrive in any order. Each check throws at once when its argument is
 * null, passing the parameter name for the error message. Primitive arguments and a few reference
 * arguments are left unchecked and pass through untouched.
 */
package app.ads;

import android.app.Activity;

import app.ads.AnalyticsReporter.AllLayersData;
import app.ads.AnalyticsReporter.MotionType;
import app.ads.AnalyticsReporter.NavigationFlowLayer;
import app.ads.AnalyticsReporter.OperationLayer;
import app.ads.AnalyticsReporter.PageContainerLayer;
import app.ads.AnalyticsReporter.PageLayer;
import app.ads.AnalyticsReporter.PlacementLayer;
import app.ads.AnalyticsReporter.UserActionType;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Declared abstract, so reporting goes through a subclass; an override that does not call super
 * also skips the null checks below.
 */
public abstract class BaseLayerListener implements AnalyticsReporter {

    /**
     * Rejects a null layers snapshot or page-container layer, then returns without recording
     * anything.
     */
    @Override
    public void reportPageContainerOpened(AllLayersData allLayersData, PageContainerLayer pageContainerLayer) {
        // Checks run in parameter order, so with both arguments null the error names
        // allLayersData, not pageContainerLayer.
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerLayer, "pageContainerLayer");
    }
    /**
     * Embedded-view start hook: allLayersData, operationLayer and authenticationType must all be
     * non-null; nothing else happens.
     */
    @Override
    public void reportEmbeddedViewStarted(AllLayersData allLayersData, OperationLayer operationLayer, AuthenticationType authenticationType) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
        Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
    }
    /**
     * Same three checks as the start hook; a subclass that tracks completion must override this
     * one separately.
     */
    @Override
    public void reportEmbeddedViewCompleted(AllLayersData allLayersData, OperationLayer operationLayer, AuthenticationType authenticationType) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
        Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
    }
    /**
     * Failure variant: checks the same three arguments and returns; no error detail reaches this
     * default.
     */
    @Override
    public void reportEmbeddedViewFailed(AllLayersData allLayersData, OperationLayer operationLayer, AuthenticationType authenticationType) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
        Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
    }
    /**
     * Operation start default: only the snapshot and the operation layer are checked.
     */
    @Override
    public void reportOperationStarted(AllLayersData allLayersData, OperationLayer operationLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
    }

    /**
     * Both container ids are required, though an empty string passes because only null is tested.
     */
    @Override
    public void reportNavigationFlowEvent(AllLayersData allLayersData, NavigationFlowLayer navigationFlowLayer, String fromPageContainerId, String toPageContainerId) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(navigationFlowLayer, "navigationFlowLayer");
        Intrinsics.checkNotNullParameter(fromPageContainerId, "fromPageContainerId");
        Intrinsics.checkNotNullParameter(toPageContainerId, "toPageContainerId");
    }

    /**
     * Placement request default: rejects null arguments and otherwise ignores the call.
     */
    @Override
    public void reportPlacementRequested(AllLayersData allLayersData, PlacementLayer placementLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(placementLayer, "placementLayer");
    }
    /**
     * productId must be non-null; the snapshot and operation layer are checked before it.
     */
    @Override
    public void reportOperationWithValue(AllLayersData allLayersData, OperationLayer operationLayer, String productId) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
        Intrinsics.checkNotNullParameter(productId, "productId");
    }
    /**
     * Only the snapshot and container uuid are checked; there is no further work.
     */
    @Override
    public void reportEventReceived(AllLayersData allLayersData, String pageContainerUuid) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
    }
    /**
     * The destination uuid is checked like the source uuid, so both must be present, even when
     * they are the same value.
     */
    @Override
    public void reportPayloadEvent(AllLayersData allLayersData, String pageContainerUuid, String destinationPageContainerUuid) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
        Intrinsics.checkNotNullParameter(destinationPageContainerUuid, "destinationPageContainerUuid");
    }
    /**
     * Placement close default mirrors the request and fill hooks: two null checks and no effect.
     */
    @Override
    public void reportPlacementClosed(AllLayersData allLayersData, PlacementLayer placementLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(placementLayer, "placementLayer");
    }
    /**
     * The permission list must be non-null but may be empty; its elements are not inspected.
     */
    @Override
    public void reportOperationWithOptions(AllLayersData allLayersData, OperationLayer operationLayer, List<String> permissionIds) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
        Intrinsics.checkNotNullParameter(permissionIds, "permissionIds");
    }
    /**
     * questionId and answerIds are both required; an empty answer list passes, as does a list
     * holding null entries.
     */
    @Override
    public void reportOperationWithIdsAndOptions(AllLayersData allLayersData, OperationLayer operationLayer, String questionId, List<String> answerIds) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
        Intrinsics.checkNotNullParameter(questionId, "questionId");
        Intrinsics.checkNotNullParameter(answerIds, "answerIds");
    }
    /**
     * destinationScreenName is checked last, after the snapshot and the uuid.
     */
    @Override
    public void reportActionEvent(AllLayersData allLayersData, String pageContainerUuid, String destinationScreenName) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
        Intrinsics.checkNotNullParameter(destinationScreenName, "destinationScreenName");
    }
    /**
     * screenName is not checked, so a null screen name reaches overrides unchanged while a null
     * activity throws.
     */
    @Override
    public void reportActivityEvent(AllLayersData allLayersData, String screenName, Activity activity) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
    /**
     * count and the three flags are primitives and need no check; only the snapshot, uuid and
     * payload string are tested.
     */
    @Override
    public void reportPurchaseEvent(AllLayersData allLayersData, String pageContainerUuid, String eventPayload,
                                    int count, boolean flagOne, boolean flagTwo, boolean flagThree) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
        Intrinsics.checkNotNullParameter(eventPayload, "eventPayload");
    }
    /**
     * Same argument shape and checks as reportOperationWithOptions and reportOperationChain, yet
     * each is a separate hook to override.
     */
    @Override
    public void reportOperationCompleted(AllLayersData allLayersData, OperationLayer operationLayer, List<String> permissionIds) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
        Intrinsics.checkNotNullParameter(permissionIds, "permissionIds");
    }
    /**
     * Navigation flow end default checks the flow layer alongside the snapshot.
     */
    @Override
    public void reportNavigationFlowEnded(AllLayersData allLayersData, NavigationFlowLayer navigationFlowLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(navigationFlowLayer, "navigationFlowLayer");
    }
    /**
     * Fill hook: two null checks, then return.
     */
    @Override
    public void reportPlacementFilled(AllLayersData allLayersData, PlacementLayer placementLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(placementLayer, "placementLayer");
    }
    /**
     * The payload object is checked by reference only; none of its fields are read.
     */
    @Override
    public void reportEventPayload(AllLayersData allLayersData, String pageContainerUuid, AnalyticsReporter.EventPayload clickActionEventPayload) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
        Intrinsics.checkNotNullParameter(clickActionEventPayload, "clickActionEventPayload");
    }
    /**
     * Placement failure hook carries no reason argument; it checks the two layer arguments.
     */
    @Override
    public void reportPlacementFailed(AllLayersData allLayersData, PlacementLayer placementLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(placementLayer, "placementLayer");
    }
    /**
     * The AdEventType argument, named returnToAppReason, must be non-null.
     */
    @Override
    public void reportAdEvent(AllLayersData allLayersData, String pageContainerUuid, AnalyticsReporter.AdEventType returnToAppReason) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
        Intrinsics.checkNotNullParameter(returnToAppReason, "returnToAppReason");
    }
    /**
     * Another operation-with-permissions hook; the list rule matches reportOperationWithOptions,
     * so an empty list is accepted.
     */
    @Override
    public void reportOperationChain(AllLayersData allLayersData, OperationLayer operationLayer, List<String> permissionIds) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
        Intrinsics.checkNotNullParameter(permissionIds, "permissionIds");
    }
    /**
     * value is left unchecked, so only a null placementKey or snapshot can raise an error here.
     */
    @Override
    public void reportKeyValueEvent(AllLayersData allLayersData, String placementKey, String value) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(placementKey, "placementKey");
    }
    /**
     * Only the snapshot and uuid are checked; extraString, extraList and extraString2 may be null,
     * and count may be any int, negatives included.
     */
    @Override
    public void reportFullEvent(AllLayersData allLayersData, String pageContainerUuid, int count, boolean flagOne,
                                boolean flagTwo, boolean flagThree, String extraString, List<String> extraList, String extraString2) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
    }
    /**
     * Generic embedded-view hook with the same three required arguments as the start, completion
     * and failure hooks.
     */
    @Override
    public void reportEmbeddedViewEvent(AllLayersData allLayersData, OperationLayer operationLayer,
                                        AuthenticationType authenticationType) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
        Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
    }
    /**
     * Minimal page hook: snapshot and container uuid only.
     */
    @Override
    public void reportPageEvent(AllLayersData allLayersData, String pageContainerUuid) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
    }
    /**
     * url must be non-null, but its format is not validated; any string, the empty one included,
     * is accepted.
     */
    @Override
    public void reportPageTransition(AllLayersData allLayersData, String pageContainerUuid,
                                             String url) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
        Intrinsics.checkNotNullParameter(url, "url");
    }
    /**
     * Same checks as reportPurchaseEvent minus the payload string; the int and the flags are
     * ignored.
     */
    @Override
    public void reportPageContainerEvent(AllLayersData allLayersData, String pageContainerUuid, int count,
                                         boolean flagOne, boolean flagTwo, boolean flagThree) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
    }
    /**
     * Shares its argument shape and checks with reportOperationWithValue and reportOperationError.
     */
    @Override
    public void reportOperationResult(AllLayersData allLayersData, OperationLayer operationLayer, String productId) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
        Intrinsics.checkNotNullParameter(productId, "productId");
    }
    /**
     * As in reportActivityEvent, screenName may be null while activity may not; the Activity is
     * never touched.
     */
    @Override
    public void reportActivityLaunched(AllLayersData allLayersData, String screenName, Activity activity) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
    /**
     * closeReason is required, while extra is unchecked and may be null.
     */
    @Override
    public void reportUserAction(AllLayersData allLayersData, String pageContainerUuid,
                                 UserActionType closeReason, String extra) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
        Intrinsics.checkNotNullParameter(closeReason, "closeReason");
    }
    /**
     * Dismissal hook checks the same three arguments as the other embedded-view hooks.
     */
    @Override
    public void reportEmbeddedViewDismissed(AllLayersData allLayersData, OperationLayer operationLayer, AuthenticationType authenticationType) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
        Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
    }
    /**
     * All four arguments, both action strings included, are checked in declared order.
     */
    @Override
    public void reportEmbeddedViewShown(AllLayersData allLayersData, AnalyticsReporter.EmbeddedViewLayer embeddedViewLayer, String actionType,
                                        String actionValue) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(embeddedViewLayer, "embeddedViewLayer");
        Intrinsics.checkNotNullParameter(actionType, "actionType");
        Intrinsics.checkNotNullParameter(actionValue, "actionValue");
    }
    /**
     * Closing counterpart of reportPageContainerOpened, with the same two checks.
     */
    @Override
    public void reportPageContainerClosed(AllLayersData allLayersData, PageContainerLayer pageContainerLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerLayer, "pageContainerLayer");
    }
    /**
     * Page display default: the snapshot and page layer must be non-null.
     */
    @Override
    public void reportPageShown(AllLayersData allLayersData, PageLayer pageLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageLayer, "pageLayer");
    }
    /**
     * Cancellation hook takes no reason; it checks the two layer arguments and returns.
     */
    @Override
    public void reportOperationCancelled(AllLayersData allLayersData, OperationLayer operationLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
    }
    /**
     * motionX and motionY are plain ints with no bounds check; both page ids and the MotionType
     * must be non-null, and equal old and new ids are accepted.
     */
    @Override
    public void reportPageContainerMotion(AllLayersData allLayersData, PageContainerLayer pageContainerLayer, int motionX,
                                          int motionY, String oldPageId, String newPageId, MotionType layer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerLayer, "pageContainerLayer");
        Intrinsics.checkNotNullParameter(oldPageId, "oldPageId");
        Intrinsics.checkNotNullParameter(newPageId, "newPageId");
        Intrinsics.checkNotNullParameter(layer, "layer");
    }
    /**
     * Counterpart of reportPageShown with identical checks.
     */
    @Override
    public void reportPageClosed(AllLayersData allLayersData, PageLayer pageLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageLayer, "pageLayer");
    }
    /**
     * Takes no name argument; only the snapshot and the uuid are checked.
     */
    @Override
    public void reportEventName(AllLayersData allLayersData, String pageContainerUuid) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
    }
    /**
     * productId must be non-null; no error cause is passed in.
     */
    @Override
    public void reportOperationError(AllLayersData allLayersData, OperationLayer operationLayer, String productId) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
        Intrinsics.checkNotNullParameter(productId, "productId");
    }
    /**
     * Retry hook with the usual three embedded-view checks.
     */
    @Override
    public void reportEmbeddedViewRetried(AllLayersData allLayersData, OperationLayer operationLayer, AuthenticationType authenticationType) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
        Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
    }
    /**
     * Same argument shape and checks as reportPageTransition.
     */
    @Override
    public void reportPairEvent(AllLayersData allLayersData, String pageContainerUuid, String url) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
        Intrinsics.checkNotNullParameter(url, "url");
    }
    /**
     * Paired by name with reportNavigationFlowEnded, but both only check arguments, so nothing
     * enforces that a start is followed by an end.
     */
    @Override
    public void reportNavigationFlowStarted(AllLayersData allLayersData, NavigationFlowLayer navigationFlowLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(navigationFlowLayer, "navigationFlowLayer");
    }

}
