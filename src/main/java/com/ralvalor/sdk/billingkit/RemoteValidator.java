/*
 * Validates purchases against an HTTP backend and reports the results to callbacks registered
 * through queryPurchaseHistory. acknowledgePurchases builds a JSON body from the PurchaseInfo
 * entries, posts it with OkHttp to an endpoint chosen at construction, parses the returned list
 * and syncs each result into the PurchaseStore. Whenever the request cannot be built, fails, or
 * gets an unusable response, the stored purchases are reported instead, all marked verified.
 * Callbacks run on the main thread, except on the body-building failure path, where they run on
 * the calling thread.
 */
package com.ralvalor.sdk.billingkit;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import billing.BillingHeaders;
import billing.PurchaseInfo;
import app.torrelio.Preconditions;

import store.StoreType;

import logging.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteValidator implements PurchaseHistory {

    private static final MediaType JSON_MEDIA_TYPE =
            MediaType.parse("application/json; charset=utf-8");

    private final BillingConfig config;

    private final OkHttpClient httpClient;

    private final String endpointUrl;

    final PurchaseStore purchaseStorage;

    /**
     * Adds per-purchase fields to the request and turns each validated Purchase into a cache
     * entry.
     */
    final PurchaseMapper mapper;

    final Handler mainHandler;

    private final List<PurchaseHistoryCallback> listeners;

    public RemoteValidator(
            BillingConfig config,
            OkHttpClient httpClient,
            PurchaseStore purchaseStorage,
            PurchaseMapper purchaseMapper) {
        Preconditions.checkNotNull(config);
        Preconditions.checkNotNull(httpClient);
        Preconditions.checkNotNull(purchaseStorage);
        Preconditions.checkNotNull(purchaseMapper);

        this.config = config;
        this.httpClient = httpClient;
        this.purchaseStorage = purchaseStorage;
        this.mapper = purchaseMapper;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listeners = new ArrayList<>();
        // Chosen once, so later changes to the config's store settings do not affect this
        // instance.
        endpointUrl = resolveEndpoint();
    }

    /**
     * Builds the JSON body expected by the backend.
     *
     * @param purchases Purchases for backend to validate
     * @return JSON body
     * @throws JSONException Failed to build a JSON object
     */
    private String buildRequestBody(Collection<PurchaseInfo> purchases) throws JSONException {
        // Top-level keys installation_id, bundle and app_key come from the config and the
        // application's package name, and in_apps holds one object per purchase. Example: one
        // acknowledged purchase with sku s and token t gives in_apps [{sku: s, purchase_token: t,
        // in_app_type: subscription}] plus any mapper extras.
        final JSONObject data = new JSONObject();
        data.put("installation_id", config.getStoreName());
        data.put("bundle", config.getApplication().getPackageName());
        data.put("app_key", config.getAppId());

        final JSONArray purchaseData = new JSONArray();
        for (PurchaseInfo p : purchases) {
            final JSONObject purchase = new JSONObject();
            purchase.put("sku", p.sku);
            purchase.put("purchase_token", p.token);
            // Mapper extras go in before in_app_type, so a mapper key of that name would be
            // overwritten by JSONObject.put.
            mapper.fillJsonExtras(purchase, p);
            purchase.put("in_app_type", p.acknowledged ? "subscription" : "product");
            purchaseData.put(purchase);
        }
        data.put("in_apps", purchaseData);

        return data.toString();
    }

    /**
     * Parses a validation response from the backend.
     *
     * @param purchases Purchases that were validated
     * @param response Backend validation response
     * @return Parsed purchases
     */
    final List<Purchase> parseValidationResponse(
            Response response, Collection<PurchaseInfo> purchases) {
        // The error message is narrowed at each stage, so the logged text names the last stage
        // reached: unsuccessful status, missing body, or a read or parse failure.
        String error = "Fail to verify purchases. Response not successful.";
        if (response.isSuccessful()) {
            error = "Fail to verify purchases. Empty body.";
            final ResponseBody body = response.body();
            if (body != null) {
                error = "fail to parse purchases status from response.";
                try {
                    final String responseString = body.string();
                    final JSONArray productsJson = new JSONArray(responseString);
                    final int productsCount = productsJson.length();

                    final List<Purchase> result = new ArrayList<>();
                    for (int i = 0; i < productsCount; i++) {
                        final JSONObject product = productsJson.getJSONObject(i);
                        // Each element needs sku, purchase_token and is_active; a missing or
                        // mistyped field throws JSONException and the whole response falls back to
                        // stored purchases.
                        final String sku = product.getString("sku");
                        final String token = product.getString("purchase_token");
                        final boolean verified = product.getBoolean("is_active");
                        // State comes from the first submitted purchase with the same SKU; 1 is
                        // kept when the backend returns a SKU that was not submitted.
                        int purchaseState = 1;
                        for (final PurchaseInfo purchase : purchases) {
                            if (purchase.sku.equals(sku)) {
                                purchaseState = purchase.state;
                                break;
                            }
                        }
                        result.add(new Purchase(sku, token, purchaseState, verified));
                    }
                    return result;
                } catch (JSONException | IOException e) {

                }
            }
        }

        Logger.log("TransactionValidator", error);
        // Every failure path ends here: the stored purchases are returned, so listeners still get
        // a result.
        return loadStoredPurchases();
    }

    /**
     * Rebuilds purchases from the persistent store, each marked verified.
     */
    final List<Purchase> loadStoredPurchases() {
        final List<PurchaseStore.StoredPurchase> cached = purchaseStorage.getAll();
        final List<Purchase> result = new ArrayList<>();
        for (PurchaseStore.StoredPurchase purchase : cached) {
            result.add(
                    new Purchase(
                            purchase.getSku(),
                            purchase.getToken(),
                            purchase.getQuantity(),
                            true));
        }
        return result;
    }

    /**
     * Returns the validation endpoint for the configured store.
     *
     * @return Backend endpoint
     */
    private String resolveEndpoint() {
        // HMS selects one pair of hosts and any other store type the other pair; isStoreAvailable
        // then picks the non-dev host over the dev one.
        if (isHuaweiStore()) {
            return config.isStoreAvailable()
                    ? "https://hms.validation-backend.example/validate/standalone/purchase"
                    : "https://dev.hms.validation-backend.example/validate/standalone/purchase";
        }
        return config.isStoreAvailable()
                ? "https://play-store.validation-backend.example/validate/standalone/purchase"
                : "https://dev.play-store.validation-backend.example/validate/standalone/purchase";
    }

    private boolean isHuaweiStore() {
        return config.getStoreConfig() == StoreType.HMS;
    }

    final void notifyValidated(List<Purchase> validated, boolean uiError) {
        for (final PurchaseHistoryCallback listener : listeners) {
            listener.onResult(validated, uiError);
        }
    }

    // Public interface methods.

    @Override
    public void queryPurchaseHistory(PurchaseHistoryCallback listener) {
        // Registration only; a callback already present is not added twice.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    @Override
    public void acknowledgePurchases(final Collection<PurchaseInfo> purchases, final boolean uiError) {
        // With nothing to send no request is made, and the stored purchases are reported on the
        // main thread.
        if (purchases.isEmpty()) {
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            notifyValidated(loadStoredPurchases(), uiError);
                        }
                    });
            return;
        }

        final String requestBody;
        try {
            requestBody = buildRequestBody(purchases);
        } catch (JSONException e) {
            Logger.log("TransactionValidator", "Fail to generate data for purchase verification request.");
            // Reported synchronously on the calling thread, unlike the other paths.
            notifyValidated(loadStoredPurchases(), uiError);
            return;
        }

        final RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, requestBody);
        final Request.Builder request = new Request.Builder().url(endpointUrl).post(body);
        // BillingHeaders adds its headers to the builder before the request is built.
        BillingHeaders.addHeaders(request, config);
        // enqueue runs the call asynchronously, and OkHttp invokes the callback on its own worker
        // thread, not the main thread.
        httpClient
                .newCall(request.build())
                .enqueue(
                        new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                final List<Purchase> result = parseValidationResponse(response, purchases);

                                // The store is updated on the OkHttp thread before listeners are
                                // told: verified results add the mapper's cache entry, the others
                                // remove it. On the fallback path every result is verified, so the
                                // stored entries are added again.
                                for (final Purchase purchase : result) {
                                    final PurchaseStore.StoredPurchase cacheEntry =
                                            mapper.toCacheEntry(purchase, purchases);
                                    if (purchase.isVerified()) {
                                        purchaseStorage.add(cacheEntry);
                                    } else {
                                        purchaseStorage.remove(cacheEntry);
                                    }
                                }

                                // Listeners are notified on the main thread.
                                mainHandler.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                notifyValidated(result, uiError);
                                            }
                                        });
                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A network failure reports the stored purchases and leaves the
                                // store untouched.
                                Logger.log(
                                        "TransactionValidator",
                                        "Subscription verification request failed");
                                mainHandler.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                notifyValidated(loadStoredPurchases(), uiError);
                                            }
                                        });
                            }
                        });
    }
}
