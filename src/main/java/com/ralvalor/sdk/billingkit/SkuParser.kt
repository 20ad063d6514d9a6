package com.ralvalor.sdk.billingkit

class SkuParser {

    companion object {

        /**
         *
         * @param sku with an optional OfferToken after the product id.
         * Can be like:
         * - <productId>
         * - <productId>|<offerToken>
         *
         * @throws IllegalStateException if the sku contains the delimiter but does not split into exactly 2 items.
         */
        @JvmStatic
        fun extractProductId(sku: String): String {
            // DELIMITER_PRODUCT_ID_OFFER_ID
            if (!sku.contains("|")) {
                // Without the delimiter, the whole sku is the product id.
                return sku
            }
            // split keeps empty parts, so "id|" yields ["id", ""] and passes the check, while
            // "a|b|c" yields 3 parts and throws.
            val split = sku.split("|")
            check(split.size == 2) {
                "Failed to createGmsProductId. size: ${split.size}. sku: $sku. DELIMITER_PRODUCT_ID_OFFER_ID: |"
            }
            // 0 is the product id in `<productId>|<offerId>`
            return split[0]
        }

        /**
         *
         * @param sku with an optional OfferToken after the product id.
         * Can be like:
         * - <productId>
         * - <productId>|<offerToken>
         *
         * @throws IllegalStateException if the sku contains the delimiter but does not split into exactly 2 items.
         */
        @JvmStatic
        fun extractOfferToken(sku: String): String? {
            // DELIMITER_PRODUCT_ID_TO_OFFER_TOKEN
            if (!sku.contains("|")) {
                // Without the delimiter there is no offer token.
                return null
            }
            // With "id|" the token is an empty string rather than null.
            val split = sku.split("|")
            check(split.size == 2) {
                "Failed to createGmsProductId. size: ${split.size}. sku: $sku. DELIMITER_PRODUCT_ID_TO_OFFER_TOKEN: |"
            }
            // 1 is the offer token in `<productId>|<offerId>`
            return split[1]
        }
    }
}
