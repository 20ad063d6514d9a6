package com.ralvalor.sdk.billingkit

import billing.IsoDuration
import logging.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * Details of an in-app subscription product.
 */
data class SubscriptionDetails(
    val sku: String,
    val freeTrial: Int,
    val priceAndCurrency: String,
    val currencyCode: String,
    val price: Float,
    private val subscriptionDuration: String?
) {

    /**
     * Maps the ISO 8601 subscription duration (for example "P1M" or "P1Y") to a [SubscriptionPeriod].
     *
     * @return null when there is no subscription duration, [SubscriptionPeriod.OTHER] for any unknown duration.
     */
    fun getPeriod(): SubscriptionPeriod? {
        // Only a null duration gives null.
        val isoPeriod = subscriptionDuration ?: return null
        // The match ignores case but needs the exact form, so "P7D" or "P12M" give OTHER even
        // though they equal P1W and P1Y.
        return when (isoPeriod.lowercase()) {
            "p1w" -> SubscriptionPeriod.WEEKLY
            "p1m" -> SubscriptionPeriod.MONTHLY
            "p1y" -> SubscriptionPeriod.YEARLY
            "p3m" -> SubscriptionPeriod.QUARTERLY
            "p6m" -> SubscriptionPeriod.HALF_YEARLY
            else -> SubscriptionPeriod.OTHER
        }
    }

    /** Billing periods a subscription can have. */
    enum class SubscriptionPeriod {
        WEEKLY, MONTHLY, QUARTERLY, HALF_YEARLY, YEARLY, OTHER
    }

    companion object {

        /** Parses the ISO 8601 free trial period; returns 0 when it is missing or invalid. */
        private fun parsePeriod(freeTrialPeriod: String?, sku: String): Int {
            // A missing or empty trial period means no free trial, counted as 0 days.
            if (freeTrialPeriod.isNullOrEmpty()) {
                return 0
            }
            // A malformed period is logged and counted as no trial instead of throwing, so one bad
            // product does not fail the whole list.
            val isoDuration = IsoDuration.parse(freeTrialPeriod)
            if (isoDuration == null) {
                Logger.logDebug("SubscriptionDetails", "Found an invalid free trial period to parse: $freeTrialPeriod for sku $sku")
                return 0
            } else {
                return isoDuration.toTotalDays()
            }
        }

        /** Builds subscription details from store product details. */
        internal fun fromStoreProductDetails(storeProductDetails: StoreProductDetails): SubscriptionDetails {
            val gmsPid = storeProductDetails.sku
            val freeTrialPeriod = storeProductDetails.freeTrialPeriod
            // Unlike managed products, the fields are not checked here. The price is converted
            // from micros, so 4990000 becomes 4.99f.
            return SubscriptionDetails(
                sku = gmsPid,
                freeTrial = parsePeriod(freeTrialPeriod, gmsPid),
                priceAndCurrency = storeProductDetails.price,
                currencyCode = storeProductDetails.priceCurrencyCode,
                price = storeProductDetails.priceAmountMicros / 1000000f,
                subscriptionDuration = storeProductDetails.subscriptionDuration,
            )
        }

        /** Converts a list of store product details; a null list gives an empty list. */
        @JvmStatic
        fun fromStoreProductDetailsList(storeProductDetailsList: List<StoreProductDetails>?): List<SubscriptionDetails> =
            storeProductDetailsList?.map(::fromStoreProductDetails).orEmpty()

        /**
         * Every key is required except the duration. A missing required key raises JSONException,
         * rethrown as IllegalStateException.
         */
        fun fromJson(json: String): SubscriptionDetails {
            try {
                val jsonObj = JSONObject(json)
                return SubscriptionDetails(
                    sku = jsonObj.getString("sku"),
                    freeTrial = jsonObj.getInt("free_trial"),
                    priceAndCurrency = jsonObj.getString("price_and_currency"),
                    currencyCode = jsonObj.getString("currency_code"),
                    price = jsonObj.getDouble("price").toFloat(),
                    subscriptionDuration = if (jsonObj.has("subscription_duration_nullable_iso_8601")) jsonObj.getString("subscription_duration_nullable_iso_8601") else null,
                )
            } catch (e: JSONException) {
                error("Error when trying to convert JSON to SubscriptionDetails : ${e.message}")
            }
        }
    }

    fun toJson(): String =
        try {
            JSONObject().apply {
                put("sku", sku)
                put("free_trial", freeTrial)
                put("price_and_currency", priceAndCurrency)
                put("currency_code", currencyCode)
                put("price", price)
                // Putting a null value leaves this key out, and fromJson reads a missing key back
                // as null.
                put("subscription_duration_nullable_iso_8601", subscriptionDuration)
            }.toString()
        } catch (e: JSONException) {
            error("Error when trying to convert SubscriptionDetails to JSON : ${e.message}")
        }
}
