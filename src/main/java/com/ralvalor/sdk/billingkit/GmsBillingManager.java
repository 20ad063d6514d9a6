/*
 * Adapts the Play Billing client, reached through GmsClient, to StoreBillingManager. It connects,
 * queries product details and owned purchases, launches purchase flows, restores subscription
 * history and acknowledges purchases. Most client calls go through runWhenConnected. Every client
 * response is reposted to the main looper through mainHandler before any listener or shared
 * counter is touched. Purchase updates and failures fan out to the registered QueryListeners, and
 * acknowledgement failures go to the ErrorCallbacks. connect() must be called to install the
 * update listener and start the connection.
 */
package com.ralvalor.sdk.billingkit;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import billing.NullChecks;
import billing.PurchaseInfo;
import billing.StorePurchase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/* package */ class GmsBillingManager implements StoreBillingManager {
    /**
     * Created in the constructor on the main looper, so every client callback reposted through it
     * runs on the main thread whatever thread the client used.
     */
    private final Handler mainHandler;
    private final GmsClient billingClient;

    /**
     * Receive purchase updates through notifyPurchases and every failure through notifyFailure;
     * setQueryListener keeps out entries already present by equals.
     */
    private final List<QueryListener> purchaseListeners = new ArrayList<>();
    /**
     * Receives only failures to acknowledge a purchase, through notifyError.
     */
    private final List<ErrorCallback> errorListeners = new ArrayList<>();

    /* package */ GmsBillingManager(GmsClient billingClient) {
        this.billingClient = billingClient;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void connect() {
        // Installed before startConnection so purchase updates and connection failures from the
        // very start reach the query listeners.
        billingClient.setConnectionListener(createPurchaseUpdateListener());
        billingClient.startConnection();
    }

    @Override
    public void setQueryListener(QueryListener queryListener) {
        // Registering the same listener twice has no effect; contains compares by equals.
        if (purchaseListeners.contains(queryListener)) {
            return;
        }
        purchaseListeners.add(queryListener);
    }

    @Override
    public void setPurchaseListener(@NonNull PurchaseUpdateListener listener) {
        // Both listeners report to the same caller listener; the isSubs flag decides whether the
        // second argument to onPurchasesUpdated carries the skus or an empty list.
        final PurchasesResponseListener subsListener = createPurchasesListener(true, listener);
        final PurchasesResponseListener inAppListener = createPurchasesListener(false, listener);

        final Runnable runnable = () -> {
            updatePurchasedProducts(inAppListener, subsListener);
        };

        billingClient.runWhenConnected(runnable);
    }

    @Override
    public void acknowledgePurchase(String purchaseToken, AcknowledgeCallback callback) {
        // Adapts the GmsClient result to the caller's callback and reposts it so the caller is
        // answered on the main thread.
        final GmsClient.ResultCallback acknowledgeCallback = new GmsClient.ResultCallback() {
            @Override
            public void onResult(boolean success, String error) {
                mainHandler.post(() -> notifyCallback(callback, success, error));
            }

            private static void notifyCallback(AcknowledgeCallback callback, boolean success, String error) {
                callback.onResult(success, error);
            }
        };
        billingClient.acknowledgeToken(purchaseToken, acknowledgeCallback);
    }

    /**
     * Builds one PurchaseInfo per stored purchase, flagged when its sku appears in productId and
     * carrying its quantity; an empty validPurchases gives an empty list.
     */
    @Override
    public List<PurchaseInfo> queryProductDetails(List<String> productId, Collection<PurchaseStore.StoredPurchase> validPurchases) {
        NullChecks.checkNotNull(validPurchases);
        final List<PurchaseInfo> purchaseInfos = new ArrayList<>();

        for (PurchaseStore.StoredPurchase storedPurchase : validPurchases) {
            final String productIdentifier = storedPurchase.getSku();
            final String token = storedPurchase.getToken();
            final int qty = storedPurchase.getQuantity();
            final PurchaseInfo purchaseInfo = new PurchaseInfo(productIdentifier, token, productId.contains(productIdentifier), qty);
            purchaseInfos.add(purchaseInfo);
        }
        return purchaseInfos;
    }

    @Override
    public void fetchProductDetails(@NonNull List<String> managedProductIds, @NonNull List<String> subsIds, @NonNull ProductDetailsCallback callback) {
        NullChecks.checkNotNull(managedProductIds);
        NullChecks.checkNotNull(subsIds);
        NullChecks.checkNotNull(callback);

        final List<StoreProductDetails> managedDetails = new ArrayList<>();
        final List<StoreProductDetails> subsDetails = new ArrayList<>();
        // A one-element array so the anonymous callback can decrement it; it holds the number of
        // product-type queries still awaiting a response.
        final int[] nbCalls = new int[1];

        // Example: no managed ids and two subscription ids set the counter to 1, so the only
        // response completes the request; both lists non-empty give 2, and the caller waits for
        // both.
        if (managedProductIds.isEmpty() && subsIds.isEmpty()) {
            nbCalls[0] = 0;
            // Posted rather than called inline, so the caller is answered asynchronously and on
            // the main thread even when no query is made.
            mainHandler.post(() -> callback.onProductDetails(managedDetails, subsDetails));
            return;
        } else if (managedProductIds.isEmpty() || subsIds.isEmpty()) {
            nbCalls[0] = 1;
        } else {
            nbCalls[0] = 2;
        }

        final ProductDetailsCallback continueCallback = new ProductDetailsCallback() {
            @Override
            public void onProductDetails(@NonNull List<StoreProductDetails> managedProduct, @NonNull List<StoreProductDetails> subscription) {
                // Each response arrives on the main thread through handleProductDetails, so
                // decrements never run concurrently; the caller gets one callback with both lists
                // merged.
                nbCalls[0]--;
                managedDetails.addAll(managedProduct);
                subsDetails.addAll(subscription);
                if (nbCalls[0] == 0) {
                    callback.onProductDetails(managedDetails, subsDetails);
                }
            }
        };

        // Subscriptions and managed products are queried separately, one query per product type.
        final Runnable runnable = () -> {
            // queryProductsByType sends one query per non-empty list, which matches the count set
            // above.
            queryProductsByType(subsIds, continueCallback, managedProductIds);
        };

        billingClient.runWhenConnected(runnable);
    }

    @Override
    public void setRestoreListener(@NonNull ProductIdsListener listener) {
        billingClient.runWhenConnected(() -> {
            queryPurchaseHistory(listener);
        });
    }

    @Override
    public void setErrorListener(ErrorCallback onError) {
        if (errorListeners.contains(onError)) {
            return;
        }
        errorListeners.add(onError);
    }

    @Override
    public void launchPurchaseFlow(@NonNull Activity activity, @NonNull ProductType productType, @NonNull String productId) {
        // Defaults to in-app when the switch sets nothing else.
        String productTypeParam = BillingClient.ProductType.INAPP;

        switch (productType) {
            case MANAGED_PRODUCT:
                productTypeParam = BillingClient.ProductType.INAPP;
                break;
            case SUBSCRIPTION:
                productTypeParam = BillingClient.ProductType.SUBS;
        }

        // The details are looked up first because the flow parameters need the ProductDetails
        // object; a missing or mismatched product reports OTHER to the query listeners.
        queryProductDetails(productId, productTypeParam, new ProductQueryCallback() {
            @Override
            public void onFound(final ProductDetails productDetails) {
                final String gmsProductId = productDetails.getProductId();
                final BillingFlowParams.ProductDetailsParams.Builder productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);

                // Products without one-time purchase offer details need an offer token.
                if (productDetails.getOneTimePurchaseOfferDetails() == null) {
                    // getOfferToken prefers a token carried in productId and otherwise chooses
                    // among the subscription offers.
                    String offerToken = getOfferToken(productId, productDetails);
                    productParamsBuilder.setOfferToken(offerToken);
                }

                final List<BillingFlowParams.ProductDetailsParams> productParams = new ArrayList<>();
                productParams.add(productParamsBuilder.build());

                final BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productParams)
                        .build();

                // launchBillingFlow runs on the main thread: inline when already there, otherwise
                // posted.
                final MainThreadRunnable launchBillingFlowRunnable = new MainThreadRunnable() {
                    @Override
                    void execute() {
                        final int responseCode = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();

                        // Handle purchase response
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            // ok no warning needed, the purchase update listener is notified
                            return;
                        }

                        // For ITEM_ALREADY_OWNED the log names the product and, when the product
                        // has no one-time offer, the offer token too; other codes log the raw
                        // response code.
                        String errorMsg;
                        if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            if (productDetails.getOneTimePurchaseOfferDetails() == null) {
                                String offerToken = getOfferToken(productId, productDetails);
                                errorMsg = "User already owns this subscription productId : " + gmsProductId + " | offerToken: " + offerToken;
                            } else {
                                errorMsg = "User already owns this subscription productId : " + gmsProductId;
                            }
                        } else {
                            errorMsg = "An error occurred during purchase, error code : " + responseCode;
                        }
                        Log.e("GmsBillingManager", errorMsg);

                        // Only BILLING_UNAVAILABLE maps to SERVICE_UNAVAILABLE; every other
                        // failure, ITEM_ALREADY_OWNED included, maps to OTHER.
                        final BillingErrorCode errorCode;
                        if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                            errorCode = BillingErrorCode.SERVICE_UNAVAILABLE;
                        } else {
                            errorCode = BillingErrorCode.OTHER;
                        }
                        notifyFailure(errorCode);
                    }
                };

                billingClient.runWhenConnected(launchBillingFlowRunnable);
            }

            @Override
            public void onNotFound() {
                notifyFailure(BillingErrorCode.OTHER);
            }
        });
    }

    /**
     * Same shape as queryProductDetails, except that the fourth PurchaseInfo argument is the
     * purchase state rather than a quantity.
     */
    @Override
    public List<PurchaseInfo> queryPurchaseDetails(List<String> productId, Collection<StorePurchase> validPurchases) {
        NullChecks.checkNotNull(validPurchases);
        final List<PurchaseInfo> purchaseInfos = new ArrayList<>();

        for (StorePurchase storedPurchase : validPurchases) {
            final String productIdentifier = storedPurchase.sku;
            final String token = storedPurchase.purchaseToken;
            final int state = storedPurchase.purchaseState;
            final PurchaseInfo purchaseInfo = new PurchaseInfo(productIdentifier, token, productId.contains(productIdentifier), state);
            purchaseInfos.add(purchaseInfo);
        }
        return purchaseInfos;
    }

    /**
     * Routes purchase updates and connection failures to the query listeners on the main thread.
     */
    private GmsClient.ConnectionListener createPurchaseUpdateListener() {
        return new GmsClient.ConnectionListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                mainHandler.post(() -> handlePurchaseUpdate(purchases, responseCode));
            }

            private void handlePurchaseUpdate(List purchases, int responseCode) {
                Log.d("GmsBillingManager", "onPurchasesUpdated ");
                // Acknowledgement runs for every update, whatever the response code, before
                // listeners are told; acknowledgePurchases returns at once on a null list.
                acknowledgePurchases(purchases);
                // An OK code with a null or empty purchase list falls into the failure branch and
                // is reported as OTHER.
                if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
                    Log.d("GmsBillingManager", "onPurchasesUpdated " + purchases);
                    List<StorePurchase> storePurchases = toPurchases(purchases);
                    notifyPurchases(storePurchases);
                } else {
                    Log.e("GmsBillingManager", "Error while purchasing. Response code: " + responseCode);
                    final BillingErrorCode errorCode;
                    if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                        errorCode = BillingErrorCode.SERVICE_UNAVAILABLE;
                    } else {
                        errorCode = BillingErrorCode.OTHER;
                    }
                    notifyFailure(errorCode);
                }
            }

            @Override
            public void onConnectionFailed(BillingErrorCode billingErrorCode) {
                Log.e("GmsBillingManager", "Connection to play store has failed.");
                mainHandler.post(() -> handleConnectionFailure(billingErrorCode));
            }

            private void handleConnectionFailure(BillingErrorCode billingErrorCode) {
                notifyFailure(billingErrorCode);
            }
        };
    }

    /**
     * Wraps one product-type query: the callback gets the built details in the list that matches
     * productType and an empty list for the other, which fetchProductDetails then merges.
     */
    private ProductDetailsResponseListener createProductDetailsListener(final ProductDetailsCallback callback, final ProductType productType, final List<String> productIds) {
        return new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult skuDetailsResult, @NonNull List<ProductDetails> skuDetailsList) {
                mainHandler.post(() -> handleProductDetails(productType, productIds, skuDetailsList, callback));
            }

            private void handleProductDetails(ProductType productType, List productIds, List skuDetailsList, ProductDetailsCallback callback) {
                final List<StoreProductDetails> inAppproducts = new ArrayList<>();
                final List<StoreProductDetails> subproducts = new ArrayList<>();
                switch(productType) {
                    case MANAGED_PRODUCT:
                        inAppproducts.addAll(buildProductDetails(productIds, skuDetailsList));
                        break;
                    case SUBSCRIPTION:
                        subproducts.addAll(buildProductDetails(productIds, skuDetailsList));
                        break;
                }
                callback.onProductDetails(inAppproducts, subproducts);
            }
        };
    }

    private PurchasesResponseListener createPurchasesListener(boolean isSubs, @NonNull PurchaseUpdateListener listener) {
        return new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult purchasesResult, @NonNull List<Purchase> purchases) {
                mainHandler.post(() -> handlePurchases(purchases, isSubs, listener));
            }

            private void handlePurchases(List purchases, boolean isSubs, PurchaseUpdateListener listener) {
                // The caller is told before acknowledgement starts; for in-app queries the sku
                // list argument is empty.
                final List<StorePurchase> storePurchases = toPurchases(purchases);
                listener.onPurchasesUpdated(storePurchases, isSubs ? StorePurchase.getSkus(storePurchases) : new ArrayList<>());
                acknowledgePurchases(purchases);
            }
        };
    }

    /**
     * Restore reads only the subscription purchase history; in-app records are not requested.
     */
    private void queryPurchaseHistory(ProductIdsListener productIdsListener) {

        final QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        billingClient.queryPurchaseHistory(params, (result, purchases) -> onPurchaseHistory(productIdsListener, result, purchases));
    }

    /**
     * Collects the product ids of all the purchase history records, or an empty list on failure.
     */
    private static void notifyPurchaseHistory(BillingResult billingResult, List purchaseHistoryRecordList, ProductIdsListener productIdsListener) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchaseHistoryRecordList != null) {
            final List<String> productIds = new ArrayList<>();
            // A record can list several products and all of them are added, so a product bought
            // more than once appears more than once.
            for (PurchaseHistoryRecord purchaseHistoryRecord : (List<PurchaseHistoryRecord>) purchaseHistoryRecordList) {
                productIds.addAll(purchaseHistoryRecord.getProducts());
            }
            productIdsListener.onProductIds(productIds);
        } else {
            productIdsListener.onProductIds(new ArrayList<>());
        }
    }

    /**
     * Each non-empty list triggers one query, and each response calls callback exactly once with
     * the built details.
     */
    private void queryProductsByType(List subsIds, final ProductDetailsCallback callback, List managedProductIds) {
        if (!subsIds.isEmpty()) {
            // Each subscription id is reduced to its product id by SkuParser before querying; the
            // managed ids below are sent unchanged.
            final List<String> cleanedSkuIds = new ArrayList<>();
            for (String subsId : (List<String>) subsIds) {
                cleanedSkuIds.add(SkuParser.extractProductId(subsId));
            }

            final List<QueryProductDetailsParams.Product> productParams = new ArrayList<>();
            for (String productId : cleanedSkuIds) {
                QueryProductDetailsParams.Product param =
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build();
                productParams.add(param);
            }

            final QueryProductDetailsParams skuDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productParams)
                    .build();

            // The original ids are passed so that product details can be matched back to them.
            final ProductDetailsResponseListener listener = createProductDetailsListener(callback, ProductType.SUBSCRIPTION, subsIds);
            billingClient.queryProductDetails(skuDetailsParams, listener);
        }

        if (!managedProductIds.isEmpty()) {
            final List<QueryProductDetailsParams.Product> productParams = new ArrayList<>();
            for (String productId : (List<String>) managedProductIds) {
                QueryProductDetailsParams.Product param =
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build();
                productParams.add(param);
            }
            final QueryProductDetailsParams skuDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productParams)
                    .build();
            // Managed ids are passed as queried, so matchProductId finds them directly.
            final ProductDetailsResponseListener listener = createProductDetailsListener(callback, ProductType.MANAGED_PRODUCT, managedProductIds);
            billingClient.queryProductDetails(skuDetailsParams, listener);
        }
    }

    /**
     * The two queries are issued back to back, and the caller's listener is invoked once per
     * response in whatever order they arrive.
     */
    private void updatePurchasedProducts(PurchasesResponseListener inAppListener, PurchasesResponseListener subsListener) {
        Log.d("GmsBillingManager", "updatePurchasedProducts -> run ");
        final QueryPurchasesParams subsParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        final QueryPurchasesParams inAppParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        billingClient.queryPurchases(inAppParams, inAppListener);
        billingClient.queryPurchases(subsParams, subsListener);
    }

    /**
     * Returns the token that SkuParser finds in productId; otherwise it chooses among the
     * subscription offers, and throws IllegalStateException for non-subscription products or for
     * products with no offers.
     */
    @NonNull
    private static String getOfferToken(@NonNull String productId, @NonNull ProductDetails skuDetails) {
        final String offerToken = SkuParser.extractOfferToken(productId);
        if (offerToken != null) {
            return offerToken;
        }

        final String productType = skuDetails.getProductType();
        if (!BillingClient.ProductType.SUBS.equals(productType)) {
            throw new IllegalStateException("Only subscription should be handle by this method. sku: " + productId + " | productType: " + productType);
        }

        final List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = skuDetails.getSubscriptionOfferDetails();
        if (subscriptionOfferDetails == null || subscriptionOfferDetails.isEmpty()) {
            throw new IllegalStateException("No subscriptionOfferDetails for the sku: " + productId);
        }

        // Inspects all the offer details to choose the one with the most pricing phases
        int mostPricingPhases = 0;
        // Starts from the first offer, which is kept when no offer has any phase; the strict
        // comparison keeps the earlier offer on ties, so phase counts 1, 3, 3 select the second
        // offer.
        String bestOfferToken = subscriptionOfferDetails.get(0).getOfferToken();
        for (ProductDetails.SubscriptionOfferDetails subscriptionOffer : subscriptionOfferDetails) {
            int nbPricingPhases = subscriptionOffer.getPricingPhases().getPricingPhaseList().size();
            if (nbPricingPhases > mostPricingPhases) {
                bestOfferToken = subscriptionOffer.getOfferToken();
                mostPricingPhases = nbPricingPhases;
            }
        }

        return bestOfferToken;
    }

    /**
     * Turns each returned ProductDetails into a StoreProductDetails under the caller's original
     * id; a null list gives an empty result, and an unknown product type throws.
     */
    @NonNull
    private List<StoreProductDetails> buildProductDetails(List<String> productIds, List<ProductDetails> skuDetailsList) {
        final List<StoreProductDetails> products = new ArrayList<>();
        if (skuDetailsList == null) {
            return products;
        }

        for (ProductDetails skuDetails : skuDetailsList) {
            final String gmsProductId = skuDetails.getProductId();
            final String productType = skuDetails.getProductType();

            // Falls back to the GMS product id when no requested id matches it.
            String productId = matchProductId(productIds, skuDetails);
            // Variable used in onProductDetails
            final String freeTrialPeriod;
            final String subscriptionPeriod;
            final long priceAmountMicros;
            final String priceCurrencyCode;
            final String price;
            // In-app products take their price straight from the one-time offer and have no trial
            // or billing period.
            if (BillingClient.ProductType.INAPP.equals(productType)) {
                final ProductDetails.OneTimePurchaseOfferDetails offerDetails = skuDetails.getOneTimePurchaseOfferDetails();
                if (offerDetails == null) {
                    throw new IllegalStateException("Null oneTimePurchaseOfferDetails for productId: " + gmsProductId);
                }
                freeTrialPeriod = null;
                subscriptionPeriod = null;
                priceAmountMicros = offerDetails.getPriceAmountMicros();
                price = offerDetails.getFormattedPrice();
                priceCurrencyCode = offerDetails.getPriceCurrencyCode();
            } else if (BillingClient.ProductType.SUBS.equals(productType)) {
                // These defaults survive when no offer matches the chosen token: zero micros,
                // empty price and currency, and null periods.
                String freeTrialIsoPeriod = null;
                long maxPriceMicros = 0;
                String bestPrice = "";
                String bestCurrency = "";

                String bestSubscriptionPeriod = null;

                final List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = skuDetails.getSubscriptionOfferDetails();
                if (subscriptionOfferDetails == null) {
                    throw new IllegalStateException("Null subscriptionOfferDetails for productId: " + gmsProductId);
                }
                // Uses the same offer choice as the purchase flow, so the listed price belongs to
                // the offer that would be bought for the same id.
                final String bestOfferToken = getOfferToken(productId, skuDetails);
                for (final ProductDetails.SubscriptionOfferDetails offer : subscriptionOfferDetails) {
                    final String offerToken = offer.getOfferToken();
                    if (!offerToken.equals(bestOfferToken)) {
                        continue;
                    }
                    final ProductDetails.PricingPhases pricingPhases = offer.getPricingPhases();
                    for (ProductDetails.PricingPhase pricingPhase : pricingPhases.getPricingPhaseList()) {
                        final long costMicros = pricingPhase.getPriceAmountMicros();
                        // The costliest phase sets price, currency and period, with later phases
                        // winning ties; for example, phases 0 micros P1W then 4990000 micros P1M
                        // give 4990000 micros, period P1M and trial P1W.
                        if (costMicros >= maxPriceMicros) {
                            maxPriceMicros = costMicros;
                            bestCurrency = pricingPhase.getPriceCurrencyCode();
                            bestPrice = pricingPhase.getFormattedPrice();
                            bestSubscriptionPeriod = pricingPhase.getBillingPeriod();
                        }
                        // the free trial period is a pricing phase with 0 cost.
                        if (pricingPhase.getPriceAmountMicros() == 0) {
                            // When several phases cost nothing, the last one's billing period is
                            // kept.
                            freeTrialIsoPeriod = pricingPhase.getBillingPeriod();
                        }
                    }
                    // Only the first offer matching the chosen token is used.
                    break;
                }
                freeTrialPeriod = freeTrialIsoPeriod;
                subscriptionPeriod = bestSubscriptionPeriod;
                priceAmountMicros = maxPriceMicros;
                priceCurrencyCode = bestCurrency;
                price = bestPrice;
            } else {
                throw new IllegalStateException("Unknown productType: " + productType);
            }

            final StoreProductDetails sku = new StoreProductDetails(productId, freeTrialPeriod, subscriptionPeriod, priceAmountMicros, price, priceCurrencyCode);
            products.add(sku);
        }

        return products;
    }

    /**
     * Keeps only the first product of each purchase as its sku, together with its token and
     * quantity.
     */
    private List<StorePurchase> toPurchases(List<Purchase> purchases) {
        final List<StorePurchase> storePurchases = new ArrayList<>();
        for (Purchase purchase : purchases) {
            final String sku = purchase.getProducts().get(0);
            final StorePurchase storePurchase = new StorePurchase(sku, purchase.getPurchaseToken(), purchase.getQuantity());
            storePurchases.add(storePurchase);
        }
        return storePurchases;
    }

    /**
     * Called only when an acknowledgement fails.
     */
    private void notifyError(Throwable e) {
        for (ErrorCallback errorCallback : errorListeners) {
            errorCallback.onError(e);
        }
    }

    private void notifyPurchases(List<StorePurchase> storePurchases) {
        for (QueryListener listener : purchaseListeners) {
            listener.onProductsFound(storePurchases);
        }
    }

    /**
     * Failures go to the same QueryListeners that receive purchases, not to the error listeners.
     */
    private void notifyFailure(BillingErrorCode billingErrorCode) {
        for (QueryListener listener : purchaseListeners) {
            listener.onError(billingErrorCode);
        }
    }

    private void onPurchaseHistory(final ProductIdsListener productIdsListener, final BillingResult result, final List list) {
        mainHandler.post(() -> notifyPurchaseHistory(result, list, productIdsListener));
    }

    private void onSingleProductDetails(final ProductQueryCallback productQueryCallback, final String gmsProductId, final BillingResult dsResult, final List productDetailsList) {
        mainHandler.post(() -> notifySingleProductResult(productDetailsList, productQueryCallback, gmsProductId));
    }

    /**
     * A product counts as found only when exactly one is returned and its id equals the requested
     * one; any other count, zero included, is reported as not found.
     */
    private static void notifySingleProductResult(List productDetailsList, ProductQueryCallback productQueryCallback, String gmsProductId) {
        if (productDetailsList.size() != 1) {
            productQueryCallback.onNotFound();
            return;
        }
        final ProductDetails details = (ProductDetails) productDetailsList.get(0);
        if (!gmsProductId.equals(details.getProductId())) {
            productQueryCallback.onNotFound();
        } else {
            productQueryCallback.onFound(details);
        }
    }

    private void querySingleProduct(final ProductQueryCallback productQueryCallback, final String gmsProductId, final QueryProductDetailsParams queryProductDetailsParams) {
        final ProductDetailsResponseListener listener = (dsResult, productDetailsList) -> {
            onSingleProductDetails(productQueryCallback, gmsProductId, dsResult, productDetailsList);
        };
        billingClient.queryProductDetails(queryProductDetailsParams, listener);
    }

    /**
     * Queries a single product by the id that SkuParser extracts, and notifySingleProductResult
     * compares the response against that extracted id.
     */
    private void queryProductDetails(@NonNull String productId, final String billingType, @NonNull final ProductQueryCallback productQueryCallback) {
        final String gmsProductId = SkuParser.extractProductId(productId);
        final List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(gmsProductId)
                        .setProductType(billingType)
                        .build());

        final QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        final Runnable productRunnable = () -> {
            querySingleProduct(productQueryCallback, gmsProductId, queryProductDetailsParams);
        };

        billingClient.runWhenConnected(productRunnable);
    }

    private void acknowledgePurchases(List<Purchase> purchases) {
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            acknowledgePurchase(purchase);
        }
    }

    /**
     * Only purchased, not yet acknowledged purchases are sent; a success is silent and a failure
     * reaches the error listeners.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != BillingClient.PurchaseState.PURCHASED) {
            // Don't acknowledge this purchase, it's either pending, either unspecified.
            return;
        }
        if (purchase.isAcknowledged()) {
            // Already acknowledge purchase
            return;
        }

        final AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        final AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult result) {
                mainHandler.post(() -> handleAcknowledge(result, purchase));
            }

            private void handleAcknowledge(BillingResult result, Purchase purchase) {
                int responseCode = result.getResponseCode();
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    String sku = purchase.getProducts().get(0);
                    String errorMessage = "Failed to acknowledge purchase responseCode: " + responseCode + " sku: " + sku;
                    notifyError(new IllegalStateException(errorMessage));
                }
            }
        };

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
    }

    /**
     * When several requested ids reduce to the same product id, the first in the list wins.
     */
    private String matchProductId(List<String> productIds, ProductDetails skuDetails) {
        String productId = skuDetails.getProductId();
        // Picks the requested id whose extracted product id matches the GMS product id
        for (String extractedProdId : productIds) {
            if (SkuParser.extractProductId(extractedProdId).equals(skuDetails.getProductId())) {
                productId = extractedProdId;
                break;
            }
        }
        return productId;
    }

    /**
     * Runs execute on the main looper: inline when run() is already there, otherwise by posting to
     * a handler created at construction.
     */
    private abstract static class MainThreadRunnable implements Runnable {
        private final Handler handler;
        MainThreadRunnable() {
            handler = new Handler(Looper.getMainLooper());
        }
        abstract void execute();
        @Override
        public final void run() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                execute();
            } else {
                handler.post(this::execute);
            }
        }
    }

    /**
     * Outcome of the single-product lookup that launchPurchaseFlow waits on.
     */
    private interface ProductQueryCallback {
        void onNotFound();
        void onFound(ProductDetails skuDetails);
    }
}
