/*
 * Treats the user as premium whenever the billing service reports any purchased product. A
 * purchases observer registered in the constructor calls onPremiumChanged on every added listener
 * for each purchases update, whatever its content; connection changes are ignored. refresh
 * disconnects the service, and does so only when its initialization state is
 * INITIALIZED_SUCCEEDED.
 */
package app.premium;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.ralvalor.sdk.billingkit.BillingService;
import com.ralvalor.sdk.billingkit.PurchasedProduct;

public final class BillingPremiumManager implements PremiumManager {

    private final BillingService billingManager;

    /**
     * Holds no duplicates, because addListener skips an entry already present by equals.
     */
    private final List<PremiumManager.PremiumListener> listeners;


    public BillingPremiumManager(BillingService billingManager) {
        Intrinsics.checkNotNullParameter(billingManager, "billingManager");
        this.billingManager = billingManager;
        this.listeners = new ArrayList<>();
        billingManager.addPurchasesObserver(createBillingListener());
    }

    private final BillingService.PurchasesObserver createBillingListener() {
        return new BillingService.PurchasesObserver() {

            @Override
            public void onConnectionChanged(boolean connected) {
            }

            @Override
            public void onPurchasesUpdated(List<PurchasedProduct> products) {
                Intrinsics.checkNotNullParameter(products, "products");
                // Listeners receive no arguments; the product list is not passed on.
                for (final PremiumManager.PremiumListener listener : BillingPremiumManager.this.listeners) {
                    listener.onPremiumChanged();
                }
            }
        };
    }

    @Override
    public void addListener(PremiumManager.PremiumListener isPremiumListener) {
        Intrinsics.checkNotNullParameter(isPremiumListener, "isPremiumListener");
        if (!this.listeners.contains(isPremiumListener)) {
            this.listeners.add(isPremiumListener);
        }
    }

    @Override
    public boolean isPremium() {
        Collection collection = this.billingManager.getPurchasedProducts();
        Intrinsics.checkNotNullExpressionValue(collection, "billingManager.purchasedProducts");
        // One purchased product gives true; an empty collection gives false.
        if (!collection.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        // Any other initialization state makes refresh a no-op.
        if (this.billingManager.getState() != BillingService.InitializationState.INITIALIZED_SUCCEEDED) {
            return;
        }
        this.billingManager.disconnect();
    }

    @Override
    public void removeListener(PremiumManager.PremiumListener isPremiumListener) {
        Intrinsics.checkNotNullParameter(isPremiumListener, "isPremiumListener");
        // Removes one entry, which is the only one, because addListener keeps duplicates out.
        if (this.listeners.contains(isPremiumListener)) {
            this.listeners.remove(isPremiumListener);
        }
    }
}
