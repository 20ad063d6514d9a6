/*
 * Adapts billing and account state to the SDK's `LayerObservable` interface. Listener registration
 * only null-checks and keeps nothing, and `isActive` is fixed at false. The other three queries
 * read live state on every call: the account's auth type, the metrics provider's premium flag and
 * the negated readiness of the billing service.
 */
package app.accountkit;

import app.ads.LayerObservable;

import kotlin.jvm.internal.Intrinsics;

import com.ralvalor.flow.app.FlowApp;
import com.ralvalor.sdk.accountkit.AuthType;
import com.ralvalor.sdk.billingkit.BillingService;

public final class BillingAdapter implements LayerObservable {
    /**
     * Read only by `isConnected`; the other queries go through the service locator and the app
     * graph instead.
     */
    final BillingService billingService;

    BillingAdapter(BillingService billingService) {
        this.billingService = billingService;
    }

    @Override
    public void addListener(LayerObservable.LayerObservableListener listener) {
        // The listener is checked and dropped, so this adapter never calls back the SDK.
        Intrinsics.checkNotNullParameter(listener, "listener");
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void removeListener(LayerObservable.LayerObservableListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
    }

    @Override
    public boolean isPaused() {
        // True only when the current account's auth type is Registered, looked up through
        // `ServiceLocator` on each call.
        return ServiceLocator.Companion.getAccountKit().getAccountManager().getAccountInfo().getAuthType() == AuthType.Registered;
    }

    @Override
    public boolean isReady() {
        return FlowApp.Companion.getGraph().getMetricsProvider().isPremium();
    }

    @Override
    public boolean isConnected() {
        return !billingService.isReady();
    }
}
