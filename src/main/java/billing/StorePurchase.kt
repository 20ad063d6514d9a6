/*
 * Holds a purchase's sku, token and state; getSkus maps a list of purchases to their skus, keeping
 * the same order.
 */
package billing

open class StorePurchase(@JvmField val sku: String, @JvmField val purchaseToken: String, @JvmField val purchaseState: Int) {

    companion object {

        @JvmStatic
        fun getSkus(purchases: List<StorePurchase>): List<String> {
            val skus = ArrayList<String>(purchases.size)
            for (purchase in purchases) {
                skus.add(purchase.sku)
            }
            return skus
        }
    }

}
