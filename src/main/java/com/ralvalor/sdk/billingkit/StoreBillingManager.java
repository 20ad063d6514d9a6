/*
 * Store-neutral contract over a billing client, implemented per store and returned by the module's
 * internal graph. Callers connect, fetch product details, launch purchases and acknowledge tokens.
 * Results flow back through listeners registered with the setters or through per-call callbacks.
 */
package com.ralvalor.sdk.billingkit;

import android.app.Activity;

import androidx.annotation.NonNull;

import billing.PurchaseInfo;
import billing.StorePurchase;

import java.util.Collection;
import java.util.List;

public interface StoreBillingManager {

  void connect();

  /**
   * Only two error kinds are distinguished, SERVICE_UNAVAILABLE and OTHER, and they are passed to
   * QueryListener.onError.
   */
  enum BillingErrorCode {
    SERVICE_UNAVAILABLE,
    OTHER
  }

  interface ErrorCallback {
    void onError(@NonNull Throwable throwable);
  }

  enum ProductType {
    MANAGED_PRODUCT,
    SUBSCRIPTION
  }

  interface ProductDetailsCallback {

    void onProductDetails(
        @NonNull List<StoreProductDetails> managedProducts,
        @NonNull List<StoreProductDetails> subscriptions
    );
  }

  interface ProductIdsListener {

    void onProductIds(List<String> skuList);
  }

  interface PurchaseUpdateListener {

    /**
     * Gets the updated purchases together with purchaseVerificationErrorSkuList, a second list of
     * SKU ids.
     */
    void onPurchasesUpdated(List<StorePurchase> purchases, List<String> purchaseVerificationErrorSkuList);
  }

  interface QueryListener {

    void onError(BillingErrorCode errorCode);

    void onProductsFound(List<StorePurchase> products);
  }

  interface AcknowledgeCallback {

    void onResult(boolean success, String message);
  }

  void acknowledgePurchase(String token, AcknowledgeCallback callback);

  /**
   * Unlike fetchProductDetails, both query methods return their PurchaseInfo list directly. They
   * differ in whether the second argument holds stored purchases or store purchases.
   */
  List<PurchaseInfo> queryProductDetails(
      List<String> skus,
      Collection<PurchaseStore.StoredPurchase> skuType
  );

  List<PurchaseInfo> queryPurchaseDetails(
      List<String> skus,
      Collection<StorePurchase> skuType
  );

  void fetchProductDetails(
      @NonNull List<String> managedProducts,
      @NonNull List<String> subscriptions,
      @NonNull ProductDetailsCallback callback
  );

  void launchPurchaseFlow(@NonNull Activity activity, @NonNull ProductType type, @NonNull String skuId);

  /**
   * Set the listener of purchase updates.
   *
   * @param listener
   *     Purchase listener
   */
  void setPurchaseListener(@NonNull PurchaseUpdateListener listener);

  /**
   * Set the listener of querying products.
   *
   * @param listener
   *     Query listener
   */
  void setQueryListener(QueryListener listener);

  void setRestoreListener(@NonNull ProductIdsListener listener);

  /**
   * Set the callback for errors.
   */
  void setErrorListener(ErrorCallback listener);
}
