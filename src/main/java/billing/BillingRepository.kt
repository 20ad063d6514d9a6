/*
 * Keeps subscription details and managed product details in two in-memory maps keyed by sku, and
 * mirrors each map to SharedPreferences as a string set of JSON entries. The constructor loads
 * both sets. addProducts turns store details into subscription details, and removeProducts turns
 * them into managed product details. Each of those then rewrites its whole stored set. Lookups
 * read only the in-memory maps.
 */
package billing

import android.content.SharedPreferences
import com.ralvalor.sdk.billingkit.ManagedProductDetails
import com.ralvalor.sdk.billingkit.StoreProductDetails
import com.ralvalor.sdk.billingkit.SubscriptionDetails

class BillingRepository(private val sharedPreferences: SharedPreferences) : BillingStore {

    /**
     * Filled from storage at construction and by addProducts.
     */
    private val subscriptionDetailsBySku: HashMap<String, SubscriptionDetails> = HashMap()

    /**
     * Filled from storage at construction and by removeProducts, which puts entries into this map.
     */
    private val managedProductDetailsBySku: HashMap<String, ManagedProductDetails> = HashMap()

    /**
     * Both maps are loaded synchronously here, so every getter sees stored data from the first
     * call.
     */
    init {
        loadSubscriptionDetails()
        loadManagedProductDetails()
    }

    private fun loadManagedProductDetails() {
        val productDetailsStrings = sharedPreferences.getStringSet(
            MANAGED_PRODUCT_DETAILS_KEY,
            HashSet()
        )
        // The empty default set makes a missing key load nothing. If two stored JSON strings share
        // a sku, the one iterated later replaces the earlier.
        productDetailsStrings!!.forEach {
            val productDetails = ManagedProductDetails.fromJson(it)
            managedProductDetailsBySku[productDetails.sku] = productDetails
        }
    }

    private fun loadSubscriptionDetails() {
        val productDetailsStrings = sharedPreferences.getStringSet(
            SUBSCRIPTION_DETAILS_KEY,
            HashSet()
        )
        productDetailsStrings!!.forEach {
            val subscriptionDetails = SubscriptionDetails.fromJson(it)
            subscriptionDetailsBySku[subscriptionDetails.sku] = subscriptionDetails
        }
    }

    private fun saveManagedProductDetails() {
        val managedSubscriptionsSet: MutableSet<String> = HashSet()
        // The whole map becomes one new set that replaces the stored one. apply updates the
        // in-memory preferences at once and writes to disk in the background.
        for (managedSubscription in managedProductDetailsBySku.values) {
            managedSubscriptionsSet.add(managedSubscription.toJson())
        }

        sharedPreferences
            .edit()
            .putStringSet(MANAGED_PRODUCT_DETAILS_KEY, managedSubscriptionsSet)
            .apply()
    }

    private fun saveSubscriptionDetails() {
        val subscriptionDetailsStringSet: MutableSet<String> = HashSet()
        // Same full-set replacement as for managed products, under the subscription key.
        for (productDetails in subscriptionDetailsBySku.values) {
            subscriptionDetailsStringSet.add(productDetails.toJson())
        }

        sharedPreferences
            .edit()
            .putStringSet(SUBSCRIPTION_DETAILS_KEY, subscriptionDetailsStringSet)
            .apply()
    }

    /**
     * A sku already in the map is overwritten, so adding the same details twice leaves one entry.
     * The full set is saved after the loop.
     */
    override fun addProducts(storeProductDetailsList: List<StoreProductDetails>) {
        for (details in storeProductDetailsList) {
            val subscriptionDetails = SubscriptionDetails.fromStoreProductDetails(details)
            subscriptionDetailsBySku[details.sku] = subscriptionDetails
        }
        saveSubscriptionDetails()
    }

    override fun getProducts(): List<SubscriptionDetails> {
        return subscriptionDetailsBySku.values.toList()
    }


    /**
     * Scans the values for a matching sku instead of using the map key; returns null when none
     * matches.
     */
    override fun getProduct(subscriptionSku: String): SubscriptionDetails? {
        return subscriptionDetailsBySku
            .values
            .firstOrNull { it.sku == subscriptionSku }
    }

    override fun getSubscription(managedProductSku: String): ManagedProductDetails? {
        return managedProductDetailsBySku
            .values
            .firstOrNull { it.sku == managedProductSku }
    }

    /**
     * Each store entry is converted and stored under its sku, overwriting any earlier entry, then
     * the managed set is saved.
     */
    override fun removeProducts(storeProductDetailsList: List<StoreProductDetails>) {
        for (details in storeProductDetailsList) {
            val managedProductDetails = ManagedProductDetails.fromStoreProductDetails(details)
            managedProductDetailsBySku[details.sku] = managedProductDetails
        }
        saveManagedProductDetails()
    }

    override fun getProductIds(): List<String> = BillingStore.ProductIdsHelper.collectIds(this)

    companion object {
        private const val SUBSCRIPTION_DETAILS_KEY = "subscription_details_repository.key.details"
        private const val MANAGED_PRODUCT_DETAILS_KEY = "managed_product_details_repository.key.details"
    }
}
