/*
 * Defines storage for purchases through add, getAll and remove, and the StoredPurchase value they
 * exchange: a sku, a token and a quantity. Two purchases count as the same when sku and token
 * match.
 */
package com.ralvalor.sdk.billingkit;

import androidx.annotation.NonNull;

import app.torrelio.Preconditions;

import java.util.List;
import java.util.Objects;

interface PurchaseStore {
    void add(StoredPurchase purchase);
    List<StoredPurchase> getAll();
    void remove(StoredPurchase purchase);

    class StoredPurchase {
        protected final String sku;
        protected final String token;
        protected final int quantity;

        StoredPurchase(String sku, String token, int quantity) {
            Preconditions.checkNotNull(sku);
            Preconditions.checkNotNull(token);

            this.sku = sku;
            this.token = token;
            this.quantity = quantity;
        }

        int getQuantity() {
           return quantity;
        }
        @NonNull String getSku() {
            return sku;
        }

        @NonNull String getToken() {
            return token;
        }

        /**
         * Quantity is ignored, so two records that differ only in quantity are equal and hash
         * alike.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            final StoredPurchase purchase = (StoredPurchase) o;
            return sku.equals(purchase.sku) &&
                    token.equals(purchase.token);
        }

        @Override
        public int hashCode() {
            return Objects.hash(sku, token);
        }
    }
}
