/*
 * Coordinates in-app billing: it connects a store billing client, sends store purchases to two
 * PurchaseHistory validators, and keeps an in-memory map of purchased products that observers and
 * purchase listeners are told about. connect() must run first; it moves the state from IDLE to
 * INITIALIZING, registers a SkuUpdateListener with each validator and hooks query, error and
 * restore listeners on the client. Purchases found by the client become PurchaseInfo sets that
 * dispatchPurchases splits between the validators. Each validator's answer comes back through
 * SkuUpdateListener into onValidationComplete, which notifies listeners, marks the kit initialized
 * and stores the purchases in the map. The restore callback and verified acknowledgements lead to
 * syncPurchases, which clears the map and rebuilds it from the client's next purchase update
 * merged with the persistent PurchaseStore; in test mode purchases are simulated locally after a
 * delay.
 */
package com.ralvalor.sdk.billingkit;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import billing.BillingStore;
import billing.ProductType;
import billing.PurchaseInfo;
import billing.StorePurchase;
import app.torrelio.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class BillingKitImpl implements BillingService {

    private final StoreBillingManager billingClient;

    /**
     * Validator for managed products; it also receives the empty list when dispatchPurchases has
     * nothing to send, so one validation round still comes back.
     */
    private final PurchaseHistory productValidator;
    /**
     * Receives the PurchaseInfo entries that dispatchPurchases classes as subscriptions, based on
     * productTypes and each entry's acknowledged flag.
     */
    private final PurchaseHistory subscriptionValidator;

    /**
     * Details store consulted through getSubscriptionDetails and getProductDetails, which
     * SkuUpdateListener uses to decide which purchased SKUs still need a details query.
     */
    private final BillingStore inventory;

    /**
     * Main-looper handler, used here only to delay the simulated purchase in test mode.
     */
    private final Handler mainHandler;

    /** Maps product id to purchase data. */
    private final Map<String, PurchasedProduct> purchases;

    /**
     * Receive per-purchase, error and onComplete callbacks; addPurchaseListener rejects
     * duplicates.
     */
    private final List<PurchaseListener> purchaseListeners;

    /**
     * Observers told about purchase map snapshots and connection changes; addPurchasesObserver
     * rejects duplicates.
     */
    private final List<PurchasesObserver> stateListeners;

    /**
     * Only whether this contains SUBSCRIPTION matters, in dispatchPurchases.
     */
    private final List<SkuType> productTypes;

    /**
     * Persistent store of validated purchases: loaded into the map at construction, merged in on
     * each purchase update, and an entry is removed after a verified acknowledgement.
     */
    private final PurchaseStore purchaseCache;

    /**
     * Built in a field initializer, so it exists before the constructor body runs; connect()
     * registers it with the client.
     */
    private final StoreBillingManager.QueryListener clientListener = createClientListener();

    private final StoreBillingManager.ErrorCallback errorListener = createErrorListener();

    /**
     * When true, launchPurchaseFlow never contacts the store and simulatePurchase produces the
     * result.
     */
    private final boolean testMode;

    /**
     * connect() acts only in IDLE, so its setup runs at most once per instance.
     */
    private InitializationState state = InitializationState.IDLE;

    BillingKitImpl(
            StoreBillingManager billingClient,
            PurchaseHistory subscriptionValidator,
            PurchaseHistory productValidator,
            BillingStore inventory,
            PurchaseStore purchaseCache,
            List<SkuType> productTypes,
            boolean testMode) {

        // Every collaborator is required; testMode is the only argument left unchecked.
        Preconditions.checkNotNull(billingClient);
        Preconditions.checkNotNull(productValidator);
        Preconditions.checkNotNull(subscriptionValidator);
        Preconditions.checkNotNull(inventory);
        Preconditions.checkNotNull(productTypes);
        Preconditions.checkNotNull(purchaseCache);

        this.billingClient = billingClient;
        this.productValidator = productValidator;
        this.subscriptionValidator = subscriptionValidator;
        this.inventory = inventory;
        this.productTypes = productTypes;
        this.purchaseCache = purchaseCache;
        this.testMode = testMode;

        // Bound to the main looper, so the delayed simulation runs on the UI thread whatever
        // thread started it.
        mainHandler = new Handler(Looper.getMainLooper());
        purchases = new HashMap<>();
        stateListeners = new ArrayList<>();
        purchaseListeners = new ArrayList<>();

        // Seeds the map from the persistent store; no observer is notified because none can be
        // registered yet.
        restoreCachedPurchases();
    }

    /**
     * Client errors are forwarded to every PurchaseListener's onError; observers are not told.
     */
    private StoreBillingManager.ErrorCallback createErrorListener() {
        return new StoreBillingManager.ErrorCallback() {
            @Override
            public void onError(@NonNull Throwable error) {
                notifyError(error);
            }
        };
    }

    /**
     * Fakes a completed purchase 3500 ms later on the main thread: listeners get onPurchased with
     * the details flag false (empty details list) and the startup flag true, the map gains the
     * fake entry and observers are notified, then observers see the connection as up. The state
     * does not change and nothing reaches the persistent store.
     */
    private void simulatePurchase(final String productId) {

        final int validationMiliseconds = 3500;
        mainHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        final PurchaseHistory.Purchase purchase =
                                PurchaseHistory.Purchase.createFakePurchase(productId);
                        final List<PurchaseHistory.Purchase> purchases =
                                Collections.singletonList(purchase);
                        notifyPurchaseUpdates(purchases, new ArrayList<String>(), true);
                        cachePurchases(purchases);
                        notifyConnectionChanged(true);
                    }
                },
                validationMiliseconds);
    }

    /**
     * Linear scan of the in-memory map; returns null when no entry holds this token.
     */
    private PurchasedProduct findPurchaseByToken(String token) {
        for (PurchasedProduct purchase : purchases.values()) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    /**
     * Indexes the persistent store by SKU; when two entries share a SKU, the later one in getAll()
     * order wins.
     */
    private Map<String, PurchaseStore.StoredPurchase> indexCachedPurchases() {
        final List<PurchaseStore.StoredPurchase> cached = purchaseCache.getAll();
        final Map<String, PurchaseStore.StoredPurchase> index = new HashMap<>();
        for (PurchaseStore.StoredPurchase purchase : cached) {
            index.put(purchase.getSku(), purchase);
        }
        return index;
    }

    /**
     * True only when every requested SKU appears among the returned product or subscription SKUs;
     * an empty request list gives true. Example: requested [a, b] with products [a] and
     * subscriptions [] returns false because b is missing.
     */
    private static boolean allSkusKnown(
            @NonNull List<String> requestedSkus,
            @NonNull List<StoreProductDetails> products,
            @NonNull List<StoreProductDetails> subscriptions) {
        final List<String> known = new ArrayList<>();
        for (StoreProductDetails p : products) {
            known.add(p.getSku());
        }
        for (StoreProductDetails s : subscriptions) {
            known.add(s.getSku());
        }
        for (String sku : requestedSkus) {
            if (!known.contains(sku)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs after resolveProduct: null details, meaning the SKU matched neither kind or matched
     * both, reports the connection as down to observers and starts no flow.
     */
    private void launchPurchaseFlow(
            Activity activity, String productId, StoreProductDetails details, ProductType type) {
        if (details == null) {
            notifyConnectionChanged(false);
            return;
        }
        switch (type) {
            case MANAGED_PRODUCT:
                billingClient.launchPurchaseFlow(
                        activity, StoreBillingManager.ProductType.MANAGED_PRODUCT, productId);
                break;
            case SUBSCRIPTION:
                billingClient.launchPurchaseFlow(
                        activity, StoreBillingManager.ProductType.SUBSCRIPTION, productId);
                break;
            // Any other ProductType starts nothing and reports nothing.
            default:
                /* Unknown product */
                break;
        }
    }

    /**
     * Receives the client's details lists, updates the inventory, then answers the caller: a
     * partial answer, where any requested SKU is missing, becomes onFailure with no details at
     * all.
     */
    private void onPurchasesResolved(
            List requestedSkus,
            ProductQueryCallback callback,
            List productDetails,
            List subscriptionDetails) {
        inventory.removeProducts((List<StoreProductDetails>) productDetails);
        inventory.addProducts((List<StoreProductDetails>) subscriptionDetails);
        if (allSkusKnown(
                (List<String>) requestedSkus,
                (List<StoreProductDetails>) productDetails,
                (List<StoreProductDetails>) subscriptionDetails)) {
            callback.onProductsLoaded(
                    ManagedProductDetails.fromStoreProductDetailsList(
                            (List<StoreProductDetails>) productDetails),
                    SubscriptionDetails.fromStoreProductDetailsList(
                            (List<StoreProductDetails>) subscriptionDetails));
        } else {
            callback.onFailure();
        }
    }

    /**
     * Maps a single-SKU lookup to a kind: exactly one non-empty list picks its first entry and the
     * matching ProductType, while both empty or both non-empty yield (null, null). Example:
     * products [p] and subscriptions [] resolve to (p, MANAGED_PRODUCT).
     */
    private static void dispatchResolved(
            ProductCallback callback, List productDetails, List subscriptionDetails) {

        final boolean hasProduct = !((List<?>) productDetails).isEmpty();
        final boolean hasSubscription = !((List<?>) subscriptionDetails).isEmpty();
        if (!hasProduct && !hasSubscription) {
            callback.onProductResolved(null, null);
        } else if (hasProduct && hasSubscription) {
            callback.onProductResolved(null, null);
        } else if (hasProduct) {
            final StoreProductDetails details =
                    ((List<StoreProductDetails>) productDetails).get(0);
            callback.onProductResolved(details, ProductType.MANAGED_PRODUCT);
        } else {
            final StoreProductDetails details =
                    ((List<StoreProductDetails>) subscriptionDetails).get(0);
            callback.onProductResolved(details, ProductType.SUBSCRIPTION);
        }
    }

    /**
     * Queries details for the restored subscription SKUs and then calls syncPurchases whether the
     * query fails or succeeds; on success it may set subscriptionActive first.
     */
    private void checkSubscriptionState(List subscriptionSkus) {
        queryProductDetails(
                (List<String>) subscriptionSkus,
                new ProductQueryCallback() {
                    @Override
                    public void onFailure() {
                        syncPurchases();
                    }

                    @Override
                    public void onProductsLoaded(
                            @NonNull List<ManagedProductDetails> products,
                            @NonNull List<SubscriptionDetails> subscriptions) {
                        for (SubscriptionDetails subscription : subscriptions) {
                            if (subscription
                                            .getSku()
                                            .equals(subscription.getSku())
                                    && subscription.getFreeTrial() != 0) {
                                subscriptionActive = true;
                                break;
                            }
                        }
                        syncPurchases();
                    }
                });
    }

    /**
     * Read by isReady(); only checkSubscriptionState writes it, and only ever to true.
     */
    private boolean subscriptionActive = false;

    @Override
    public SubscriptionDetails getSubscriptionDetails(String subscriptionId) {
        return inventory.getProduct(subscriptionId);
    }

    @Override
    public ManagedProductDetails getProductDetails(String productId) {
        return inventory.getSubscription(productId);
    }

    @Override
    public void queryProductDetails(
            @NonNull List<String> productIds, @NonNull ProductQueryCallback callback) {
        // An empty request is answered synchronously with two empty lists and never reaches the
        // client.
        if (productIds.isEmpty()) {
            callback.onProductsLoaded(new ArrayList<>(), new ArrayList<>());
            return;
        }
        // The same id list is passed for both parameters, and the answer goes through
        // onPurchasesResolved, which also updates the inventory.
        billingClient.fetchProductDetails(
                productIds,
                productIds,
                (productDetails, subscriptionDetails) ->
                        onPurchasesResolved(productIds, callback, productDetails, subscriptionDetails));
    }

    @Override
    public void launchPurchaseFlow(@NonNull Activity activity, @NonNull String productId) {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(productId);

        // In test mode no product details are looked up before the simulated purchase.
        if (testMode) {
            simulatePurchase(productId);
            return;
        }

        // The kind of the product decides which client flow is launched, so it is resolved first.
        resolveProduct(
                productId,
                (details, type) -> launchPurchaseFlow(activity, productId, details, type));
    }

    @Override
    public boolean isReady() {
        // Reflects only subscriptionActive, not the initialization state.
        return subscriptionActive;
    }

    @Override
    public void removePurchasesObserver(PurchasesObserver observer) {
        stateListeners.remove(observer);
    }

    @Override
    public void disconnect() {

        // Only a completed initialization is accepted; any other state throws.
        if (state != InitializationState.INITIALIZED_SUCCEEDED) {
            throw new IllegalStateException("BillingKit is not Initialized.");
        }

        // Replaces the client's purchase listener with one that ignores an update unless at least
        // one purchase has a SKU not already in the map.
        billingClient.setPurchaseListener(
                new StoreBillingManager.PurchaseUpdateListener() {
                    @Override
                    public void onPurchasesUpdated(
                            List<StorePurchase> purchases, List<String> allSubscriptionSkus) {
                        final List<StorePurchase> newPurchases = new ArrayList<>();
                        for (StorePurchase purchase : purchases) {
                            if (!BillingKitImpl.this.purchases.containsKey(purchase.sku)) {
                                newPurchases.add(purchase);
                            }
                        }
                        if (newPurchases.isEmpty()) {
                            return;
                        }
                        final Map<String, PurchaseStore.StoredPurchase> cachedIndex =
                                indexCachedPurchases();
                        // All queried purchases, not only the new ones, are merged into the map;
                        // purchase details are asked only for the new ones, and product details
                        // for every cached entry.
                        mergeQueriedPurchases(purchases, cachedIndex);
                        final Set<PurchaseInfo> infos = new HashSet<>();
                        infos.addAll(billingClient.queryPurchaseDetails(allSubscriptionSkus, newPurchases));
                        infos.addAll(
                                billingClient.queryProductDetails(allSubscriptionSkus, cachedIndex.values()));
                        // false marks these results as not from startup, so onValidationComplete
                        // will not report a connection change for them.
                        dispatchPurchases(infos, false);
                    }
                });
    }

    @Override
    public void connect() {
        // Only the first call from IDLE does anything; later calls, including after a failed
        // initialization, return at once.
        if (state != InitializationState.IDLE) {
            return;
        }
        setState(InitializationState.INITIALIZING);

        // Each validator gets its own SkuUpdateListener, so results from either one flow into
        // onValidationComplete.
        productValidator.queryPurchaseHistory(createPurchaseUpdateListener());
        subscriptionValidator.queryPurchaseHistory(createPurchaseUpdateListener());

        billingClient.connect();
        billingClient.setQueryListener(clientListener);
        billingClient.setErrorListener(errorListener);

        // Registers the restore callback that leads to checkSubscriptionState and then a full
        // purchase sync.
        loadPurchaseHistory();
    }

    private StoreBillingManager.QueryListener createClientListener() {
        return new StoreBillingManager.QueryListener() {
            @Override
            public void onError(StoreBillingManager.BillingErrorCode error) {
                // Any client error reports the connection as down; only SERVICE_UNAVAILABLE during
                // INITIALIZING changes state, to the failed state, which also fires onComplete
                // through setState.
                notifyConnectionChanged(false);
                if (state == InitializationState.INITIALIZING
                        && error == StoreBillingManager.BillingErrorCode.SERVICE_UNAVAILABLE) {
                    setState(InitializationState.INITIALIZED_FAILED_SERVICE_UNAVAILABLE);
                }
            }

            @Override
            public void onProductsFound(List<StorePurchase> rawPurchases) {
                // A set keeps entries that are equal under PurchaseInfo.equals only once.
                final Set<PurchaseInfo> purchases = new HashSet<>();
                purchases.addAll(
                        billingClient.queryPurchaseDetails(inventory.getProductIds(), rawPurchases));

                // The startup flag is true here, so the validation result for these purchases will
                // also report the connection as up.
                dispatchPurchases(purchases, true);
            }
        };
    }

    private PurchaseHistory.PurchaseHistoryCallback createPurchaseUpdateListener() {
        return new SkuUpdateListener(this);
    }

    /**
     * Writes into the in-memory map only, keyed by product id so a later purchase of the same id
     * replaces the earlier one, then notifies observers once for the batch, even an empty one.
     */
    private void cachePurchases(List<PurchaseHistory.Purchase> result) {
        for (PurchaseHistory.Purchase purchase : result) {
            final PurchasedProduct purchasedProduct =
                    new PurchasedProduct(
                            purchase.getProductId(),
                            purchase.getPurchaseToken(),
                            purchase.getQuantity(),
                            purchase.isVerified());
            purchases.put(purchase.getProductId(), purchasedProduct);
        }
        notifyPurchasesUpdated();
    }

    /**
     * Repeated validation results do not fire onComplete again; from any other state, the failed
     * one included, this moves to INITIALIZED_SUCCEEDED.
     */
    private void markInitialized() {
        if (state == InitializationState.INITIALIZED_SUCCEEDED) {
            return;
        }

        setState(InitializationState.INITIALIZED_SUCCEEDED);
    }

    @Override
    public InitializationState getState() {
        return state;
    }

    @Override
    public void acknowledgeProduct(@NonNull String purchaseToken, @NonNull ResultCallback callback) {
        Preconditions.checkNotNull(purchaseToken);
        Preconditions.checkNotNull(callback);

        // The token must belong to a purchase in the map; an unknown token throws before the
        // client is called.
        final PurchasedProduct existing = findPurchaseByToken(purchaseToken);
        if (existing == null) {
            throw new IllegalStateException("Unknown purchase token used to consume a product: " + purchaseToken);
        }
        billingClient.acknowledgePurchase(
                purchaseToken,
                new StoreBillingManager.AcknowledgeCallback() {
                    @Override
                    public void onResult(boolean isVerified, String token) {
                        // The caller hears the result first; only a verified acknowledgement
                        // removes the purchase from the persistent store and starts a resync.
                        callback.onResult(isVerified, token);
                        if (isVerified) {
                            // Must run before syncPurchases, which clears the map that
                            // removeCachedPurchase searches for the token.
                            removeCachedPurchase(token);
                            syncPurchases();
                        }
                    }
                });
    }

    @NonNull
    @Override
    public List<PurchasedProduct> getPurchasedProducts() {
        // A new list on each call, so changing it leaves the map untouched.
        return new ArrayList<>(purchases.values());
    }

    @Override
    public void addPurchasesObserver(PurchasesObserver observer) {
        if (!stateListeners.contains(observer)) {
            stateListeners.add(observer);
        }
    }

    @Override
    public void removePurchaseListener(PurchaseListener listener) {
        purchaseListeners.remove(listener);
    }

    @Override
    public void addPurchaseListener(PurchaseListener listener) {
        if (!purchaseListeners.contains(listener)) {
            purchaseListeners.add(listener);
        }
    }

    /**
     * Looks up one SKU as both kinds and hands the answer to dispatchResolved.
     */
    private void resolveProduct(String productId, ProductCallback callback) {
        final List<String> skusToConsume = new ArrayList<>();
        skusToConsume.add(productId);

        billingClient.fetchProductDetails(
                skusToConsume,
                skusToConsume,
                (productDetails, subscriptionDetails) ->
                        dispatchResolved(callback, productDetails, subscriptionDetails));
    }

    /**
     * Callback for resolveProduct; details and type are both null when the SKU could not be tied
     * to exactly one kind.
     */
    private interface ProductCallback {

        void onProductResolved(StoreProductDetails details, ProductType type);
    }

    /**
     * Only registers the restore callback; nothing is read here, and the work runs when the client
     * calls back with subscription SKUs.
     */
    private void loadPurchaseHistory() {
        billingClient.setRestoreListener(
                subscriptionSkus -> checkSubscriptionState(subscriptionSkus));
    }

    /**
     * Expects a purchase with this token in the map, whose product id and quantity rebuild the
     * entry to remove from the persistent store.
     */
    private void removeCachedPurchase(String token) {
        final PurchasedProduct existing = findPurchaseByToken(token);
        final PurchaseStore.StoredPurchase stored =
                new PurchaseStore.StoredPurchase(
                        existing.getProductId(), token, existing.getQuantity());
        purchaseCache.remove(stored);
    }

    /**
     * Rebuilds map entries for queried purchases: a cached entry for the SKU supplies token and
     * quantity and counts as verified, otherwise the store's token is used with quantity 1,
     * unverified. Example: queried x with cached (x, t1, 2) gives (x, t1, 2, true); queried y with
     * token t2 and no cached entry gives (y, t2, 1, false). Observers are notified once at the
     * end.
     */
    private void mergeQueriedPurchases(
            List<StorePurchase> queriedPurchases,
            Map<String, PurchaseStore.StoredPurchase> cachedIndex) {
        for (StorePurchase queried : queriedPurchases) {
            final String productId = queried.sku;
            final PurchaseStore.StoredPurchase cached = cachedIndex.get(productId);
            if (cached != null) {
                final PurchasedProduct purchase =
                        new PurchasedProduct(productId, cached.getToken(), cached.getQuantity(), true);
                purchases.put(productId, purchase);
                continue;
            }
            final PurchasedProduct purchase =
                    new PurchasedProduct(productId, queried.purchaseToken, 1, false);
            purchases.put(productId, purchase);
        }
        notifyPurchasesUpdated();
    }

    /**
     * Every cached entry counts as verified; a later entry for the same SKU replaces an earlier
     * one.
     */
    private void restoreCachedPurchases() {
        final List<PurchaseStore.StoredPurchase> cached = purchaseCache.getAll();
        for (PurchaseStore.StoredPurchase purchase : cached) {
            final String productId = purchase.getSku();
            purchases.put(
                    productId,
                    new PurchasedProduct(
                            productId,
                            purchase.getToken(),
                            purchase.getQuantity(),
                            true));
        }
    }

    /**
     * The map is cleared at once, so getPurchasedProducts returns nothing until the client's next
     * purchase update arrives and is merged; unlike the listener set in disconnect(), this one
     * processes every update.
     */
    private void syncPurchases() {
        purchases.clear();

        billingClient.setPurchaseListener(
                new StoreBillingManager.PurchaseUpdateListener() {

                    @Override
                    public void onPurchasesUpdated(
                            List<StorePurchase> queriedPurchases, List<String> allSubscriptionSkus) {
                        final Map<String, PurchaseStore.StoredPurchase> cachedIndex =
                                indexCachedPurchases();
                        mergeQueriedPurchases(queriedPurchases, cachedIndex);
                        final Set<PurchaseInfo> infos = new HashSet<>();
                        // Purchase details cover every queried purchase and product details cover
                        // every cached entry; both feed one set.
                        infos.addAll(
                                billingClient.queryPurchaseDetails(allSubscriptionSkus, queriedPurchases));
                        infos.addAll(
                                billingClient.queryProductDetails(allSubscriptionSkus, cachedIndex.values()));
                        dispatchPurchases(infos, false);
                    }
                });
    }

    /**
     * Each purchase is reported to every listener; the second argument is true only when its
     * product id is in productsWithDetails, and the last passes the startup flag through.
     */
    private void notifyPurchaseUpdates(
            List<PurchaseHistory.Purchase> result,
            List<String> productsWithDetails,
            boolean includeStartup) {
        for (PurchaseHistory.Purchase purchase : result) {
            for (PurchaseListener listener : purchaseListeners) {
                final String productId = purchase.getProductId();
                listener.onPurchased(
                        productId,
                        productsWithDetails.contains(productId),
                        purchase.getPurchaseToken(),
                        purchase.isVerified(),
                        includeStartup);
            }
        }
    }

    private void notifyPurchasesUpdated() {
        // Every observer receives the same snapshot list, taken before the loop.
        List<PurchasedProduct> purchasedItems = new ArrayList<>(purchases.values());
        for (PurchasesObserver listener : stateListeners) {
            listener.onPurchasesUpdated(purchasedItems);
        }
    }

    private void notifyConnectionChanged(boolean connected) {
        for (PurchasesObserver listener : stateListeners) {
            listener.onConnectionChanged(connected);
        }
    }

    private void notifyError(Throwable error) {
        for (PurchaseListener listener : purchaseListeners) {
            listener.onError(error);
        }
    }

    /**
     * onComplete signals any state change, the failed state included, not only success.
     */
    private void notifyInitialized() {
        for (PurchaseListener listener : purchaseListeners) {
            listener.onComplete();
        }
    }

    /**
     * onComplete fires only when the state actually changes.
     */
    private void setState(InitializationState state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        notifyInitialized();
    }

    /**
     * Returns validator results to the kit, first making sure details are loaded for purchased
     * SKUs so the details flag in onPurchased can be set.
     */
    private static class SkuUpdateListener implements PurchaseHistory.PurchaseHistoryCallback {

        private final BillingKitImpl billingKit;

        SkuUpdateListener(BillingKitImpl billingKit) {
            this.billingKit = billingKit;
        }

        /**
         * A SKU counts as known here only when getSubscriptionDetails returns non-null.
         */
        final List<String> collectKnownSkus(List<PurchaseHistory.Purchase> result) {
            final List<String> known = new ArrayList<>();
            for (PurchaseHistory.Purchase purchase : result) {
                final String sku = purchase.getProductId();
                if (billingKit.getSubscriptionDetails(sku) != null) {
                    known.add(sku);
                }
            }

            return known;
        }

        /**
         * A SKU is unknown when neither details lookup returns anything.
         */
        private List<String> collectUnknownSkus(List<PurchaseHistory.Purchase> result) {
            final List<String> unknown = new ArrayList<>();
            for (PurchaseHistory.Purchase purchase : result) {
                final String sku = purchase.getProductId();
                final SubscriptionDetails productDetails = billingKit.getSubscriptionDetails(sku);
                final ManagedProductDetails subscriptionDetails = billingKit.getProductDetails(sku);
                if (productDetails == null && subscriptionDetails == null) {
                    /* No details are known yet for this SKU. */
                    unknown.add(sku);
                }
            }

            return unknown;
        }

        @Override
        public void onResult(final List<PurchaseHistory.Purchase> result, final boolean uiError) {
            // If every SKU already has details, the result completes at once; otherwise details
            // are queried first.
            final List<String> unknownSkus = collectUnknownSkus(result);
            if (unknownSkus.isEmpty()) {
                billingKit.onValidationComplete(result, collectKnownSkus(result), uiError);
                return;
            }

            // Completion follows whether the query fails or loads, and known SKUs are recomputed
            // afterwards so details the query added to the inventory can count.
            billingKit.queryProductDetails(
                    unknownSkus,
                    new ProductQueryCallback() {

                        @Override
                        public void onFailure() {
                            billingKit.onValidationComplete(result, collectKnownSkus(result), uiError);
                        }

                        @Override
                        public void onProductsLoaded(
                                @NonNull List<ManagedProductDetails> products,
                                @NonNull List<SubscriptionDetails> subscriptions) {
                            billingKit.onValidationComplete(result, collectKnownSkus(result), uiError);
                        }
                    });
        }
    }

    /**
     * Handles each validator result: listeners hear about each purchase, the kit is marked
     * initialized, the map is updated, and the connection is reported up only for startup results.
     * includeStartup is the flag given to dispatchPurchases, returned by the validator as its
     * uiError argument.
     */
    final void onValidationComplete(
            List<PurchaseHistory.Purchase> result, List<String> productsWithDetails, boolean includeStartup) {

        notifyPurchaseUpdates(result, productsWithDetails, includeStartup);
        markInitialized();
        cachePurchases(result);

        if (includeStartup) {
            notifyConnectionChanged(true);
        }
    }

    private void dispatchPurchases(Collection<PurchaseInfo> infos, boolean includeStartup) {
        // Empty input sends an empty list to the product validator only, so one result still comes
        // back.
        if (infos.isEmpty()) {
            productValidator.acknowledgePurchases(new ArrayList<>(), includeStartup);
            return;
        }

        final List<PurchaseInfo> subscriptionInfos = new ArrayList<>();
        final List<PurchaseInfo> productInfos = new ArrayList<>();

        // With SUBSCRIPTION configured, acknowledged entries go to the subscription validator and
        // the rest to the product validator; without it, the split is reversed. Example: types
        // [SUBSCRIPTION] with a acknowledged and b not sends a to subscriptions and b to products.
        for (PurchaseInfo info : infos) {
            /* Purchases whose kind matches the configured subscription support go to the subscription validator. */
            if ((productTypes.contains(SkuType.SUBSCRIPTION) && info.acknowledged)
                    || (!productTypes.contains(SkuType.SUBSCRIPTION) && !info.acknowledged)) {
                subscriptionInfos.add(info);
            } else {
                productInfos.add(info);
            }
        }

        // Both validators are called even with an empty list, so each one answers.
        subscriptionValidator.acknowledgePurchases(subscriptionInfos, includeStartup);
        productValidator.acknowledgePurchases(productInfos, includeStartup);
    }
}
