/*
 * Turns page open and close events into analytics records. Each callback builds a PageLayer from
 * the navigation flow's pack, graph and flow ids, the time elapsed since the flow started, and the
 * page's container id, id and capabilities. It then passes that layer and all of the flow's layer
 * data to the analytics reporter. The flow is read when the event fires, so the record reflects
 * its state at that moment.
 */
package dalvorix;

import app.ads.AnalyticsReporter;
import app.factory.NavigationFlow;
import app.time2.TimeManager;

import kotlin.jvm.internal.Intrinsics;

public final class PageReporter implements PageNavigationListener {
    private final NavigationFlow navigationFlow;
    private final AnalyticsReporter listener;
    private final TimeManager timeManager;

    public PageReporter(NavigationFlow layerNavigationFlow,
                        AnalyticsReporter listener,
                        TimeManager timeManager) {
        Intrinsics.checkNotNullParameter(layerNavigationFlow, "layerNavigationFlow");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(timeManager, "timeManager");
        this.navigationFlow = layerNavigationFlow;
        this.listener = listener;
        this.timeManager = timeManager;
    }

    @Override
    public void reportPageOpened(PageNavigationListener.PageInfo page) {
        Intrinsics.checkNotNullParameter(page, "page");
        // Elapsed time is now minus the flow start, e.g. now 15000 ms and start 12000 ms gives
        // 3000 ms.
        AnalyticsReporter.PageLayer layer = new AnalyticsReporter.PageLayer(
                this.navigationFlow.getNavigationPackId(),
                this.navigationFlow.getNavigationGraphId(),
                this.timeManager.currentTimeMillis() - this.navigationFlow.getFlowStartedTimestampMs(),
                this.navigationFlow.getNavigationFlowId(),
                page.getContainerUuid(),
                page.getUuid(),
                page.getCapabilities()
        );
        this.listener.reportPageShown(this.navigationFlow.getAllLayersData(), layer);
    }

    @Override
    public void reportPageClosed(PageNavigationListener.PageInfo page) {
        Intrinsics.checkNotNullParameter(page, "page");
        // Built the same way as on open, so with an unchanged flow the two records for one page
        // differ only in elapsed time and in the reporter method called.
        AnalyticsReporter.PageLayer layer = new AnalyticsReporter.PageLayer(
                this.navigationFlow.getNavigationPackId(),
                this.navigationFlow.getNavigationGraphId(),
                this.timeManager.currentTimeMillis() - this.navigationFlow.getFlowStartedTimestampMs(),
                this.navigationFlow.getNavigationFlowId(),
                page.getContainerUuid(),
                page.getUuid(),
                page.getCapabilities()
        );
        this.listener.reportPageClosed(this.navigationFlow.getAllLayersData(), layer);
    }
}
