package app.navigation;

import android.app.Activity;

/**
 * Starts placements one at a time; a placement key stays started until the controller no longer
 * reports it.
 */
public interface PlacementStarter {

    /**
     * Start the placement identified by the given key.
     *
     * @param activity             The activity requesting this placement.
     * @param placementKey         The key of the placement.
     * @param closeActionBehaviour The action executed when closing the placement.
     * @throws IllegalStateException if another placement is already started.
     */
    void startPlacement(
            Activity activity,
            String placementKey,
            CloseBehaviour closeActionBehaviour
    );

    /**
     * Chooses what happens to the starting activity when the placement page closes.
     */
    enum CloseBehaviour {
        /**
         * Does nothing when the page is closed
         */
        NOTHING,
        /**
         * Finish the activity that started the placement when the page is closed
         */
        FINISH,
        /**
         * Finish the activity and its ancestors when the page is closed
         */
        FINISH_AFFINITY
    }
}
