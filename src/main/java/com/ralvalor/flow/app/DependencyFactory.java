/*
 * Assembles the dependencies for the interest screen. It resolves the app container lazily and
 * combines the container's services with ones from the ads SDK companion into one
 * InterestScreenPresenter, which it returns as AppDependencies.
 */
package com.ralvalor.flow.app;

import app.ads.AdsSdk;
import app.container.AppContainer;
import app.container.AppDependencies;
import app.container.InterestScreenPresenter;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DependencyFactory {
    /**
     * The Kotlin lazy runs FlowAppInitializer on the first getValue and caches the container, so
     * every later flowApp() call returns that same instance.
     */
    private final Lazy flowAppLazy = LazyKt.lazy(FlowAppInitializer.INSTANCE);

    private final AppContainer flowApp() {
        return (AppContainer) flowAppLazy.getValue();
    }

    public final AppDependencies createDependencies() {
        AdsSdk.Companion companion = AdsSdk.Companion;

        // Each call builds a fresh presenter, and the argument order must match its constructor.
        return new InterestScreenPresenter(
                flowApp().getAnalyticsEvents(),
                flowApp().getReminderManager(),
                companion.getOnBoardingManager(),
                flowApp().getRemoteConfig(),
                flowApp().getPlaybackTracker(),
                flowApp().getStringManager(),
                companion.getMetrics(),
                companion.getPreferences(),
                flowApp().getSessionStarter(),
                flowApp().getUserProfileStore(),
                flowApp().getMetricsProvider(),
                flowApp().getFlowStateAbTest(),
                flowApp().getFlowStateManager(),
                flowApp().getBelsaLin()
        );
    }
}
