/*
 * Converts a StoredPurchase to a string and back for the purchase store.
 */
package com.ralvalor.sdk.billingkit;

public interface PurchaseSerializer {
    String serialize(PurchaseStore.StoredPurchase purchase);
    PurchaseStore.StoredPurchase deserialize(String string);
}
