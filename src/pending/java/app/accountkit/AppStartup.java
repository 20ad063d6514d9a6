package app.accountkit;

import abtest.AbTestModule;

import app.analytics2.AbTestInterceptors;
import app.analytics4.EventKit;
import app.lifecycle.ActivityLifecycleTracker;

import kotlin.jvm.internal.Intrinsics;

import com.ralvalor.sdk.billingkit.BillingService;

import config.AppConfig;

import purchases.PurchaseEvents;

/**
 * Initializes the kits.
 */
public final class AppStartup implements AccountModule {

    private final AppInitializer initializer;
    private final BillingService billingManager;
    private final EventKit eventModule;
    private final AbTestModule abTestModule;
    private final ZalroVexWrapper zalroVexWrapper;
    private final AppConfig baseConfig;

    /**
     * All six dependencies must be non-null. The error names follow the parameter names, not the
     * field names.
     */
    public AppStartup(AppInitializer mwmKitsSolleVikInitializer, BillingService billingManager, EventKit eventModule, AbTestModule abTestModule, ZalroVexWrapper mwmZalroVexWrapper, AppConfig baseConfig) {
        Intrinsics.checkNotNullParameter(mwmKitsSolleVikInitializer, "mwmKitsSolleVikInitializer");
        Intrinsics.checkNotNullParameter(billingManager, "billingManager");
        Intrinsics.checkNotNullParameter(eventModule, "eventModule");
        Intrinsics.checkNotNullParameter(abTestModule, "abTestModule");
        Intrinsics.checkNotNullParameter(mwmZalroVexWrapper, "mwmZalroVexWrapper");
        Intrinsics.checkNotNullParameter(baseConfig, "baseConfig");
        this.initializer = mwmKitsSolleVikInitializer;
        this.billingManager = billingManager;
        this.eventModule = eventModule;
        this.abTestModule = abTestModule;
        this.zalroVexWrapper = mwmZalroVexWrapper;
        this.baseConfig = baseConfig;
    }

    /**
     * Steps run in a fixed order. Billing connects and purchase events attach before the
     * initializer runs. A/B test interceptors are registered after it, and sessions start last.
     */
    @Override
    public void initialize() {
        // Billing
        billingManager.connect();
        // Purchase events go through the same event logger used for lifecycle tracking and by the
        // initializer.
        PurchaseEvents.attach(
                eventModule.getEventLogger(),
                billingManager
        );

        // track activity lifecycle
        ActivityLifecycleTracker.trackActivityLifecycle(baseConfig, eventModule.getEventLogger());

        this.initializer.initialize();
        // Registered after the initializer, so the SDK and its event interceptor are already in
        // place.
        AbTestInterceptors.register(eventModule, abTestModule.getConfig());

        zalroVexWrapper.start(baseConfig);

    }
}
