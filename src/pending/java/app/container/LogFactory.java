package app.container;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import app.premium.BillingPremiumManagerFactory;
import app.premium.PremiumManager;

/**
 * Shared supplier for the premium manager holder, built through BillingPremiumManagerFactory on
 * every invoke().
 */
final class LogFactory extends Lambda<PremiumManager>
        implements Function0<PremiumManager> {

    public static final LogFactory INSTANCE = new LogFactory();

    LogFactory() {
        super(0);
    }

    @Override
    public final PremiumManager invoke() {
        // A new factory per call; this class keeps no state.
        return new BillingPremiumManagerFactory().create();
    }
}
