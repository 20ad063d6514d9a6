/*
 * Keeps a page container screen in step with two sources, the dynamic configuration sync status
 * and the current navigation flow, and reports the screen's lifecycle to analytics.
 * computeScreenState maps both sources to one PageStatus. Two listeners built in the constructor
 * recompute that status on each notification and push it to the screen only when the old and new
 * results differ. onVisibilityChanged registers the listeners, sets the custom UI and pushes the
 * current status, and onDestroy unregisters them. Close, retry and permission results are handed
 * on to the screen, the placement controller, the sync manager and the permission requester.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity;

import android.app.Activity;

import app.ads.AnalyticsReporter;

import dynamic.config.DynamicConfiguration;

import app.torvera.DynamicConfigSyncManager;

import java.util.Objects;

import app.factory.NavigationFlow;
import app.factory.NavigationManager;

import app.navigation.PlacementStarter;

import pagecontainer.PageContainerUserAction;
import pagecontainer.PageContainerViewListener;

import permission.PermissionRequester;

import placement.PlacementController;
import placement.PlacementRequest;

import app.route.Route;

public final class PageContainerActivityCallbacks implements PageContainerUserAction {
    private final PageContainerViewListener screen;
    private final DynamicConfigSyncManager dynamicConfigurationSynchronizationManager;
    private final PageContainerExtra extra;
    private final NavigationManager layerNavigationFlowManager;
    private final PlacementController layerPlacementManager;
    private final AnalyticsReporter listener;
    private final PermissionRequester permissionManager;
    private final Route pageContainerCustomUi;
    /**
     * Kept as fields so the exact instances passed to addListener in onVisibilityChanged are the
     * ones passed to removeListener in onDestroy.
     */
    private final DynamicConfigSyncManager.SyncListener dynamicConfigurationListener;
    private final NavigationManager.FlowListener layerNavigationListener;

    public PageContainerActivityCallbacks(
            PageContainerViewListener screen,
            DynamicConfigSyncManager dynamicConfigurationSynchronizationManager,
            PageContainerExtra extra,
            NavigationManager layerNavigationFlowManager,
            PlacementController layerPlacementManager,
            AnalyticsReporter listener,
            PermissionRequester permissionManager,
            Route pageContainerCustomUi
    ) {
        this.screen = screen;
        this.dynamicConfigurationSynchronizationManager = dynamicConfigurationSynchronizationManager;
        this.extra = extra;
        this.layerNavigationFlowManager = layerNavigationFlowManager;
        this.layerPlacementManager = layerPlacementManager;
        this.listener = listener;
        this.permissionManager = permissionManager;
        this.pageContainerCustomUi = pageContainerCustomUi;
        // Created after every other field is assigned, since the listeners' callbacks read the
        // sync manager, the navigation manager and extra.
        this.dynamicConfigurationListener = createDynamicConfigurationListener();
        this.layerNavigationListener = createLayerNavigationListener();
    }

    /**
     * Parameters of the page container screen.
     */
    public static final class PageContainerExtra {
        /**
         * equals accepts null here, but hashCode calls its hashCode directly, so it must be
         * non-null whenever the extra is hashed; closeActionBehaviour has the same rule.
         */
        private final PlacementRequest placementRequest;
        /**
         * Null when the screen is opened for a placement rather than an explicit container;
         * computeScreenState then looks the container up by placement key, and hashCode counts
         * null as 0.
         */
        private final String pageContainerUuid;
        private final PlacementStarter.CloseBehaviour closeActionBehaviour;

        public PageContainerExtra(
                PlacementRequest placementRequest,
                String pageContainerUuid,
                PlacementStarter.CloseBehaviour closeActionBehaviour
        ) {
            this.placementRequest = placementRequest;
            this.pageContainerUuid = pageContainerUuid;
            this.closeActionBehaviour = closeActionBehaviour;
        }

        public final PlacementStarter.CloseBehaviour getCloseActionBehaviour() {
            return closeActionBehaviour;
        }

        public final String getPageContainerUuid() {
            return pageContainerUuid;
        }

        public final PlacementRequest getPlacementRequest() {
            return placementRequest;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof PageContainerExtra)) {
                return false;
            }
            PageContainerExtra otherExtra = (PageContainerExtra) other;
            if (!Objects.equals(placementRequest, otherExtra.placementRequest)) {
                return false;
            }
            if (!Objects.equals(pageContainerUuid, otherExtra.pageContainerUuid)) {
                return false;
            }
            // Compared by reference, not with equals.
            return closeActionBehaviour == otherExtra.closeActionBehaviour;
        }

        @Override
        public int hashCode() {
            // Combines the three hashes as ((request * 31) + uuid) * 31 + behaviour; for a request
            // hash of 1, a null uuid and a behaviour hash of 2 this gives (31 + 0) * 31 + 2 = 963.
            int result = placementRequest.hashCode() * 31;
            String uuid = pageContainerUuid;
            return (result + (uuid == null ? 0 : uuid.hashCode())) * 31 + closeActionBehaviour.hashCode();
        }

        @Override
        public String toString() {
            return "Extra(placementRequest=" + placementRequest + ", pageContainerUuid=" + pageContainerUuid
                    + ", closeActionBehaviour=" + closeActionBehaviour + ")";
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // Each report carries a fresh AllLayersData built from the placement request, plus the
        // container uuid or an empty string when there is none.
        listener.reportActivityEvent(getScreenInfo(), reportedPageContainerUuid(), activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        listener.reportActivityLaunched(getScreenInfo(), reportedPageContainerUuid(), activity);
        // The launch event is reported on every pause, but the screen is disabled only while the
        // flow manager reports the current flow as ending.
        if (layerNavigationFlowManager.isFlowEnding()) {
            screen.setScreenEnabled(false);
        }
    }


    @Override
    public void onRequestPermissionsResult(
            Activity activity,
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // Results are forwarded unchanged; this class keeps no permission state of its own.
        permissionManager.onRequestPermissionsResult(
                activity,
                requestCode,
                permissions,
                grantResults
        );
    }

    @Override
    public void onCloseRequested() {
        // The close is reported with the placement key before the screen receives the configured
        // close behaviour, which the screen then applies.
        listener.reportKeyValueEvent(
                getScreenInfo(),
                extra.getPlacementRequest().getPlacementKey(),
                reportedPageContainerUuid()
        );
        screen.setCloseActionBehaviour(extra.getCloseActionBehaviour());
    }

    /**
     * The reporter takes no null: a screen opened for a placement (no explicit container) reports
     * an empty uuid.
     */
    private String reportedPageContainerUuid() {
        return Objects.toString(extra.getPageContainerUuid(), "");
    }

    private AnalyticsReporter.AllLayersData getScreenInfo() {
        return new AnalyticsReporter.AllLayersData(extra.getPlacementRequest());
    }

    private DynamicConfigSyncManager.SyncListener createDynamicConfigurationListener() {
        return new DynamicConfigSyncManager.SyncListener() {
            @Override
            public void onStatusChanged(DynamicConfigSyncManager.SyncStatus previousStatus) {
                // The old status pairs the previous sync status with the current flow, and the new
                // one pairs the current sync status with the same flow, so only the sync change is
                // weighed. For SYNCHRONIZING to SYNCHRONIZED with no flow yet, both sides are
                // Loading and the screen is not touched.
                PageStatus previousScreenStatus =
                        computeScreenState(previousStatus, layerNavigationFlowManager.getCurrentFlow());
                PageStatus newScreenStatus =
                        computeScreenState(dynamicConfigurationSynchronizationManager.getSyncStatus(), layerNavigationFlowManager.getCurrentFlow());
                boolean isStateChanged = !Objects.equals(previousScreenStatus, newScreenStatus);
                if (isStateChanged) {
                    refreshFromListener();
                }
            }
        };
    }

    private void refreshFromListener() {
        updateScreen();
    }

    private NavigationManager.FlowListener createLayerNavigationListener() {
        return new NavigationManager.FlowListener() {
            @Override
            public void onFlowChanged(NavigationFlow flow) {
                // Here the sync status is held fixed, and the flow passed in is compared with the
                // flow the manager currently reports; the screen is refreshed only if the two give
                // different statuses.
                PageStatus newScreenStatus =
                        computeScreenState(dynamicConfigurationSynchronizationManager.getSyncStatus(), flow);
                PageStatus previousScreenStatus =
                        computeScreenState(dynamicConfigurationSynchronizationManager.getSyncStatus(), layerNavigationFlowManager.getCurrentFlow());
                boolean isStateChanged = !Objects.equals(newScreenStatus, previousScreenStatus);
                if (isStateChanged) {
                    refreshFromListener();
                }
            }
        };
    }

    // Maps the synchronization status and the current flow to the state shown by the screen.
    private PageStatus computeScreenState(
            DynamicConfigSyncManager.SyncStatus status,
            NavigationFlow flow
    ) {
        // IDLE maps to Error and SYNCHRONIZING to Loading. SYNCHRONIZED maps to Loaded once a flow
        // and stored configuration exist. Any other status value throws IllegalStateException.
        PageStatus pageStatus;
        switch (status) {
            case IDLE:
                pageStatus = PageStatus.Error.INSTANCE;
                break;
            case SYNCHRONIZING:
                pageStatus = PageStatus.Loading.INSTANCE;
                break;
            case SYNCHRONIZED: {
                // A finished sync with no flow yet still shows Loading, and this returns before
                // the configuration is read. So does a past SYNCHRONIZED status read while a new
                // sync runs (the stored configuration is not handed out then).
                if (flow == null || dynamicConfigurationSynchronizationManager.getStorageData() == null) {
                    return PageStatus.Loading.INSTANCE;
                }
                DynamicConfiguration.PageContainer pageContainer;
                // An explicit page container uuid wins over the lookup by placement key.
                if (extra.getPageContainerUuid() != null) {
                    pageContainer = Objects.requireNonNull(dynamicConfigurationSynchronizationManager.getStorageData())
                            .getPageContainer(extra.getPageContainerUuid());
                } else {
                    pageContainer = Objects.requireNonNull(dynamicConfigurationSynchronizationManager.getStorageData())
                            .getPageContainerForPlacement(extra.getPlacementRequest().getPlacementKey());
                }
                // Loaded holds the placement request, the flow and whichever page container the
                // lookup returned.
                pageStatus = new PageStatus.Loaded(extra.getPlacementRequest(), flow, pageContainer);
                break;
            }
            default:
                throw new IllegalStateException();
        }
        return pageStatus;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // isVisible is not read. Each call registers both listeners, installs the custom UI and
        // pushes the status computed now, so the screen gets a state even before any listener
        // fires.
        dynamicConfigurationSynchronizationManager.addListener(dynamicConfigurationListener);
        layerNavigationFlowManager.addListener(layerNavigationListener);
        screen.setPageContainerCustomUi(pageContainerCustomUi);
        refreshPageState();
    }

    private void refreshPageState() {
        updateScreen();
    }

    private void updateScreen() {
        // Unlike the listeners, this sets the state without comparing it with the previous one.
        PageStatus newState = computeScreenState(dynamicConfigurationSynchronizationManager.getSyncStatus(), layerNavigationFlowManager.getCurrentFlow());
        screen.setScreenState(newState);
    }

    @Override
    public void onRetryClicked() {
        // The placement is dismissed first, then a sync is requested with the retry reason; the
        // status changes this causes reach the screen through the sync listener.
        layerPlacementManager.dismissPlacement();
        dynamicConfigurationSynchronizationManager.requestSynchronization(DynamicConfigSyncManager.SyncReason.RETRY_BUTTON_CLICKED);
    }

    @Override
    public void onDestroy() {
        // Removes the same listener instances added in onVisibilityChanged, so the managers no
        // longer hold references to them.
        dynamicConfigurationSynchronizationManager.removeListener(dynamicConfigurationListener);
        layerNavigationFlowManager.removeListener(layerNavigationListener);
    }
}
