package com.ralvalor.sdk.billingkit;

import androidx.annotation.NonNull;

import billing.PurchaseInfo;

import app.torrelio.Preconditions;

import java.util.Collection;
import java.util.List;

public interface PurchaseHistory {

  interface PurchaseHistoryCallback {
    void onResult(List<Purchase> products, boolean success);
  }

  class Purchase {

    private final String productId;
    private final String purchaseToken;
    private final boolean verified;
    private final int quantity;

    Purchase(
        String productId,
        String verificationToken,
        int quantity,
        boolean verified
    ) {
      Preconditions.checkNotNull(productId);
      Preconditions.checkNotNull(verificationToken);
      this.productId = productId;
      this.purchaseToken = verificationToken;
      this.quantity = quantity;
      this.verified = verified;
    }

    public int getQuantity() {
      return quantity;
    }

    @NonNull
    public String getProductId() {
      return this.productId;
    }

    @NonNull
    public String getPurchaseToken() {
      return this.purchaseToken;
    }

    // Is true if the purchase has been verified
    public boolean isVerified() {
      return verified;
    }

    /**
     * Creates an unverified purchase with a fake token.
     *
     * @param productId
     *     A product id of a product or subscription.
     * @return A purchase object.
     */
    static Purchase createFakePurchase(String productId) {
      return new Purchase(
          productId,
          "fake_token_" + System.currentTimeMillis(),
          1,
          false
      );
    }
  }

  /**
   * Query the purchase history.
   *
   */
  void queryPurchaseHistory(PurchaseHistoryCallback callback);

  /**
   * Acknowledge the purchases.
   *
   * @param purchaseInfoList
   *     List of purchases to acknowledge
   */
  void acknowledgePurchases(Collection<PurchaseInfo> purchaseInfoList, boolean subscriptions);
}
