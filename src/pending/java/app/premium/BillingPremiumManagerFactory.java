package app.premium;

import kotlin.jvm.internal.Intrinsics;

import app.accountkit.ServiceLocator;
import com.ralvalor.sdk.billingkit.BillingService;

/**
 * Creates the {@link PremiumManager} using the billing service.
 */
public final class BillingPremiumManagerFactory {

    public final PremiumManager create() {
        // The billing service comes from the shared service locator, so every manager created here
        // observes the same service.
        final BillingService billingManager = ServiceLocator.Companion.getBillingModule().getBillingService();
        Intrinsics.checkNotNullExpressionValue(billingManager, "MwmKitsGraph.getBillingModule().billingManager");
        final PremiumManager premiumManagerCreation = new BillingPremiumManager(billingManager);
        return premiumManagerCreation;
    }
}
