package app.screen.container;

import android.app.Activity;

import app.navigation.PlacementStarter;
import placement.PlacementRequest;

/**
 * Opens the page container screen of a placement request, and keeps the listeners that page
 * containers register while they are shown.
 */
public interface PageContainerLauncher {

    void launch(Activity activity, PlacementRequest placementRequest, PlacementStarter.CloseBehaviour closeBehaviour);

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /**
     * Registered by a shown page container for as long as it is shown.
     */
    interface Listener {
    }
}
