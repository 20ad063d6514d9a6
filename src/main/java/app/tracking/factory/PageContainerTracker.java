/*
 * Turns page container visibility, navigation flow changes and page scrolls into analytics
 * reports. start() registers three listeners: activity lifecycle callbacks on the Application, a
 * flow listener on the NavigationManager and a page observer on the PageContainerNotifier. Each
 * listener reads the current flow from the NavigationManager, builds a PageContainerLayer through
 * createPageInfo and then calls the AnalyticsReporter. The lifecycle callbacks keep
 * resumedActivityIds up to date, and the flow listener reads that set to decide whether a page
 * container is on screen. Nothing is reported until start() has run.
 */
package app.tracking.factory;

import app.ads.AnalyticsReporter;
import app.factory.NavigationFlow;
import app.factory.NavigationManager;
import app.time2.TimeManager;
import app.ui.scroll.PageContainerNotifier;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity;

import dynamic.config.DynamicConfiguration.PageContainer;
import dynamic.config.DynamicConfiguration.PageContainerWithMovingPages;
import dynamic.config.DynamicConfiguration.SinglePageContainer;

import java.util.HashSet;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class PageContainerTracker implements AssetTracker {

    private final Application application;
    private final NavigationManager layerNavigationFlowManager;
    private final AnalyticsReporter listener;
    private final PageContainerNotifier pageContainerHorizontalMultiPagesManager;
    private final TimeManager timeManager;

    /**
     * Hash codes of PageContainerActivity instances that are between resume and pause. When the
     * set is empty, onFlowChanged reports nothing.
     */
    private final HashSet<Integer> resumedActivityIds = new HashSet<>();
    /**
     * Set by start() so that repeated calls register each listener only once.
     */
    private boolean attached = false;

    public PageContainerTracker(
            Application application,
            NavigationManager layerNavigationFlowManager,
            AnalyticsReporter listener, PageContainerNotifier pageContainerHorizontalMultiPagesManager,
            TimeManager timeManager
    ) {
        this.application = application;
        this.layerNavigationFlowManager = layerNavigationFlowManager;
        this.listener = listener;
        this.pageContainerHorizontalMultiPagesManager = pageContainerHorizontalMultiPagesManager;
        this.timeManager = timeManager;
    }

    /**
     * Only the pause and resume callbacks do anything, and both ignore activities that are not a
     * PageContainerActivity.
     */
    private Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (!(activity instanceof PageContainerActivity)) {
                    return;
                }
                // The id is removed before the null checks below, so the set stays correct even
                // when no report can be built.
                resumedActivityIds.remove(activity.hashCode());
                PageContainer pageContainer = ((PageContainerActivity) activity).getPageContainer();
                // A missing container, current flow, layer data or layer ends the callback
                // quietly, with no report.
                if (pageContainer == null) return;

                NavigationFlow flow = layerNavigationFlowManager.getCurrentFlow();
                if (flow == null) return;

                AnalyticsReporter.AllLayersData allLayersData = flow.getAllLayersData();
                if (allLayersData == null) return;

                AnalyticsReporter.PageContainerLayer layer = createPageInfo(pageContainer);
                if (layer == null) return;

                listener.reportPageContainerOpened(allLayersData, layer);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (!(activity instanceof PageContainerActivity)) {
                    return;
                }
                // Added before the early returns, for the same reason the pause callback removes
                // the id first.
                resumedActivityIds.add(activity.hashCode());
                PageContainer pageContainer = ((PageContainerActivity) activity).getPageContainer();
                if (pageContainer == null) return;

                NavigationFlow flow = layerNavigationFlowManager.getCurrentFlow();
                if (flow == null) return;

                AnalyticsReporter.AllLayersData allLayersData = flow.getAllLayersData();
                if (allLayersData == null) return;

                AnalyticsReporter.PageContainerLayer layer = createPageInfo(pageContainer);
                if (layer == null) return;

                listener.reportPageContainerClosed(allLayersData, layer);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }
        };
    }

    /**
     * The flow passed in is not used. The listener reads the manager's current flow and reports
     * against that flow's starting page container, but only while at least one page container
     * activity is resumed.
     */
    private NavigationManager.FlowListener createLayerNavigationListener() {
        return new NavigationManager.FlowListener() {
            @Override
            public void onFlowChanged(NavigationFlow navigationFlow) {
                NavigationFlow currentFlow = layerNavigationFlowManager.getCurrentFlow();
                if (currentFlow == null) return;

                if (resumedActivityIds.isEmpty()) {
                    // No page container activity is resumed
                    return;
                }
                // A page container activity is still visible
                AnalyticsReporter.AllLayersData allLayersData = currentFlow.getAllLayersData();
                AnalyticsReporter.PageContainerLayer layer = createPageInfo(currentFlow.getStartingPageContainer());
                // createPageInfo returns null only when getCurrentFlow() is null, and the check
                // above has just excluded that.
                Intrinsics.checkNotNull(layer);
                listener.reportPageContainerClosed(
                        allLayersData,
                        layer
                );
            }
        };
    }

    private PageContainerNotifier.PageContainerObserver createPageContainerListener() {
        return new PageContainerNotifier.PageContainerObserver() {

            @Override
            public void onPageSelected(int adapterPosition) {

            }

            @Override
            public void onPageScrolled(PageContainerWithMovingPages pageContainer, int adapterFromPosition, int adapterToPosition) {
                // A from position of -1 means there is no earlier page to describe, so no motion
                // is reported.
                if (adapterFromPosition == -1) return;

                NavigationFlow flow = layerNavigationFlowManager.getCurrentFlow();
                if (flow == null) return;

                AnalyticsReporter.AllLayersData allLayersData = flow.getAllLayersData();
                AnalyticsReporter.PageContainerLayer layer = createPageInfo(pageContainer);
                Intrinsics.checkNotNull(layer);
                // The same from and to positions index both the static page list and the moving
                // page list, so each list needs entries at both positions. One report is sent per
                // list, carrying that list's size and the page UUIDs at the two positions.
                listener.reportPageContainerMotion(
                        allLayersData, layer, adapterToPosition, pageContainer.getStaticPages().size(),
                        pageContainer.getStaticPages().get(adapterFromPosition).getPageUuid(),
                        pageContainer.getStaticPages().get(adapterToPosition).getPageUuid(),
                        AnalyticsReporter.MotionType.STATIC
                );
                listener.reportPageContainerMotion(
                        allLayersData, layer, adapterToPosition, pageContainer.getMovingPages().size(),
                        pageContainer.getMovingPages().get(adapterFromPosition).getPageUuid(),
                        pageContainer.getMovingPages().get(adapterToPosition).getPageUuid(),
                        AnalyticsReporter.MotionType.MOVING
                );
            }

            @Override
            public void onPageScrollEnded() {

            }
        };
    }

    /**
     * Returns null only when there is no current flow. Time spent is measured from the flow's
     * start: a current time of 5000 ms and a flow start of 3200 ms give 1800 ms.
     */
    private AnalyticsReporter.PageContainerLayer createPageInfo(PageContainer pageContainer) {
        NavigationFlow flow = layerNavigationFlowManager.getCurrentFlow();
        if (flow == null) return null;

        String popupUuid = flow.getNavigationPackId();
        String graphUuid = flow.getNavigationGraphId();
        long timeSpent = timeManager.currentTimeMillis() - flow.getFlowStartedTimestampMs();
        String initialPageUuid = flow.getNavigationFlowId();
        String pageContainerUuid = pageContainer.getPageContainerUuid();
        AnalyticsReporter.PageContainerLayer.PageContainerType type;
        // Only these two subtypes are mapped; any other PageContainer subtype throws
        // NoWhenBranchMatchedException.
        if (pageContainer instanceof SinglePageContainer) {
            type = AnalyticsReporter.PageContainerLayer.PageContainerType.SINGLE_PAGE_CONTAINER;
        } else if (pageContainer instanceof PageContainerWithMovingPages) {
            type = AnalyticsReporter.PageContainerLayer.PageContainerType.HORIZONTAL_MULTI_PAGES_CONTAINER;
        } else {
            throw new NoWhenBranchMatchedException();
        }

        return new AnalyticsReporter.PageContainerLayer(
                popupUuid, graphUuid, timeSpent, initialPageUuid, pageContainerUuid, type
        );
    }

    @Override
    public void start() {
        if (attached) return;
        attached = true;
        // A new instance of each listener is built here, after the attached flag is set.
        application.registerActivityLifecycleCallbacks(createLifecycleCallbacks());
        layerNavigationFlowManager.addListener(createLayerNavigationListener());
        pageContainerHorizontalMultiPagesManager.addListener(createPageContainerListener());
    }
}
