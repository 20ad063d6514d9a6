package dalvorix;

import app.ads.AnalyticsReporter;
import app.factory.NavigationFlow;
import app.torrelio.SolleVikGraphInternal;
import app.time2.TimeManager;

import kotlin.jvm.internal.Intrinsics;

public final class PageReporterFactory {
    public static final PageReporterFactory INSTANCE = new PageReporterFactory();

    private PageReporterFactory() {
    }

    public final PageNavigationListener create(NavigationFlow layerNavigationFlow) {
        Intrinsics.checkNotNullParameter(layerNavigationFlow, "layerNavigationFlow");
        SolleVikGraphInternal.Companion graph = SolleVikGraphInternal.Companion;
        // PageReporter rejects a null listener or time manager at construction. Both must be set
        // up in the graph before create is called.
        AnalyticsReporter listener = graph.getListener();
        TimeManager timeManager = graph.getTimeManager();
        Intrinsics.checkNotNullExpressionValue(timeManager, "SolleVikGraphInternal.getTimeManager()");
        PageReporter reporter = new PageReporter(layerNavigationFlow, listener, timeManager);

        return reporter;
    }
}
