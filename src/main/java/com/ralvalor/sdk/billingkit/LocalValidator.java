/*
 * Validates nothing: acknowledgePurchases turns each PurchaseInfo into a Purchase marked
 * unverified and, on the main thread, hands the list to every callback registered through
 * queryPurchaseHistory.
 */
package com.ralvalor.sdk.billingkit;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import billing.PurchaseInfo;

class LocalValidator implements PurchaseHistory {

    private final List<PurchaseHistoryCallback> listeners;

    private final Handler mainHandler;

    LocalValidator() {
        listeners = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private List<Purchase> toPurchaseRecords(Collection<PurchaseInfo> purchases) {
        final List<Purchase> result = new ArrayList<>(purchases.size());
        for (PurchaseInfo purchase : purchases) {
            result.add(
                    new Purchase(
                            purchase.sku,
                            purchase.token,
                            purchase.state,
                            // We do not implement validation on purchase data.
                            false));
        }
        return result;
    }

    private void notifyListeners(List<Purchase> validated, boolean uiError) {
        for (PurchaseHistoryCallback listener : listeners) {
            listener.onResult(validated, uiError);
        }
    }

    @Override
    public void queryPurchaseHistory(PurchaseHistoryCallback listener) {
        // Registration only; nothing is queried, and a callback already present is not added
        // twice.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    @Override
    public void acknowledgePurchases(Collection<PurchaseInfo> purchases, final boolean uiError) {
        /*
         * We do not implement validation on purchase data.
         */
        final List<Purchase> purchaseRecords = toPurchaseRecords(purchases);
        // Posted to the main looper so callbacks run on the UI thread, even when the list is
        // empty.
        mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        notifyListeners(purchaseRecords, uiError);
                    }
                });
    }
}
