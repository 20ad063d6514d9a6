/*
 * Public billing interface covering connection, product and subscription details, the purchase
 * flow, acknowledgement, and listeners for purchases and connection changes.
 */
package com.ralvalor.sdk.billingkit;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.List;

public interface BillingService {

  /**
   * Connection progress reported by getState; the only failure state listed is
   * INITIALIZED_FAILED_SERVICE_UNAVAILABLE.
   */
  enum InitializationState {
    IDLE,
    INITIALIZING,
    INITIALIZED_SUCCEEDED,
    INITIALIZED_FAILED_SERVICE_UNAVAILABLE
  }

  /**
   * Abstract class with empty default methods, so observers override only the callbacks they need.
   */
  abstract class PurchasesObserver {

    public void onConnectionChanged(boolean isConnected) {
    }

    public void onPurchasesUpdated(@NonNull List<PurchasedProduct> products) {
    }
  }

  interface ResultCallback {

    void onResult(boolean success, String message);
  }

  interface PurchaseListener {

    void onError(@NonNull Throwable throwable);

    void onPurchased(@NonNull String productId, boolean isAutoRenew, @NonNull String purchaseToken, boolean verified, boolean autoRenewing);

    void onComplete();
  }

  interface ProductQueryCallback {

    void onFailure();

    /**
     * Managed products and subscriptions arrive in separate lists.
     */
    void onProductsLoaded(
        @NonNull List<ManagedProductDetails> products,
        @NonNull List<SubscriptionDetails> subscriptions
    );
  }

  /**
   * The outcome arrives through the callback as a success flag and a message rather than as a
   * return value.
   */
  void acknowledgeProduct(@NonNull String purchaseToken, @NonNull ResultCallback callback);

  void addPurchaseListener(PurchaseListener observer);

  void addPurchasesObserver(PurchasesObserver observer);

  void connect();

  void disconnect();

  /**
   * Never returns null, per the NonNull annotation; an empty list means there are no purchased
   * products.
   */
  @NonNull
  List<PurchasedProduct> getPurchasedProducts();

  SubscriptionDetails getSubscriptionDetails(String productId);

  ManagedProductDetails getProductDetails(String productId);

  InitializationState getState();

  boolean isReady();

  void launchPurchaseFlow(@NonNull Activity activity, @NonNull String marketProductId);

  /**
   * Loads the details of the given products.
   *
   * @param skuList
   *     A list of product id to load details.
   * @param callback
   *     A callback which provides the information.
   */
  void queryProductDetails(@NonNull List<String> skuList, @NonNull ProductQueryCallback callback);

  void removePurchaseListener(PurchaseListener observer);

  void removePurchasesObserver(PurchasesObserver observer);
}
