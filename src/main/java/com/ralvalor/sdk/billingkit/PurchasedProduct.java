/*
 * Immutable record of one purchased product: id, purchase token, quantity and whether it was
 * verified. The constructor is package-private, so only billingkit code creates instances, and it
 * checks the id and token for null.
 */
package com.ralvalor.sdk.billingkit;

import androidx.annotation.NonNull;

import app.torrelio.Preconditions;

public class PurchasedProduct {

  private final String productId;
  private final String purchaseToken;
  private final boolean verified;
  private final int quantity;

  PurchasedProduct(String productId, String purchaseToken, int quantity, boolean verified) {
    Preconditions.checkNotNull(productId);
    Preconditions.checkNotNull(purchaseToken);
    this.productId = productId;
    this.verified = verified;
    this.purchaseToken = purchaseToken;
    this.quantity = quantity;
  }

  @NonNull
  public String getPurchaseToken() {
    return this.purchaseToken;
  }

  public int getQuantity() {
    return quantity;
  }

  @NonNull
  public String getProductId() {
    return productId;
  }

  /**
   * Prints the verification flag, token and quantity; the product id is left out.
   */
  @Override
  public String toString() {
    return "PurchasedProduct{" +
        "verified:" + verified +
        ", purchase_token: " + purchaseToken +
        ", quantity: " + quantity +
        '}';
  }
}
