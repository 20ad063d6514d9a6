/*
 * Contract for starting the controller and for requesting, reading and dismissing a placement.
 */
package placement;

public interface PlacementController {
    void start();

    void dismissPlacement();
    PlacementRequest requestPlacement(String placementKey);

    PlacementRequest getPlacement();
}
