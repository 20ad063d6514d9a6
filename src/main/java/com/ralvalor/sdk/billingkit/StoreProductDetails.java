/*
 * Immutable value describing one store product or subscription: id, trial and subscription
 * periods, price in micro-units, formatted price and currency code. equals and hashCode use all
 * six fields, so two details objects are equal only when every field matches.
 */
package com.ralvalor.sdk.billingkit;

import kotlin.jvm.internal.Intrinsics;

/**
 * POJO structure for products and subscriptions
 */
public final class StoreProductDetails {

  private final String sku;
  private final String freeTrialPeriod;
  private final String subscriptionDuration;
  /**
   * Micro-units: for example, 4990000 is 4.99 in the currency's units.
   */
  private final long priceAmountMicros;
  private final String price;
  private final String priceCurrencyCode;

  public StoreProductDetails(
    String sku,
    String freeTrialPeriod,
    String subscriptionDuration,
    long priceAmountMicros,
    String price,
    String priceCurrencyCode
  ) {
    this.sku = sku;
    this.freeTrialPeriod = freeTrialPeriod;
    this.subscriptionDuration = subscriptionDuration;
    this.priceAmountMicros = priceAmountMicros;
    this.price = price;
    this.priceCurrencyCode = priceCurrencyCode;
  }

  /**
   * Free trial period.
   */
  public final String getFreeTrialPeriod() {
    return this.freeTrialPeriod;
  }

  /**
   * Price string.
   */
  public final String getPrice() {
    return this.price;
  }

  /**
   * Price amount in micro-units, where 1,000,000 micro-units equal one unit in the currency
   */
  public final long getPriceAmountMicros() {
    return this.priceAmountMicros;
  }

  /**
   * Price currency code.
   */
  public final String getPriceCurrencyCode() {
    return this.priceCurrencyCode;
  }

  /**
   * Product Id.
   */
  public final String getSku() {
    return this.sku;
  }

  /**
   * Subscription period.
   */
  public final String getSubscriptionDuration() {
    return this.subscriptionDuration;
  }

  @Override public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof StoreProductDetails)) return false;
    StoreProductDetails that = (StoreProductDetails) other;
    // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so null periods on
    // both sides still match.
    if (!Intrinsics.areEqual(this.sku, that.sku)) return false;
    if (!Intrinsics.areEqual(this.freeTrialPeriod, that.freeTrialPeriod)) return false;
    if (!Intrinsics.areEqual(this.subscriptionDuration, that.subscriptionDuration)) return false;
    if (this.priceAmountMicros != that.priceAmountMicros) return false;
    if (!Intrinsics.areEqual(this.price, that.price)) return false;
    if (!Intrinsics.areEqual(this.priceCurrencyCode, that.priceCurrencyCode)) return false;
    return true;
  }

  @Override public int hashCode() {
    // Each field is folded in as result = 31 * result + fieldHash. The two period fields add 0
    // when null. sku, price and priceCurrencyCode are hashed directly, so those three must be
    // non-null or this throws NullPointerException.
    int result = this.sku.hashCode();
    result = 31 * result + (this.freeTrialPeriod == null ? 0 : this.freeTrialPeriod.hashCode());
    result = 31 * result + (this.subscriptionDuration == null ? 0 : this.subscriptionDuration.hashCode());
    // Long.hashCode XORs the high and low 32 bits of the micro amount. For example, 4990000 has no
    // high bits set and hashes to itself.
    result = 31 * result + Long.hashCode(this.priceAmountMicros);
    result = 31 * result + this.price.hashCode();
    result = 31 * result + this.priceCurrencyCode.hashCode();
    return result;
  }

  /**
   * Lists every field in declaration order, printing nulls as null.
   */
  @Override public String toString() {
    return
        "StoreProductDetails(sku=" + this.sku + ", freeTrialPeriod=" + this.freeTrialPeriod + ", "
        + "subscriptionDuration=" + this.subscriptionDuration + ", priceAmountMicros=" + this.priceAmountMicros +
        ", price=" + this.price + ", priceCurrencyCode=" + this.priceCurrencyCode + ')';
  }
}
