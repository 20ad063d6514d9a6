/*
 * Declares the analytics contract for reporting events about ad placements, navigation flows, page
 * containers, pages, embedded views and operations, along with the value types those reports
 * carry. Every report method takes an AllLayersData naming the placement request as its first
 * argument, and most also take one context layer that says where in the flow the event happened.
 * The layers nest: the four NavigationFlowLayer fields recur at the start of the page container,
 * page, embedded view and operation layers, and each of those adds its own ids. EventPayload's
 * factory turns a raw payload string into one of three payload classes, asking a SkuProvider for
 * price data when the string names a SKU.
 */
package app.ads

import android.app.Activity
import app.inapp.action.ActionInstaller.SkuProvider
import org.json.JSONException
import placement.PlacementRequest

interface AnalyticsReporter {
    /**
     * Identifies the placement request behind every report; as a data class, two instances with
     * equal strings compare equal and hash alike.
     */
    data class AllLayersData(val placementKey: String, val placementRequestId: String) {
        /**
         * Copies both ids straight from a PlacementRequest, so callers holding the request need
         * not unpack it themselves.
         */
        constructor(placementRequest: PlacementRequest) : this(placementRequest.placementKey, placementRequest.placementRequestId)
    }

    fun reportPageContainerOpened(allLayersData: AllLayersData, pageContainerLayer: PageContainerLayer)
    fun reportEmbeddedViewStarted(allLayersData: AllLayersData, operationLayer: OperationLayer, authenticationType: AuthenticationType)
    fun reportEmbeddedViewCompleted(allLayersData: AllLayersData, operationLayer: OperationLayer, authenticationType: AuthenticationType)
    fun reportEmbeddedViewFailed(allLayersData: AllLayersData, operationLayer: OperationLayer, authenticationType: AuthenticationType)
    fun reportOperationStarted(allLayersData: AllLayersData, operationLayer: OperationLayer)
    fun reportNavigationFlowEvent(allLayersData: AllLayersData, navigationFlowLayer: NavigationFlowLayer, first: String, second: String)
    fun reportPlacementRequested(allLayersData: AllLayersData, placementLayer: PlacementLayer)
    fun reportOperationWithValue(allLayersData: AllLayersData, operationLayer: OperationLayer, value: String)
    fun reportEventReceived(allLayersData: AllLayersData, value: String)
    fun reportPayloadEvent(allLayersData: AllLayersData, first: String, second: String)
    fun reportPlacementClosed(allLayersData: AllLayersData, placementLayer: PlacementLayer)
    fun reportOperationWithOptions(allLayersData: AllLayersData, operationLayer: OperationLayer, options: List<String>)
    fun reportOperationWithIdsAndOptions(allLayersData: AllLayersData, operationLayer: OperationLayer, value: String, options: List<String>)
    fun reportActionEvent(allLayersData: AllLayersData, first: String, second: String)
    fun reportActivityEvent(allLayersData: AllLayersData, value: String, activity: Activity)
    fun reportPurchaseEvent(allLayersData: AllLayersData, first: String, second: String, number: Int, firstFlag: Boolean, secondFlag: Boolean, thirdFlag: Boolean)
    fun reportOperationCompleted(allLayersData: AllLayersData, operationLayer: OperationLayer, options: List<String>)
    fun reportNavigationFlowEnded(allLayersData: AllLayersData, navigationFlowLayer: NavigationFlowLayer)
    fun reportPlacementFilled(allLayersData: AllLayersData, placementLayer: PlacementLayer)
    fun reportEventPayload(allLayersData: AllLayersData, value: String, eventPayload: EventPayload)
    fun reportPlacementFailed(allLayersData: AllLayersData, placementLayer: PlacementLayer)
    fun reportAdEvent(allLayersData: AllLayersData, value: String, adEventType: AdEventType)
    fun reportOperationChain(allLayersData: AllLayersData, operationLayer: OperationLayer, options: List<String>)
    fun reportKeyValueEvent(allLayersData: AllLayersData, first: String, second: String)
    fun reportFullEvent(allLayersData: AllLayersData, first: String, number: Int, firstFlag: Boolean, secondFlag: Boolean, thirdFlag: Boolean, second: String, options: List<String>, third: String)
    fun reportEmbeddedViewEvent(allLayersData: AllLayersData, operationLayer: OperationLayer, authenticationType: AuthenticationType)
    fun reportPageEvent(allLayersData: AllLayersData, value: String)
    fun reportPageTransition(allLayersData: AllLayersData, first: String, second: String)
    fun reportPageContainerEvent(allLayersData: AllLayersData, value: String, number: Int, firstFlag: Boolean, secondFlag: Boolean, thirdFlag: Boolean)
    fun reportOperationResult(allLayersData: AllLayersData, operationLayer: OperationLayer, value: String)
    fun reportActivityLaunched(allLayersData: AllLayersData, value: String, activity: Activity)
    fun reportUserAction(allLayersData: AllLayersData, first: String, userActionType: UserActionType, second: String)
    fun reportEmbeddedViewDismissed(allLayersData: AllLayersData, operationLayer: OperationLayer, authenticationType: AuthenticationType)
    /**
     * The annotation only matters to Java callers, who must then catch or declare the checked
     * JSONException; Kotlin callers are not forced to handle it.
     */
    @Throws(JSONException::class)
    fun reportEmbeddedViewShown(allLayersData: AllLayersData, embeddedViewLayer: EmbeddedViewLayer, first: String, second: String)
    fun reportPageContainerClosed(allLayersData: AllLayersData, pageContainerLayer: PageContainerLayer)
    fun reportPageShown(allLayersData: AllLayersData, pageLayer: PageLayer)
    fun reportOperationCancelled(allLayersData: AllLayersData, operationLayer: OperationLayer)
    /**
     * Unlike the other page container reports, this one also takes two integers, two strings and a
     * MotionType.
     */
    fun reportPageContainerMotion(allLayersData: AllLayersData, pageContainerLayer: PageContainerLayer, firstNumber: Int, secondNumber: Int, first: String, second: String, motionType: MotionType)
    fun reportPageClosed(allLayersData: AllLayersData, pageLayer: PageLayer)
    fun reportEventName(allLayersData: AllLayersData, value: String)
    fun reportOperationError(allLayersData: AllLayersData, operationLayer: OperationLayer, value: String)
    fun reportEmbeddedViewRetried(allLayersData: AllLayersData, operationLayer: OperationLayer, authenticationType: AuthenticationType)
    fun reportPairEvent(allLayersData: AllLayersData, first: String, second: String)
    fun reportNavigationFlowStarted(allLayersData: AllLayersData, navigationFlowLayer: NavigationFlowLayer)

    enum class MotionType {
        STATIC,
        MOVING
    }

    /**
     * This enum and AdEventType share most names but list them in a different order, and only this
     * one has CLOSE_BUTTON_CLICKED, so their ordinals do not line up.
     */
    enum class UserActionType {
        ADS_REWARD_COMPLETED,
        BUY_COMPLETED,
        CLOSE_BUTTON_CLICKED,
        OFFER_PREMIUM_PASS_COMPLETED,
        LOGIN_COMPLETED,
        LOGIN_WITH_APPLE_COMPLETED,
        LOGIN_WITH_FACEBOOK_COMPLETED,
        LOGIN_WITH_GOOGLE_COMPLETED,
        REGISTER_COMPLETED,
        REGISTER_WITH_APPLE_COMPLETED,
        REGISTER_WITH_FACEBOOK_COMPLETED,
        REGISTER_WITH_GOOGLE_COMPLETED,
        RETURN_TO_APP_BUTTON_CLICKED,
        OTHER
    }

    /**
     * Base payload holding the raw string; the subclasses mark a payload with no SKU or add the
     * parsed SKU, currency and price.
     */
    open class EventPayload(private val eventPayloadBrut: String) {
        companion object EMPTY {
            /**
             * Picks the subclass by prefix: "select_sku:gold_pack" yields a SkuEventPayload for
             * "gold_pack", "select_sku:no_sku" yields a NoSkuEventPayload, and "level_end" yields
             * a plain EventPayload.
             */
            fun create(eventPayloadBrut: String, inAppProvider: SkuProvider): EventPayload =
                if (eventPayloadBrut.startsWith("select_sku:")) {
                    // The literal prefix is compiled as a regex and every occurrence is removed,
                    // not only the leading one; the rest of the string becomes the SKU.
                    val sku = "select_sku:".toRegex().replace(eventPayloadBrut, "")
                    // The "no_sku" marker short-circuits before any lookup, so the provider is
                    // never consulted for it.
                    if ("no_sku" == sku) {
                        NoSkuEventPayload(eventPayloadBrut)
                    } else {
                        // A null result means the provider had no product for this SKU; both
                        // fields below then fall back instead of failing.
                        val product = inAppProvider.lookupSku(sku)
                        // With no product, the currency code becomes this fixed marker string, so
                        // a SkuEventPayload is still built and the failed lookup stays visible in
                        // its data.
                        val currencyCode = product?.currencyCode ?: "error_currency_code_fail_to_get_metadata_from_ds_delegate"
                        // A failed lookup reports a price of 0.0, which cannot be told apart from
                        // a product priced at zero.
                        val price = product?.price ?: 0.0f
                        SkuEventPayload(eventPayloadBrut, sku, currencyCode, price)
                    }
                } else {
                    // Any string without the prefix is kept as-is with no SKU parsing.
                    EventPayload(eventPayloadBrut)
                }
        }
    }

    /**
     * Places an embedded view within its flow, page container and page, using the four flow fields
     * followed by three ids.
     */
    data class EmbeddedViewLayer(
        val navigationPackId: String,
        val navigationGraphId: String,
        val elapsedMsSinceFlowStarted: Long,
        val navigationFlowId: String,
        val pageContainerId: String,
        val pageId: String,
        val embeddedViewId: String
    )

    /**
     * Adds no fields; it differs from the base class only by type, marking the explicit "no_sku"
     * case.
     */
    class NoSkuEventPayload(eventPayloadBrut: String) : EventPayload(eventPayloadBrut)

    /**
     * The shared flow context: pack, graph, flow id and the milliseconds since that flow started.
     */
    data class NavigationFlowLayer(
        val navigationPackId: String,
        val navigationGraphId: String,
        val elapsedMsSinceFlowStarted: Long,
        val navigationFlowId: String
    )

    /**
     * Carries only the time since the placement was requested; which placement it is comes from
     * AllLayersData.
     */
    data class PlacementLayer(val elapsedMsSincePlacementRequested: Long)

    /**
     * Describes one operation and the chain it belongs to, with chain-level fields for index,
     * origin, page container and page, then the operation's own id and origin.
     */
    data class OperationLayer(
        val navigationPackId: String,
        val navigationGraphId: String,
        val elapsedMsSinceFlowStarted: Long,
        val navigationFlowId: String,
        val operationChainId: String,
        val operationChainIndex: Int,
        val operationChainOrigin: OperationOrigin,
        val operationChainPageContainerId: String,
        val operationChainPageId: String,
        val operationId: String,
        val operationOrigin: OperationOrigin
    ) {
        /**
         * Used twice in OperationLayer, so a chain and a single operation inside it each record
         * their own origin.
         */
        enum class OperationOrigin {
            USER,
            BACKGROUND
        }
    }

    data class PageContainerLayer(
        val navigationPackId: String,
        val navigationGraphId: String,
        val elapsedMsSinceFlowStarted: Long,
        val navigationFlowId: String,
        val pageContainerId: String,
        val pageContainerType: PageContainerType
    ) {
        /**
         * Distinguishes a container showing one page from one holding several pages side by side.
         */
        enum class PageContainerType {
            SINGLE_PAGE_CONTAINER,
            HORIZONTAL_MULTI_PAGES_CONTAINER
        }
    }

    /**
     * pageCapabilities is a Set, so a repeated capability is stored once and the type guarantees
     * no order.
     */
    data class PageLayer(
        val navigationPackId: String,
        val navigationGraphId: String,
        val elapsedMsSinceFlowStarted: Long,
        val navigationFlowId: String,
        val pageContainerId: String,
        val pageId: String,
        val pageCapabilities: Set<String>
    )

    enum class AdEventType {
        ADS_REWARD_COMPLETED,
        BUY_COMPLETED,
        RETURN_TO_APP_BUTTON_CLICKED,
        OFFER_PREMIUM_PASS_COMPLETED,
        LOGIN_COMPLETED,
        LOGIN_WITH_APPLE_COMPLETED,
        LOGIN_WITH_FACEBOOK_COMPLETED,
        LOGIN_WITH_GOOGLE_COMPLETED,
        REGISTER_COMPLETED,
        REGISTER_WITH_APPLE_COMPLETED,
        REGISTER_WITH_FACEBOOK_COMPLETED,
        REGISTER_WITH_GOOGLE_COMPLETED,
        OTHER
    }

    /**
     * Holds the parsed SKU, the currency code (or the fallback marker) and the price (0.0 when the
     * lookup failed).
     */
    class SkuEventPayload(
        eventPayloadBrut: String,
        private val sku: String,
        private val currencyCode: String,
        private val price: Float
    ) : EventPayload(eventPayloadBrut)

    /**
     * The onboarding counterpart of the action enums, with skip, buy and premium pass entries plus
     * the shared login and register names.
     */
    enum class OnBoardingEventType {
        ON_BOARDING_SKIP_CLICKED,
        ON_BOARDING_BUY_COMPLETED,
        ON_BOARDING_OFFER_PREMIUM_PASS_COMPLETED,
        LOGIN_COMPLETED,
        LOGIN_WITH_APPLE_COMPLETED,
        LOGIN_WITH_FACEBOOK_COMPLETED,
        LOGIN_WITH_GOOGLE_COMPLETED,
        REGISTER_COMPLETED,
        REGISTER_WITH_APPLE_COMPLETED,
        REGISTER_WITH_FACEBOOK_COMPLETED,
        REGISTER_WITH_GOOGLE_COMPLETED,
        OTHER
    }
}
