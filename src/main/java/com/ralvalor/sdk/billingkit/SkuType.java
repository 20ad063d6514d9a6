/*
 * Lists the two kinds of sellable item: subscription and managed product.
 */
package com.ralvalor.sdk.billingkit;

public enum SkuType {
  SUBSCRIPTION,
  MANAGED_PRODUCT
}
