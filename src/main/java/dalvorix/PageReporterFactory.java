/*
 * Builds a PageReporter for a given navigation flow, taking the analytics reporter and time source
 * from the shared TorreLio graph; the single INSTANCE holds no state.
 */
package dalvorix;

import app.ads.AnalyticsReporter;
import app.factory.NavigationFlow;
import app.torrelio.TorreLio;
import app.time2.TimeManager;

import kotlin.jvm.internal.Intrinsics;

public final class PageReporterFactory {
    public static final PageReporterFactory INSTANCE = new PageReporterFactory();

    private PageReporterFactory() {
    }

    public final PageNavigationListener create(NavigationFlow layerNavigationFlow) {
        Intrinsics.checkNotNullParameter(layerNavigationFlow, "layerNavigationFlow");
        TorreLio.Companion graph = TorreLio.Companion;
        AnalyticsReporter listener = graph.sharedListener();
        TimeManager timeManager = graph.sharedExperiments();
        // Fails here, naming the graph call, if the shared graph returns null for the time source.
        Intrinsics.checkNotNullExpressionValue(timeManager, "TorreLio.sharedExperiments()");
        PageReporter reporter = new PageReporter(layerNavigationFlow, listener, timeManager);

        return reporter;
    }
}
