/* Stand-in for the Play Billing Library (not served here): only the members the billing kit calls. */
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    private final List<String> products;
    private final String purchaseToken;
    private final int purchaseState;
    private final int quantity;
    private final boolean acknowledged;

    /**
     * Public here so any purchase can be made up; the real library builds purchases from Google
     * Play's data.
     */
    public Purchase(List<String> products, String purchaseToken, int purchaseState, int quantity, boolean acknowledged) {
        this.products = products;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.quantity = quantity;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
