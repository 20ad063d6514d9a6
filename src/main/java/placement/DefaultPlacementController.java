/*
 * Tracks one placement request at a time and, once the dynamic configuration is synchronized,
 * starts the navigation flow mapped to the request's placement key. requestPlacement stores the
 * request and reports it. The flow then starts either when a fresh PageContainerActivity is
 * created while the configuration is already synchronized, or when the sync listener sees
 * SYNCHRONIZED; an IDLE status reports the placement as closed instead. The flow listener drops
 * the request once no flow is running. start() must run before any of these callbacks can fire,
 * and every analytics report carries the milliseconds elapsed since the request.
 */
package placement;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ads.AnalyticsReporter;
import app.torvera.DynamicConfigSyncManager;
import app.factory.NavigationFlow;
import app.factory.NavigationManager;
import app.time2.TimeManager;
import uuid.UuidManager;

import kotlin.jvm.internal.Intrinsics;

import dynamic.config.DynamicConfiguration;

import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity;

import kotlin.collections.MapsKt;

public final class DefaultPlacementController implements PlacementController {
    private final Application application;
    private final DynamicConfigSyncManager synchronizationManager;
    private final NavigationManager layerNavigationFlowManager;
    private final AnalyticsReporter listener;
    private final UuidManager uuidManager;
    private final TimeManager timeManager;
    /**
     * Guards against registering the lifecycle, sync and flow listeners twice; none of them is
     * ever removed.
     */
    private boolean started;
    /**
     * Set by requestPlacement, replaced by any later request, and cleared only by the flow
     * listener; dismissPlacement leaves it in place.
     */
    private PlacementRequest currentPlacement;

    public DefaultPlacementController(
            Application application,
            DynamicConfigSyncManager dynamicConfigSyncManager,
            NavigationManager navigationManager,
            AnalyticsReporter analyticsReporter,
            UuidManager uuidManager,
            TimeManager timeManager) {

        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(dynamicConfigSyncManager, "dynamicConfigurationSynchronizationManager");
        Intrinsics.checkNotNullParameter(navigationManager, "layerNavigationFlowManager");
        Intrinsics.checkNotNullParameter(analyticsReporter, "listener");
        Intrinsics.checkNotNullParameter(uuidManager, "uuidManager");
        Intrinsics.checkNotNullParameter(timeManager, "timeManager");

        this.application = application;
        this.synchronizationManager = dynamicConfigSyncManager;
        this.layerNavigationFlowManager = navigationManager;
        this.listener = analyticsReporter;
        this.uuidManager = uuidManager;
        this.timeManager = timeManager;
    }private final Application.ActivityLifecycleCallbacks createActivityLifecycleCallbacks(){
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(bundle, "outState");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                // Only a freshly created page container may start the requested placement
                if (!(activity instanceof PageContainerActivity)) {
                    return;
                }
                // A non-null bundle means the activity is being recreated from saved state, so no
                // new flow is started for it.
                if (bundle != null) {
                    return;
                }
                // A flow is already in progress
                if (layerNavigationFlowManager.getCurrentFlow() != null) {
                    return;
                }
                PlacementRequest placementRequest = currentPlacement;
                if (placementRequest == null) {
                    return;
                }
                // Any other status leaves the request pending; the sync listener picks it up when
                // the status changes later.
                DynamicConfigSyncManager.SyncStatus status = synchronizationManager.getSyncStatus();
                switch (status) {
                    case SYNCHRONIZED:
                        onSynchronized(placementRequest);
                        return;
                    default:
                        break;
                }

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }
        };
    }
    private final DynamicConfigSyncManager.SyncListener createSynchronizationListener(){
        return new DynamicConfigSyncManager.SyncListener() {
            @Override
            public void onStatusChanged(DynamicConfigSyncManager.SyncStatus syncStatus) {
                // The passed status is only checked for null; the branch below uses the manager's
                // current status.
                Intrinsics.checkNotNullParameter(syncStatus, "previousStatus");
                PlacementRequest placementRequest = currentPlacement;

                if (placementRequest == null) {
                    return;
                }

                DynamicConfigSyncManager.SyncStatus status = synchronizationManager.getSyncStatus();

                switch (status) {
                    case SYNCHRONIZED:
                        onSynchronized(placementRequest);
                        return;
                    // Only reports the placement as closed; currentPlacement is kept, so a later
                    // SYNCHRONIZED status can still start its flow.
                    case IDLE:
                        onIdleSynchronized(placementRequest);
                        return;
                    default:
                        break;
                }
            }
        };
    }
    private final NavigationManager.FlowListener createLayerListener(){
        return new NavigationManager.FlowListener() {
            @Override
            public void onFlowChanged(NavigationFlow navigationFlow) {
                // The placement is over once no flow is running anymore
                if (layerNavigationFlowManager.getCurrentFlow() == null) {
                    // A change to another non-null flow keeps the current request.
                    currentPlacement = null;
                }

            }
        };
    }

    /**
     * Elapsed time is now minus the request time, for example 12500 - 10000 = 2500 ms.
     */
    private final void onIdleSynchronized(PlacementRequest placementRequest) {
        long timeSpentLookingAtPlacementMs = timeManager.currentTimeMillis() - placementRequest.getRequestTimestampMs();
        listener.reportPlacementClosed(
                new AnalyticsReporter.AllLayersData(placementRequest),
                new AnalyticsReporter.PlacementLayer(timeSpentLookingAtPlacementMs));
    }

    private final void onSynchronized(PlacementRequest placementRequest) {
        // A flow is already in progress
        if (layerNavigationFlowManager.getCurrentFlow() != null) {
            return;
        }
        DynamicConfiguration configuration = synchronizationManager.getStorageData();
        // Throws NullPointerException if the manager reports synchronized but holds no
        // configuration.
        Intrinsics.checkNotNull(configuration);
        long timeSpentLookingAtPlacementMs = timeManager.currentTimeMillis() - placementRequest.getRequestTimestampMs();
        listener.reportPlacementFilled(
                new AnalyticsReporter.AllLayersData(placementRequest),
                new AnalyticsReporter.PlacementLayer(timeSpentLookingAtPlacementMs));
        DynamicConfiguration.NavigationPack navigationPack = configuration.getNavigationPack();
        // MapsKt.getValue throws NoSuchElementException when the key has no graph, and by that
        // point the filled report has already been sent.
        DynamicConfiguration.NavigationGraph navigationGraph = (DynamicConfiguration.NavigationGraph) MapsKt.getValue(
                navigationPack.getPlacementKeyToNavigationGraph(), placementRequest.getPlacementKey());
        String navigationAreaUuid = navigationGraph.getUuid();
        // The flow opens at the graph's root page container, resolved from the same configuration
        // snapshot.
        layerNavigationFlowManager.startFlow(
                placementRequest,
                navigationPack.getNavigationPackId(),
                navigationAreaUuid,
                configuration.getPageContainer(navigationGraph.getRootPageContainerUuid()));
    }

    /**
     * Safe to call repeatedly: only the first call registers the lifecycle, sync and flow
     * listeners.
     */
    @Override
    public void start() {
        if (started) {
            return;
        }
        started = true;
        application.registerActivityLifecycleCallbacks(createActivityLifecycleCallbacks());
        synchronizationManager.addListener(createSynchronizationListener());
        layerNavigationFlowManager.addListener(createLayerListener());
    }

    /**
     * Throws when nothing has been requested. It only reports a failure and does not clear the
     * request, so a later synchronization can still start its flow.
     */
    @Override
    public void dismissPlacement() {
        PlacementRequest placementRequest = getPlacement();
        if (placementRequest == null) {
            throw new IllegalStateException("No placement has been requested. See requestPlacement()");
        }
        long timeSpentLookingAtPlacementMs = timeManager.currentTimeMillis() - placementRequest.getRequestTimestampMs();
        listener.reportPlacementFailed(
                new AnalyticsReporter.AllLayersData(placementRequest),
                new AnalyticsReporter.PlacementLayer(timeSpentLookingAtPlacementMs));
    }

    /**
     * Overwrites any earlier request without reporting it. It does not start a flow itself: that
     * happens through activity creation or the sync listener. The requested report always carries
     * 0 elapsed ms.
     */
    @Override
    public PlacementRequest requestPlacement(String placementKey) {
        Intrinsics.checkNotNullParameter(placementKey, "placementKey");
        PlacementRequest placementRequest = new PlacementRequest(uuidManager.generateUuid(), placementKey, timeManager.currentTimeMillis());
        currentPlacement = placementRequest;
        listener.reportPlacementRequested(
                new AnalyticsReporter.AllLayersData(placementRequest),
                new AnalyticsReporter.PlacementLayer(0L));
        return placementRequest;
    }

    @Override
    public PlacementRequest getPlacement() {
        // Null before the first request and after the flow listener has cleared it.
        return currentPlacement;
    }
}
