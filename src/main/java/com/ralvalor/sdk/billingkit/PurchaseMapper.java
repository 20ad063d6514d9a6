package com.ralvalor.sdk.billingkit;

import java.util.Collection;

import billing.PurchaseInfo;

import org.json.JSONObject;

/** Maps purchase data into the format expected by the remote validation backend. */
public interface PurchaseMapper {

    /**
     * Creates a cache entry for a purchase.
     *
     * @param purchase The validated purchase
     * @param purchases The entire set of purchases
     * @return A cache entry
     */
    PurchaseStore.StoredPurchase toCacheEntry(
            PurchaseHistory.Purchase purchase, Collection<PurchaseInfo> purchases);

    /**
     * Add data to an already created JSON purchase object.
     *
     * @param purchase The JSON object to add to
     * @param purchaseInfo The purchase to extract information from
     */
    void fillJsonExtras(JSONObject purchase, PurchaseInfo purchaseInfo);
}
