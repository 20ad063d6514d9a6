/*
 * Distinguishes the two kinds of billing product: managed products and subscriptions.
 */
package billing;

public enum ProductType {
    MANAGED_PRODUCT,
    SUBSCRIPTION
}
