/* Stand-in for the Play Billing Library (not served here): only the members the billing kit calls. */
package com.android.billingclient.api;

import java.util.List;

public final class PurchaseHistoryRecord {
    private final List<String> products;

    public PurchaseHistoryRecord(List<String> products) {
        this.products = products;
    }

    public List<String> getProducts() {
        return products;
    }
}
