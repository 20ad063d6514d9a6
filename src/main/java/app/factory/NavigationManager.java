/*
 * Contract for tracking the app's current navigation flow: starting and ending flows, reporting
 * page container transitions within a flow, and notifying registered FlowListener instances when
 * the current flow changes.
 */
package app.factory;

import dynamic.config.DynamicConfiguration;

import placement.PlacementRequest;

public interface NavigationManager {

  void start();
  
  void transition(String fromPageContainerUuid, String toPageContainerUuid);

  boolean isFlowEnding();

  void startFlow(PlacementRequest placementRequest, String navigationPackId, String navigationGraphId, DynamicConfiguration.PageContainer startingPageContainer);

  void endFlow();

  void removeListener(FlowListener listener);

  void addListener(FlowListener listener);

  NavigationFlow getCurrentFlow();
  
  interface FlowListener {
    void onFlowChanged(NavigationFlow flow);
  }
}
