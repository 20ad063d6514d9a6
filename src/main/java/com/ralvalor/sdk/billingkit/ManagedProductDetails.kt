/*
 * Holds price data for a one-time store product. It is built either from store product details,
 * which must have no free trial or subscription duration, or from JSON written by toJson. Prices
 * arrive in micros and are stored as a Float unit amount. JSON failures surface as
 * IllegalStateException.
 */
package com.ralvalor.sdk.billingkit

import org.json.JSONException
import org.json.JSONObject

data class ManagedProductDetails(
    val sku: String,
    val priceAndCurrency: String,
    val currencyCode: String,
    val price: Float
) {

    companion object {

        /** Builds managed product details from store product details; fails if the product is a subscription. */
        internal fun fromStoreProductDetails(storeProductDetails: StoreProductDetails): ManagedProductDetails {
            val gmsPid = storeProductDetails.sku
            // A non-null value in either field marks a subscription; check then throws
            // IllegalStateException with the sku in the message.
            check(storeProductDetails.freeTrialPeriod == null) { "This is not a managed product | freeTrialPeriod:null | sku:$gmsPid | storeProductDetails:$storeProductDetails" }
            check(storeProductDetails.subscriptionDuration == null) { "This is not a managed product | subscriptionDuration==null | sku: $gmsPid | storeProductDetails:$storeProductDetails" }
            // Micros are divided by one million, so 1990000 micros gives 1.99f.
            return ManagedProductDetails(
                sku = gmsPid,
                priceAndCurrency = storeProductDetails.price,
                currencyCode = storeProductDetails.priceCurrencyCode,
                price = storeProductDetails.priceAmountMicros / 1000000f,
            )
        }

        /** Converts a list of store product details; a null list gives an empty list. */
        @JvmStatic
        fun fromStoreProductDetailsList(storeProductDetailsList: List<StoreProductDetails>?): List<ManagedProductDetails> =
            storeProductDetailsList?.map(::fromStoreProductDetails).orEmpty()

        fun fromJson(json: String?): ManagedProductDetails {
            try {
                // A malformed string or any missing key makes JSONObject throw JSONException,
                // which is rethrown as IllegalStateException.
                val jsonObj = JSONObject(json)
                return ManagedProductDetails(
                    sku = jsonObj.getString("sku"),
                    priceAndCurrency = jsonObj.getString("price_and_currency"),
                    currencyCode = jsonObj.getString("currency_code"),
                    price = jsonObj.getDouble("price").toFloat()
                )
            } catch (e: JSONException) {
                error("Error when trying to convert JSON to SubscriptionDetails : ${e.message}")
            }
        }
    }

    fun toJson(): String =
        try {
            // Here put can fail on a NaN or infinite price.
            JSONObject().apply {
                put("sku", sku)
                put("price_and_currency", priceAndCurrency)
                put("currency_code", currencyCode)
                put("price", price)
            }.toString()
        } catch (e: JSONException) {
            error("Error when trying to convert ManagedProductDetails to JSON : ${e.message}")
        }
}
