/*
 * Starts a placement by asking the PlacementController to request it, then passing the resulting
 * PlacementRequest, with the activity and close behaviour, to PageContainerLauncher.launch.
 * Whether a placement is already started is read from the controller's current placement. A
 * repeated key is ignored, and a different key throws while one is active.
 */
package app.navigation;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import app.torvera.DynamicConfigSyncManager;
import app.screen.container.PageContainerLauncher;
import placement.PlacementController;
import placement.PlacementRequest;

public final class PlacementStarterImpl implements PlacementStarter {

    private final DynamicConfigSyncManager configurationSync;

    private final PlacementController layerManager;

    private final PageContainerLauncher pageManager;


    public PlacementStarterImpl(
            final DynamicConfigSyncManager dynamicConfigurationSynchronizationManager,
            final PlacementController layerPlacementManager,
            final PageContainerLauncher pageManagerInternal
    ) {
        Intrinsics.checkNotNullParameter(dynamicConfigurationSynchronizationManager, "dynamicConfigurationSynchronizationManager");
        Intrinsics.checkNotNullParameter(layerPlacementManager, "layerPlacementManager");
        Intrinsics.checkNotNullParameter(pageManagerInternal, "pageManagerInternal");
        this.configurationSync = dynamicConfigurationSynchronizationManager;
        this.layerManager = layerPlacementManager;
        this.pageManager = pageManagerInternal;
    }

    @Override
    public void startPlacement(
            final Activity activity,
            final String placementKey,
            final PlacementStarter.CloseBehaviour closeActionBehaviour
    ) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(placementKey, "placementKey");
        Intrinsics.checkNotNullParameter(closeActionBehaviour, "closeActionBehaviour");
        // Read once, so the comparison and the error message use the same key.
        final String startedPlacementKey = getStartedPlacementKey();
        // A matching key returns silently: with "home" started, starting "home" again launches
        // nothing and ignores the new activity and close behaviour.
        if (Intrinsics.areEqual(startedPlacementKey, placementKey)) {
            return;
        }
        // With "home" started, requesting "promo" throws here, before the controller or launcher
        // is touched.
        if (startedPlacementKey != null) {
            throw new IllegalStateException(
                    "You are starting the placement \"" + placementKey
                            + "\" but the placement \"" + startedPlacementKey
                            + "\" is already started. Check the "
                            + "getStartedPlacementKey() method."
            );
        }
        final PlacementRequest placementRequest = this.layerManager.requestPlacement(placementKey);
        this.pageManager.launch(activity, placementRequest, closeActionBehaviour);
    }

    /**
     * Null when the controller holds no placement; startPlacement proceeds only in that case, or
     * returns early on a matching key.
     */
    public String getStartedPlacementKey() {
        final PlacementRequest placement = this.layerManager.getPlacement();
        return placement != null ? placement.getPlacementKey() : null;
    }
}
