/*
 * Shadows the billing client so one in-app product can be listed, bought and then found as owned.
 * The product query answers only for [SKU] as an in-app product; the billing flow sets the shared
 * static [paid] flag and hands the purchase to the client's update listener; once [paid] is set,
 * in-app purchase queries return that purchase. Every answer except the billing flow's own result
 * is posted to the main looper, so it arrives only when the test runs that looper.
 */
package dynamic

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers.getField

/**
 * The tests' own paid store, over the unpaid billing stand-in (tests that use it instrument
 * com.android.billingclient.api and name it in their shadows): [SKU] is on sale, a purchase flow buys it, and once
 * [paid] the store's purchase queries answer it as owned.
 */
@Implements(BillingClient::class)
class PaidStore {

    companion object {
        const val SKU = "flow_premium_yearly"
        /**
         * Set by the billing flow and by tests directly; nothing in this class sets it back to
         * false.
         */
        @JvmStatic var paid = false
        /**
         * Builds a fresh purchase on each read; its token, "token-" plus [SKU], is what the
         * account link sends.
         */
        private val owned get() = Purchase(listOf(SKU), "token-$SKU", BillingClient.PurchaseState.PURCHASED, 1, false)
        private val ok get() = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        /**
         * Defers each listener call until after the calling method returns and the main looper
         * runs.
         */
        private fun post(block: () -> Unit) = Handler(Looper.getMainLooper()).post(block)
    }

    /**
     * The shadowed client itself, read only for its purchase update listener.
     */
    @RealObject private lateinit var store: BillingClient

    @Implementation
    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) = post {
        // Subscription queries get an empty list even once paid.
        listener.onQueryPurchasesResponse(ok, if (paid && params.productType == BillingClient.ProductType.INAPP) listOf(owned) else emptyList())
    }

    @Implementation
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) = post {
        // Keeps only the requested products that are [SKU] as an in-app product, so any other
        // request gets an OK answer with no details.
        val asked = getField<List<QueryProductDetailsParams.Product>>(params, "productList")
            .filter { getField<String>(it, "productId") == SKU && getField<String>(it, "productType") == BillingClient.ProductType.INAPP }
        listener.onProductDetailsResponse(ok, asked.map {
            // The price in micros is the price times one million: 9.99 becomes 9,990,000.
            ProductDetails(SKU, BillingClient.ProductType.INAPP, ProductDetails.OneTimePurchaseOfferDetails("€9.99", 9_990_000, "EUR"), null)
        })
    }

    @Implementation
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // Set before the update is posted, so a purchase query answered in between already finds
        // the purchase.
        paid = true
        post { getField<PurchasesUpdatedListener>(store, "purchasesUpdatedListener").onPurchasesUpdated(ok, listOf(owned)) }
        return ok
    }

    @Implementation
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) = post {
        // Acknowledgement always succeeds.
        listener.onAcknowledgePurchaseResponse(ok)
    }
}
