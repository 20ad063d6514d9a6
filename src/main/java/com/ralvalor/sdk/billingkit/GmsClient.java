/*
 * Wraps the Play Billing client so that callers can queue work that needs a live connection.
 * runWhenConnected runs a task at once when connected; otherwise it queues the task and starts a
 * connection. A successful setup drains the queue in order, while a failed one reports an error
 * code to the connection listener and keeps the queue for the next attempt. Purchase updates from
 * the client go to the same connection listener. Only acknowledgeToken goes through the queue; the
 * other calls pass straight to the billing client without waiting for a connection.
 */
package com.ralvalor.sdk.billingkit;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the store's BillingClient: holds its purchase updates and connection failures for one
 * listener, and queues work until the connection is set up (reconnecting after a disconnection).
 */
class GmsClient {

    interface ConnectionListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);

        void onConnectionFailed(StoreBillingManager.BillingErrorCode errorCode);
    }

    interface ResultCallback {
        void onResult(boolean success, String message);
    }

    private final BillingClient billingClient;
    /**
     * Tasks waiting for a successful setup. It is cleared only when setup returns OK, so tasks
     * queued before a failed setup run after a later successful one.
     */
    private final List<Runnable> pending = new ArrayList<>();
    private ConnectionListener connectionListener;
    /**
     * connected and connecting together stop startConnection from opening a second connection
     * while one is live or still being set up.
     */
    private boolean connected;
    private boolean connecting;

    GmsClient(Context context) {
        // The purchases listener reads connectionListener on each update, so setConnectionListener
        // may be called after construction. Updates that arrive while no listener is set are
        // dropped.
        billingClient = BillingClient.newBuilder(context)
                .setListener((result, purchases) -> {
                    if (connectionListener != null) {
                        connectionListener.onPurchasesUpdated(result.getResponseCode(), purchases);
                    }
                })
                .enablePendingPurchases()
                .build();
    }

    void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    void startConnection() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                connecting = false;
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    // The queue is copied and cleared before the tasks run, so a task that adds to
                    // pending during the loop does not disturb the iteration.
                    List<Runnable> queued = new ArrayList<>(pending);
                    pending.clear();
                    for (Runnable runnable : queued) {
                        runnable.run();
                    }
                } else if (connectionListener != null) {
                    // BILLING_UNAVAILABLE maps to SERVICE_UNAVAILABLE, and every other non-OK code
                    // maps to OTHER. Either way connected stays false and the queued tasks stay
                    // queued.
                    connectionListener.onConnectionFailed(
                            result.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                                    ? StoreBillingManager.BillingErrorCode.SERVICE_UNAVAILABLE
                                    : StoreBillingManager.BillingErrorCode.OTHER);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // After a disconnection both flags are false, so the next runWhenConnected starts
                // a new connection. Nothing here reconnects on its own.
                connected = false;
                connecting = false;
            }
        });
    }

    void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
            return;
        }
        pending.add(runnable);
        startConnection();
    }

    /** Consumes a bought product, so that it can be bought again. */
    void acknowledgeToken(String purchaseToken, ResultCallback callback) {
        // The callback's message is the token handed back by consumeAsync, not an error text.
        // Success is true only for an OK response code.
        runWhenConnected(() -> billingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                (result, token) -> callback.onResult(
                        result.getResponseCode() == BillingClient.BillingResponseCode.OK, token)));
    }

    BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return billingClient.launchBillingFlow(activity, params);
    }

    void queryProductDetails(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        billingClient.queryProductDetailsAsync(params, listener);
    }

    void queryPurchases(QueryPurchasesParams params, PurchasesResponseListener listener) {
        billingClient.queryPurchasesAsync(params, listener);
    }

    void queryPurchaseHistory(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        billingClient.queryPurchaseHistoryAsync(params, listener);
    }

    void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        billingClient.acknowledgePurchase(params, listener);
    }
}
