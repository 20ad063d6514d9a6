/*
 * PurchaseMapper that builds cache entries from product id, token and quantity only and adds no
 * JSON fields.
 */
package com.ralvalor.sdk.billingkit;

import java.util.Collection;

import billing.PurchaseInfo;

import org.json.JSONObject;

/**
 * Purchase mapper which adds no custom purchase data.
 */
public class DefaultPurchaseMapper implements PurchaseMapper {

    /**
     * The collection of all purchases is ignored; the entry comes from the validated purchase
     * alone.
     */
    @Override
    public PurchaseStore.StoredPurchase toCacheEntry(
            PurchaseHistory.Purchase purchase, Collection<PurchaseInfo> purchases) {
        return new PurchaseStore.StoredPurchase(
                purchase.getProductId(), purchase.getPurchaseToken(), purchase.getQuantity());
    }

    @Override
    public void fillJsonExtras(JSONObject purchase, PurchaseInfo purchaseInfo) {}
}
