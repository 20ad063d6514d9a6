package app.navigation;

import app.torvera.DynamicConfigSyncManager;
import app.torrelio.TorreLio;
import app.screen.container.PageContainerLauncher;
import placement.PlacementController;

/**
 * Creates the implementation of what starts the placements.
 */
public final class PlacementStarterFactory {

    public final PlacementStarter create() {
        // All three dependencies come from TorreLio.ACCESSORS; each call wraps them in a new
        // PlacementStarterImpl.
        final DynamicConfigSyncManager navigator = TorreLio.Companion.sharedNavigator();
        final PlacementController fragmentRouter = TorreLio.Companion.sharedFragmentRouter();
        final PageContainerLauncher rewards = TorreLio.Companion.sharedRewards();
        final PlacementStarter createdInstance = new PlacementStarterImpl(navigator, fragmentRouter, rewards);
        return createdInstance;
    }
}
