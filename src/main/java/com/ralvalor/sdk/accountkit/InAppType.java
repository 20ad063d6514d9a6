package com.ralvalor.sdk.accountkit;

/**
 * Enum which describes the type of the Purchase or Subscription
 */
public enum InAppType {
    /**
     * Product Purchase
     */
    Product,
    /**
     * Recurring Subscription
     */
    Subscription
}
