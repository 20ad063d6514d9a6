/*
 * Turns analytics callbacks into named JSON events and passes each one, serialized to a string, to
 * the single EventLogger given at construction. Every emitting override first checks its required
 * arguments, then builds a fresh JSONObject through one of the layer builders, then appends its
 * own fields and hands the result to logEvent. Each layer builder starts from the placement keys
 * in layersJson and adds the fields of its layer. Checked JSONExceptions are rethrown unchanged
 * through rethrowUnchecked, except in reportEmbeddedViewShown, which declares them. Several
 * overrides only check arguments and emit nothing.
 */
package app.account;

import app.ads.AnalyticsReporter;
import app.ads.AnalyticsReporter.AdEventType;
import app.ads.AnalyticsReporter.AllLayersData;
import app.ads.AnalyticsReporter.EmbeddedViewLayer;
import app.ads.AnalyticsReporter.EventPayload;
import app.ads.AnalyticsReporter.MotionType;
import app.ads.AnalyticsReporter.NavigationFlowLayer;
import app.ads.AnalyticsReporter.OperationLayer;
import app.ads.AnalyticsReporter.OperationLayer.OperationOrigin;
import app.ads.AnalyticsReporter.PageContainerLayer;
import app.ads.AnalyticsReporter.PageLayer;
import app.ads.AnalyticsReporter.PlacementLayer;
import app.ads.AnalyticsReporter.UserActionType;
import app.ads.AuthenticationType;
import app.analytics4.EventLogger;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.NoWhenBranchMatchedException;

/**
 * The logger is the only state held here. Each call builds its own JSONObject, so no payload is
 * shared or reused between calls, and the order of calls makes no difference to this class.
 */
public final class Ds3EventLogger implements AnalyticsReporter {
    /**
     * Receives every event this class emits; it is set once in the constructor and read only by
     * logEvent.
     */
    private final EventLogger eventLogger;

    public Ds3EventLogger(EventLogger eventLogger) {
        // Rejecting a null logger here means logEvent can use the field later without its own
        // check.
        Intrinsics.checkNotNullParameter(eventLogger, "eventLogger");
        this.eventLogger = eventLogger;
    }

    /**
     * Maps an authentication type to the lowercase provider string stored under auth_provider; for
     * example GOOGLE becomes "google". A null argument would make the switch throw
     * NullPointerException, but every caller checks the parameter first.
     */
    private final String authProviderName(AuthenticationType authenticationType) {
        String name;
        switch (authenticationType) {
            case APPLE:
                name = "apple";
                break;
            case FACEBOOK:
                name = "facebook";
                break;
            case GOOGLE:
                name = "google";
                break;
            case MWM:
                name = "mwm";
                break;
            default:
                // Reached only by an AuthenticationType constant with no case above. The exception
                // escapes the calling report method before logEvent runs, so that event is not
                // sent.
                throw new NoWhenBranchMatchedException();
        }
        return name;
    }

    /**
     * Maps an OperationOrigin to "user" or "background". operationJson calls it twice, for the
     * chain origin and the operation origin, so both fields use the same strings. A null origin
     * from the layer's getter makes the switch throw NullPointerException, and no event is logged.
     */
    private final String operationOriginName(OperationOrigin operationOrigin) {
        String name;
        switch (operationOrigin) {
            case USER:
                name = "user";
                break;
            case BACKGROUND:
                name = "background";
                break;
            default:
                // Any constant other than USER and BACKGROUND stops the payload build here, and
                // the exception propagates out of the report method that asked for it.
                throw new NoWhenBranchMatchedException();
        }
        return name;
    }

    /**
     * Base of every payload: each layer builder starts from this object, so every emitted event
     * carries placement_key and placement_request_id. A new object is returned on each call, so
     * callers can add keys without affecting other events.
     */
    private final JSONObject layersJson(AllLayersData allLayersData) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("placement_key", allLayersData.getPlacementKey());
        json.put("placement_request_id", allLayersData.getPlacementRequestId());
        return json;
    }

    /**
     * Builds the embedded-view payload: the base placement keys, the navigation pack, graph and
     * flow ids with elapsed time, then the page container, page and embedded view ids. Unlike the
     * other builders it declares JSONException instead of converting it, so its only caller,
     * reportEmbeddedViewShown, passes it on as a checked exception.
     */
    private final JSONObject embeddedViewJson(AllLayersData allLayersData, EmbeddedViewLayer embeddedViewLayer) throws JSONException {
        JSONObject json = layersJson(allLayersData);
        json.put("navigation_pack_id", embeddedViewLayer.getNavigationPackId());
        json.put("navigation_graph_id", embeddedViewLayer.getNavigationGraphId());
        json.put("navigation_flow_id", embeddedViewLayer.getNavigationFlowId());
        json.put("elapsed_ms_since_flow_started", embeddedViewLayer.getElapsedMsSinceFlowStarted());
        json.put("page_container_id", embeddedViewLayer.getPageContainerId());
        json.put("page_id", embeddedViewLayer.getPageId());
        json.put("embedded_view_id", embeddedViewLayer.getEmbeddedViewId());
        return json;
    }

    /**
     * Builds the navigation-flow payload from the base keys plus the pack, graph and flow ids and
     * the milliseconds elapsed since the flow started. The flow start, action and stop events all
     * use it, so they carry the same identifying fields.
     */
    private final JSONObject navigationFlowJson(AllLayersData allLayersData, NavigationFlowLayer navigationFlowLayer) {
        try {
            JSONObject json = layersJson(allLayersData);
            json.put("navigation_pack_id", navigationFlowLayer.getNavigationPackId());
            json.put("navigation_graph_id", navigationFlowLayer.getNavigationGraphId());
            json.put("navigation_flow_id", navigationFlowLayer.getNavigationFlowId());
            json.put("elapsed_ms_since_flow_started", navigationFlowLayer.getElapsedMsSinceFlowStarted());
            return json;
        } catch (JSONException e) {
            // Throws the same JSONException object without a checked declaration, which is why
            // callers such as reportNavigationFlowStarted need no try block of their own.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Builds the largest payload. It holds the navigation keys, the operation chain id, index and
     * origin, and the page container and page the chain started from. It also holds the current
     * operation id and origin. Every operation-level event, including login, register, buy,
     * permission and survey, starts from this object and only adds its own keys.
     */
    private final JSONObject operationJson(AllLayersData allLayersData, OperationLayer operationLayer) {
        try {
            JSONObject json = layersJson(allLayersData);
            json.put("navigation_pack_id", operationLayer.getNavigationPackId());
            json.put("navigation_graph_id", operationLayer.getNavigationGraphId());
            json.put("navigation_flow_id", operationLayer.getNavigationFlowId());
            json.put("elapsed_ms_since_flow_started", operationLayer.getElapsedMsSinceFlowStarted());
            json.put("operation_chain_id", operationLayer.getOperationChainId());
            json.put("operation_chain_index", operationLayer.getOperationChainIndex());
            // Both origin fields go through operationOriginName, so the JSON holds the strings
            // "user" or "background" rather than enum names.
            json.put("operation_chain_origin", operationOriginName(operationLayer.getOperationChainOrigin()));
            json.put("operation_chain_origin_page_container_id", operationLayer.getOperationChainPageContainerId());
            json.put("operation_chain_origin_page_id", operationLayer.getOperationChainPageId());
            json.put("operation_id", operationLayer.getOperationId());
            json.put("operation_origin", operationOriginName(operationLayer.getOperationOrigin()));
            return json;
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Builds the page-container payload: navigation keys plus the container id and its type.
     * reportPageContainerMotion extends it with paging fields, while the container open and close
     * events send it as built.
     */
    private final JSONObject pageContainerJson(AllLayersData allLayersData, PageContainerLayer pageContainerLayer) {
        try {
            JSONObject json = layersJson(allLayersData);
            json.put("navigation_pack_id", pageContainerLayer.getNavigationPackId());
            json.put("navigation_graph_id", pageContainerLayer.getNavigationGraphId());
            json.put("navigation_flow_id", pageContainerLayer.getNavigationFlowId());
            json.put("elapsed_ms_since_flow_started", pageContainerLayer.getElapsedMsSinceFlowStarted());
            json.put("page_container_id", pageContainerLayer.getPageContainerId());
            json.put("page_container_type", pageContainerLayer.getPageContainerType());
            return json;
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Builds the page payload: navigation keys, the container and page ids, and the page
     * capabilities. Both page events send this object without adding anything.
     */
    private final JSONObject pageJson(AllLayersData allLayersData, PageLayer pageLayer) {
        try {
            JSONObject json = layersJson(allLayersData);
            json.put("navigation_pack_id", pageLayer.getNavigationPackId());
            json.put("navigation_graph_id", pageLayer.getNavigationGraphId());
            json.put("navigation_flow_id", pageLayer.getNavigationFlowId());
            json.put("elapsed_ms_since_flow_started", pageLayer.getElapsedMsSinceFlowStarted());
            json.put("page_container_id", pageLayer.getPageContainerId());
            json.put("page_id", pageLayer.getPageId());
            // Wrapping the capabilities in a JSONArray makes them serialize as a JSON array of
            // their elements; an empty collection gives an empty array rather than a missing key.
            json.put("page_capabilities", new JSONArray(pageLayer.getPageCapabilities()));
            return json;
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Builds the smallest payload: only the base placement keys plus the milliseconds elapsed
     * since the placement was requested, with no navigation or page fields.
     */
    private final JSONObject placementJson(AllLayersData allLayersData, PlacementLayer placementLayer) {
        try {
            JSONObject json = layersJson(allLayersData);
            json.put("elapsed_ms_since_placement_requested", placementLayer.getElapsedMsSincePlacementRequested());
            return json;
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Single exit point for emitted events. The payload is turned into text with toString and
     * passed with the event name, so the logger receives a string rather than the JSONObject
     * itself.
     */
    private final void logEvent(String eventName, JSONObject json) {
        this.eventLogger.logEvent(eventName, json.toString());
    }

    /**
     * Only checks the three parameters and returns; no payload is built and eventLogger is not
     * called.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportActionEvent(AllLayersData allLayersData, String pageContainerUuid, String destinationScreenName) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
        Intrinsics.checkNotNullParameter(destinationScreenName, "destinationScreenName");
    }

    /**
     * Only allLayersData and activity are required; value is neither checked nor read, so null is
     * accepted, and nothing is logged.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportActivityEvent(AllLayersData allLayersData, String value, Activity activity) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    /**
     * Same contract as reportActivityEvent: value may be null, the other two must not be, and no
     * event is sent.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportActivityLaunched(AllLayersData allLayersData, String value, Activity activity) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    /**
     * Checks all three arguments and emits nothing.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportAdEvent(AllLayersData allLayersData, String pageContainerUuid, AdEventType returnToAppReason) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
        Intrinsics.checkNotNullParameter(returnToAppReason, "returnToAppReason");
    }

    /**
     * Sends the operation payload plus an auth_provider field; for GOOGLE the JSON gains
     * "auth_provider":"google". The other five methods that take an AuthenticationType build the
     * identical payload and differ only in the event name they pass to logEvent.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportEmbeddedViewCompleted(AllLayersData allLayersData, OperationLayer operationLayer, AuthenticationType authenticationType) {
        try {
            // These checks sit inside the try block but do not throw JSONException, so a null
            // argument escapes the catch unchanged.
            Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
            Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
            Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
            JSONObject operationJson = operationJson(allLayersData, operationLayer);
            // auth_provider is added after the builder returns. A type without a case in
            // authProviderName throws here, after the payload is built but before anything is
            // logged.
            operationJson.put("auth_provider", authProviderName(authenticationType));
            logEvent("ds3_operation_login_succeeded", operationJson);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Same payload as reportEmbeddedViewCompleted under a different event name. A failure at any
     * step means no event is sent.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportEmbeddedViewDismissed(AllLayersData allLayersData, OperationLayer operationLayer, AuthenticationType authenticationType) {
        try {
            Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
            Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
            Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
            JSONObject operationJson = operationJson(allLayersData, operationLayer);
            operationJson.put("auth_provider", authProviderName(authenticationType));
            logEvent("ds3_operation_login_failed", operationJson);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Same auth_provider payload as the other embedded-view methods; only the event name passed to
     * logEvent differs.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportEmbeddedViewEvent(AllLayersData allLayersData, OperationLayer operationLayer, AuthenticationType authenticationType) {
        try {
            Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
            Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
            Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
            JSONObject operationJson = operationJson(allLayersData, operationLayer);
            operationJson.put("auth_provider", authProviderName(authenticationType));
            logEvent("ds3_operation_register_started", operationJson);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Builds the same operation payload with auth_provider as its siblings, so a consumer can tell
     * these events apart only by name.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportEmbeddedViewFailed(AllLayersData allLayersData, OperationLayer operationLayer, AuthenticationType authenticationType) {
        try {
            Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
            Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
            Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
            JSONObject operationJson = operationJson(allLayersData, operationLayer);
            operationJson.put("auth_provider", authProviderName(authenticationType));
            logEvent("ds3_operation_login_started", operationJson);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Identical payload to reportEmbeddedViewCompleted; only the event name changes.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportEmbeddedViewRetried(AllLayersData allLayersData, OperationLayer operationLayer, AuthenticationType authenticationType) {
        try {
            Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
            Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
            Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
            JSONObject operationJson = operationJson(allLayersData, operationLayer);
            operationJson.put("auth_provider", authProviderName(authenticationType));
            logEvent("ds3_operation_register_succeeded", operationJson);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Sends the embedded-view payload with the action type and value appended. This is the only
     * emitting method that lets JSONException out as a declared checked exception, because
     * embeddedViewJson does not convert it, so callers must handle or declare it.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportEmbeddedViewShown(AllLayersData allLayersData, EmbeddedViewLayer embeddedViewLayer, String actionType, String actionValue) throws JSONException {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(embeddedViewLayer, "embeddedViewLayer");
        Intrinsics.checkNotNullParameter(actionType, "actionType");
        Intrinsics.checkNotNullParameter(actionValue, "actionValue");
        JSONObject embeddedViewJson = embeddedViewJson(allLayersData, embeddedViewLayer);
        embeddedViewJson.put("action_type", actionType);
        embeddedViewJson.put("action_value", actionValue);
        logEvent("ds3_evl_action_done", embeddedViewJson);
    }

    /**
     * Checks both arguments and emits no event.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportEventName(AllLayersData allLayersData, String pageContainerUuid) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
    }

    /**
     * The payload argument is checked for null but never read; nothing is logged.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportEventPayload(AllLayersData allLayersData, String pageContainerUuid, EventPayload clickActionEventPayload) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
        Intrinsics.checkNotNullParameter(clickActionEventPayload, "clickActionEventPayload");
    }

    /**
     * Only the two arguments are checked; eventLogger is not called.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportEventReceived(AllLayersData allLayersData, String pageContainerUuid) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
    }

    /**
     * Only allLayersData and pageContainerUuid are checked. The number, flags, texts and items are
     * ignored, so null texts or a null list pass without error, and no event is logged.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportFullEvent(AllLayersData allLayersData, String pageContainerUuid, int number, boolean firstFlag, boolean secondFlag, boolean thirdFlag, String firstText, List<String> items, String secondText) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
    }

    /**
     * value is neither checked nor used; only allLayersData and placementKey must be non-null.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportKeyValueEvent(AllLayersData allLayersData, String placementKey, String value) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(placementKey, "placementKey");
    }

    /**
     * No try block is needed: navigationFlowJson already converts JSONException, and logEvent
     * throws no checked exception.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportNavigationFlowStarted(AllLayersData allLayersData, NavigationFlowLayer navigationFlowLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(navigationFlowLayer, "navigationFlowLayer");
        logEvent("ds3_nfl_navigation_flow_started", navigationFlowJson(allLayersData, navigationFlowLayer));
    }

    /**
     * Extends the flow payload with the source and destination page container ids. Both ids are
     * required, and a null one throws before any payload is built.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportNavigationFlowEvent(AllLayersData allLayersData, NavigationFlowLayer navigationFlowLayer, String fromPageContainerId, String toPageContainerId) {
        try {
            Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
            Intrinsics.checkNotNullParameter(navigationFlowLayer, "navigationFlowLayer");
            Intrinsics.checkNotNullParameter(fromPageContainerId, "fromPageContainerId");
            Intrinsics.checkNotNullParameter(toPageContainerId, "toPageContainerId");
            JSONObject navigationFlowJson = navigationFlowJson(allLayersData, navigationFlowLayer);
            navigationFlowJson.put("from_page_container_id", fromPageContainerId);
            navigationFlowJson.put("to_page_container_id", toPageContainerId);
            logEvent("ds3_nfl_navigation_action_done", navigationFlowJson);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Uses the same builder as reportNavigationFlowStarted, so a start event and a stop event can
     * be matched by their pack, graph and flow ids.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportNavigationFlowEnded(AllLayersData allLayersData, NavigationFlowLayer navigationFlowLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(navigationFlowLayer, "navigationFlowLayer");
        logEvent("ds3_nfl_navigation_flow_stopped", navigationFlowJson(allLayersData, navigationFlowLayer));
    }

    /**
     * Sends the bare operation payload with no extra keys.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportOperationCancelled(AllLayersData allLayersData, OperationLayer operationLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
        logEvent("ds3_operation_onboarding_completed", operationJson(allLayersData, operationLayer));
    }

    /**
     * Appends the permission ids as a JSON array; an empty list gives an empty array, not a
     * missing key. reportOperationCompleted and reportOperationWithOptions build the same payload
     * under other event names.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportOperationChain(AllLayersData allLayersData, OperationLayer operationLayer, List<String> permissionIds) {
        try {
            Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
            Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
            Intrinsics.checkNotNullParameter(permissionIds, "permissionIds");
            JSONObject operationJson = operationJson(allLayersData, operationLayer);
            operationJson.put("permission_ids", new JSONArray(permissionIds));
            logEvent("ds3_operation_permission_request_started", operationJson);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Same permission_ids payload as reportOperationChain; only the event name differs.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportOperationCompleted(AllLayersData allLayersData, OperationLayer operationLayer, List<String> permissionIds) {
        try {
            Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
            Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
            Intrinsics.checkNotNullParameter(permissionIds, "permissionIds");
            JSONObject operationJson = operationJson(allLayersData, operationLayer);
            operationJson.put("permission_ids", new JSONArray(permissionIds));
            logEvent("ds3_operation_permission_request_failed", operationJson);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Adds product_id to the operation payload. reportOperationResult and reportOperationWithValue
     * build the same payload, so only the event name tells the three apart.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportOperationError(AllLayersData allLayersData, OperationLayer operationLayer, String productId) {
        try {
            Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
            Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
            Intrinsics.checkNotNullParameter(productId, "productId");
            JSONObject operationJson = operationJson(allLayersData, operationLayer);
            operationJson.put("product_id", productId);
            logEvent("ds3_operation_buy_succeeded", operationJson);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    @Override // app.ads.AnalyticsReporter
    public void reportOperationResult(AllLayersData allLayersData, OperationLayer operationLayer, String productId) {
        try {
            Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
            Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
            Intrinsics.checkNotNullParameter(productId, "productId");
            JSONObject operationJson = operationJson(allLayersData, operationLayer);
            operationJson.put("product_id", productId);
            logEvent("ds3_operation_buy_started", operationJson);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Like reportOperationCancelled, sends the operation payload with nothing added.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportOperationStarted(AllLayersData allLayersData, OperationLayer operationLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
        logEvent("ds3_operation_premium_pass_offered", operationJson(allLayersData, operationLayer));
    }

    /**
     * Adds the question id and the selected answer ids. With two answers the JSON gains a
     * two-element array under survey_choice_selected_answer_ids, and with none it gains an empty
     * array.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportOperationWithIdsAndOptions(AllLayersData allLayersData, OperationLayer operationLayer, String questionId, List<String> answerIds) {
        try {
            Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
            Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
            Intrinsics.checkNotNullParameter(questionId, "questionId");
            Intrinsics.checkNotNullParameter(answerIds, "answerIds");
            JSONObject operationJson = operationJson(allLayersData, operationLayer);
            operationJson.put("survey_choice_question_id", questionId);
            operationJson.put("survey_choice_selected_answer_ids", new JSONArray(answerIds));
            logEvent("ds3_operation_survey_answered", operationJson);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Builds the same permission_ids payload as reportOperationChain under its own event name.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportOperationWithOptions(AllLayersData allLayersData, OperationLayer operationLayer, List<String> permissionIds) {
        try {
            Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
            Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
            Intrinsics.checkNotNullParameter(permissionIds, "permissionIds");
            JSONObject operationJson = operationJson(allLayersData, operationLayer);
            operationJson.put("permission_ids", new JSONArray(permissionIds));
            logEvent("ds3_operation_permission_request_succeeded", operationJson);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    @Override // app.ads.AnalyticsReporter
    public void reportOperationWithValue(AllLayersData allLayersData, OperationLayer operationLayer, String productId) {
        try {
            Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
            Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
            Intrinsics.checkNotNullParameter(productId, "productId");
            JSONObject operationJson = operationJson(allLayersData, operationLayer);
            operationJson.put("product_id", productId);
            logEvent("ds3_operation_buy_failed", operationJson);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Sends the page payload as built; reportPageShown uses the same builder, so both events carry
     * identical fields.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportPageClosed(AllLayersData allLayersData, PageLayer pageLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageLayer, "pageLayer");
        logEvent("ds3_pgl_page_dismissed", pageJson(allLayersData, pageLayer));
    }

    /**
     * Sends the page-container payload unchanged, as reportPageContainerOpened also does.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportPageContainerClosed(AllLayersData allLayersData, PageContainerLayer pageContainerLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerLayer, "pageContainerLayer");
        logEvent("ds3_pcl_page_container_displayed", pageContainerJson(allLayersData, pageContainerLayer));
    }

    /**
     * Checks only the layers data and the uuid. The number and flags are primitives and are
     * ignored, and nothing is sent.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportPageContainerEvent(AllLayersData allLayersData, String pageContainerUuid, int number, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
    }

    /**
     * Extends the page-container payload with paging details. For pageIndex 2, pagesNumber 5 and
     * MOVING, the JSON gains page_index 2, pages_number 5, the old and new page ids and layer
     * "moving". pageIndex and pagesNumber are not range-checked, so any int, including a negative
     * one, is written as given.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportPageContainerMotion(AllLayersData allLayersData, PageContainerLayer pageContainerLayer, int pageIndex, int pagesNumber, String oldPageId, String newPageId, MotionType layer) {
        try {
            Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
            Intrinsics.checkNotNullParameter(pageContainerLayer, "pageContainerLayer");
            Intrinsics.checkNotNullParameter(oldPageId, "oldPageId");
            Intrinsics.checkNotNullParameter(newPageId, "newPageId");
            Intrinsics.checkNotNullParameter(layer, "layer");
            JSONObject pageContainerJson = pageContainerJson(allLayersData, pageContainerLayer);
            pageContainerJson.put("page_index", pageIndex);
            pageContainerJson.put("pages_number", pagesNumber);
            pageContainerJson.put("old_page_id", oldPageId);
            pageContainerJson.put("new_page_id", newPageId);
            String layerName;
            // The motion type is mapped to a lowercase string inline rather than through a helper.
            // A type without a case here throws before logEvent, so nothing is sent.
            switch (layer) {
                case STATIC:
                    layerName = "static";
                    break;
                case MOVING:
                    layerName = "moving";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            pageContainerJson.put("layer", layerName);
            logEvent("ds3_pcl_hmp_container_page_changed", pageContainerJson);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    @Override // app.ads.AnalyticsReporter
    public void reportPageContainerOpened(AllLayersData allLayersData, PageContainerLayer pageContainerLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerLayer, "pageContainerLayer");
        logEvent("ds3_pcl_page_container_dismissed", pageContainerJson(allLayersData, pageContainerLayer));
    }

    /**
     * Checks both arguments and returns without logging.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportPageEvent(AllLayersData allLayersData, String pageContainerUuid) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
    }

    @Override // app.ads.AnalyticsReporter
    public void reportPageShown(AllLayersData allLayersData, PageLayer pageLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageLayer, "pageLayer");
        logEvent("ds3_pgl_page_displayed", pageJson(allLayersData, pageLayer));
    }

    /**
     * All three arguments must be non-null, but none is used and no event is emitted.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportPageTransition(AllLayersData allLayersData, String pageContainerUuid, String url) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
        Intrinsics.checkNotNullParameter(url, "url");
    }

    /**
     * Same checks as reportPageTransition and likewise sends nothing.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportPairEvent(AllLayersData allLayersData, String pageContainerUuid, String url) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
        Intrinsics.checkNotNullParameter(url, "url");
    }

    /**
     * Both uuids are required, yet nothing is built or logged.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportPayloadEvent(AllLayersData allLayersData, String pageContainerUuid, String destinationPageContainerUuid) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
        Intrinsics.checkNotNullParameter(destinationPageContainerUuid, "destinationPageContainerUuid");
    }

    /**
     * Sends the placement payload, which has no navigation or page fields. The other three
     * placement methods below send the same payload under their own event names.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportPlacementClosed(AllLayersData allLayersData, PlacementLayer placementLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(placementLayer, "placementLayer");
        logEvent("ds3_pl_placement_request_failed", placementJson(allLayersData, placementLayer));
    }

    @Override // app.ads.AnalyticsReporter
    public void reportPlacementFailed(AllLayersData allLayersData, PlacementLayer placementLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(placementLayer, "placementLayer");
        logEvent("ds3_pl_retry_btn_clicked", placementJson(allLayersData, placementLayer));
    }

    @Override // app.ads.AnalyticsReporter
    public void reportPlacementFilled(AllLayersData allLayersData, PlacementLayer placementLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(placementLayer, "placementLayer");
        logEvent("ds3_pl_placement_request_succeeded", placementJson(allLayersData, placementLayer));
    }

    /**
     * Same placement payload as the other placement methods; only the event name differs.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportPlacementRequested(AllLayersData allLayersData, PlacementLayer placementLayer) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(placementLayer, "placementLayer");
        logEvent("ds3_pl_placement_requested", placementJson(allLayersData, placementLayer));
    }

    /**
     * eventPayload is checked but unused; the number and flags are ignored, and no event is sent.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportPurchaseEvent(AllLayersData allLayersData, String pageContainerUuid, String eventPayload, int number, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
        Intrinsics.checkNotNullParameter(eventPayload, "eventPayload");
    }

    /**
     * Builds the same auth_provider payload as reportEmbeddedViewCompleted and differs only in the
     * event name.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportEmbeddedViewStarted(AllLayersData allLayersData, OperationLayer operationLayer, AuthenticationType authenticationType) {
        try {
            Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
            Intrinsics.checkNotNullParameter(operationLayer, "operationLayer");
            Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
            JSONObject operationJson = operationJson(allLayersData, operationLayer);
            operationJson.put("auth_provider", authProviderName(authenticationType));
            logEvent("ds3_operation_register_failed", operationJson);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * closeReason is checked but never read, value may be null, and nothing is logged.
     */
    @Override // app.ads.AnalyticsReporter
    public void reportUserAction(AllLayersData allLayersData, String pageContainerUuid, UserActionType closeReason, String value) {
        Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
        Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
        Intrinsics.checkNotNullParameter(closeReason, "closeReason");
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is required
        // there. The cast is erased at run time, so the original JSONException is thrown
        // unchanged. The RuntimeException return value is never produced; it lets callers write
        // throw rethrowUnchecked(e) so the compiler sees that path end.
        throw (T) thrown;
    }
}
