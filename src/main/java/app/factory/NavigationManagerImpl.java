/*
 * Tracks a single current navigation flow and reports its start, transitions and end to an
 * AnalyticsReporter. startFlow builds a NavigationFlow with a fresh id and timestamp, reports it
 * and makes it current; transition reports a move between two page containers of that flow. After
 * start registers activity lifecycle callbacks, the manager counts live page container activities.
 * When the last finishing one is destroyed with a flow current, it marks the flow ending, reports
 * the end and clears the flow, and listeners are notified through setCurrentFlow.
 */
package app.factory;

import app.ads.AnalyticsReporter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import dynamic.config.DynamicConfiguration;

import kotlin.jvm.internal.Intrinsics;

import app.time2.TimeManager;

import uuid.UuidManager;

import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity;

import java.util.ArrayList;

import placement.PlacementRequest;

public final class NavigationManagerImpl implements NavigationManager {

  private final Application application;
  private final AnalyticsReporter listener;
  private final TimeManager timeManager;
  private final UuidManager uuidManager;
  private final ArrayList<FlowListener> listeners;
  /**
   * Hash codes of page container activities created but not yet destroyed; only when this is empty
   * can a destroyed activity close the flow.
   */
  private final ArrayList<Integer> activeActivityIds;
  private NavigationFlow currentFlow;
  /**
   * Set by endFlow and cleared only by startFlow, so it stays true after the ended flow has been
   * cleared.
   */
  private boolean flowEnding;
  /**
   * Guards start so the lifecycle callbacks are registered at most once.
   */
  private boolean started;

  public NavigationManagerImpl(Application application, AnalyticsReporter listener, TimeManager timeManager, UuidManager uuidManager) {
    Intrinsics.checkNotNullParameter(application, "application");
    Intrinsics.checkNotNullParameter(listener, "listener");
    Intrinsics.checkNotNullParameter(timeManager, "timeManager");
    Intrinsics.checkNotNullParameter(uuidManager, "uuidManager");
    this.application = application;
    this.listener = listener;
    this.timeManager = timeManager;
    this.uuidManager = uuidManager;
    this.listeners = new ArrayList<FlowListener>();
    this.activeActivityIds = new ArrayList<Integer>();
  }

  private Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
    return new Application.ActivityLifecycleCallbacks() {

      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (!(activity instanceof PageContainerActivity)) {
          return;
        }
        activeActivityIds.add(activity.hashCode());
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (!(activity instanceof PageContainerActivity)) {
          return;
        }
        // The Object cast selects ArrayList.remove(Object), removing the matching hash value;
        // without it the int would be treated as an index.
        activeActivityIds.remove((Object) activity.hashCode());

        // The flow ends once the last page container activity finishes
        NavigationFlow flow = currentFlow;
        if (flow == null) return;
        // An activity destroyed without finishing, as in a configuration change that recreates it,
        // must not end the flow.
        if (!((PageContainerActivity) activity).isFinishing()) return;
        if (!activeActivityIds.isEmpty()) return;
        
        // The flow was captured before clearing so its end event can still be reported, and
        // endFlow runs first so isFlowEnding is already true when listeners are notified.
        endFlow();
        listener.reportNavigationFlowEnded(flow.getAllLayersData(), flow.createEvent(timeManager.currentTimeMillis()));
        setCurrentFlow(null);
      }

      @Override
      public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        
      }

      @Override
      public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
      }

      @Override
      public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
      }

      @Override
      public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
      }
    };
  }
  
  /**
   * Skips everything when the new flow equals the current one by value, so setting an equal flow
   * or null over null notifies nobody.
   */
  private void setCurrentFlow(NavigationFlow flow) {
    NavigationFlow previousLayerFlow = this.currentFlow;
    if (Intrinsics.areEqual(previousLayerFlow, flow))
      return;
    
    this.currentFlow = flow;
    for (NavigationManager.FlowListener flowListener : this.listeners) {
      flowListener.onFlowChanged(previousLayerFlow);
    }
  }

  @Override
  public void start() {
    if (this.started)
      return;
    this.started = true;
    application.registerActivityLifecycleCallbacks(this.createLifecycleCallbacks());
  }

  @Override
  public void transition(String fromPageContainerUuid, String toPageContainerUuid) {
    Intrinsics.checkNotNullParameter(fromPageContainerUuid, "fromPageContainerUuid");
    Intrinsics.checkNotNullParameter(toPageContainerUuid, "toPageContainerUuid");
    NavigationFlow flow = this.currentFlow;
    // Precondition: startFlow must have run and the flow must not yet be cleared, otherwise this
    // throws.
    Intrinsics.checkNotNull(flow);
    listener.reportNavigationFlowEvent(flow.getAllLayersData(), flow.createEvent(timeManager.currentTimeMillis()), fromPageContainerUuid, toPageContainerUuid);
  }

  @Override
  public boolean isFlowEnding() {
    return this.flowEnding;
  }

  @Override
  public void startFlow(PlacementRequest placementRequest, String navigationPackId, String navigationGraphId, DynamicConfiguration.PageContainer startingPageContainer) {
    Intrinsics.checkNotNullParameter(placementRequest, "placementRequest");
    Intrinsics.checkNotNullParameter(navigationPackId, "navigationPackId");
    Intrinsics.checkNotNullParameter(navigationGraphId, "navigationGraphId");
    Intrinsics.checkNotNullParameter(startingPageContainer, "startingPageContainer");
    // The start time and the started event's time are separate clock reads, so the reported
    // duration is the small gap between them.
    NavigationFlow flow = new NavigationFlow(new AnalyticsReporter.AllLayersData(placementRequest), navigationPackId, navigationGraphId, timeManager.currentTimeMillis(), uuidManager.generateUuid(), startingPageContainer);
    flowEnding = false;
    listener.reportNavigationFlowStarted(flow.getAllLayersData(), flow.createEvent(timeManager.currentTimeMillis()));
    setCurrentFlow(flow);
  }

  @Override
  public void endFlow() {
    // With no current flow the call is ignored and flowEnding keeps its previous value.
    if (this.currentFlow == null) return;
    this.flowEnding = true;
  }

  @Override
  public void removeListener(FlowListener listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    this.listeners.remove(listener);
  }

  @Override
  public void addListener(FlowListener listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    // Duplicates are skipped, so a listener added twice is called once per change and removed by a
    // single removeListener call.
    if (this.listeners.contains(listener)) return;
    this.listeners.add(listener);
  }

  @Override
  public NavigationFlow getCurrentFlow() {
    return this.currentFlow;
  }
}
