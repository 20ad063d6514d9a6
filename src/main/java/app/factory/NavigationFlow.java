/*
 * Holds the fixed description of one navigation flow and turns it into timed analytics layer
 * events. The description is its layer data, pack and graph ids, flow id, start time and starting
 * page container. createEvent subtracts the stored start time from a caller-supplied timestamp, so
 * each event carries how long the flow has been active. equals and hashCode cover all six fields,
 * so a caller can compare two flows by value to see whether the current flow really changed.
 */
package app.factory;

import app.ads.AnalyticsReporter;

import dynamic.config.DynamicConfiguration;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationFlow {

  private final AnalyticsReporter.AllLayersData allLayersData;
  private final String navigationPackId;
  private final String navigationGraphId;
  /**
   * Start time in milliseconds; createEvent measures elapsed time from it, so it must come from
   * the same clock as the timestamps passed there.
   */
  private final long flowStartedTimestampMs;
  private final String navigationFlowId;
  private final DynamicConfiguration.PageContainer startingPageContainer;

  /**
   * Every reference argument throws if null; the primitive start time is the only unchecked
   * parameter.
   */
  public NavigationFlow(AnalyticsReporter.AllLayersData allLayersData,
      String navigationPackId,
      String navigationGraphId,
      long flowStartedTimestampMs,
      String navigationFlowId,
      DynamicConfiguration.PageContainer startingPageContainer) {
    Intrinsics.checkNotNullParameter(allLayersData, "allLayersData");
    Intrinsics.checkNotNullParameter(navigationPackId, "navigationPackId");
    Intrinsics.checkNotNullParameter(navigationGraphId, "navigationGraphId");
    Intrinsics.checkNotNullParameter(navigationFlowId, "navigationFlowId");
    Intrinsics.checkNotNullParameter(startingPageContainer, "startingPageContainer");
    this.allLayersData = allLayersData;
    this.navigationPackId = navigationPackId;
    this.navigationGraphId = navigationGraphId;
    this.flowStartedTimestampMs = flowStartedTimestampMs;
    this.navigationFlowId = navigationFlowId;
    this.startingPageContainer = startingPageContainer;
  }

  /**
   * Builds a layer event for the moment timestampMs: a flow started at 1,000 ms and queried at
   * 4,500 ms gives an activation duration of 3,500 ms. Nothing clamps the result, so a timestamp
   * before the start gives a negative duration. The layer data and starting page container are not
   * copied into the event.
   */
  public final AnalyticsReporter.NavigationFlowLayer createEvent(long timestampMs) {
    long activationDurationInMs = timestampMs - this.flowStartedTimestampMs;
    return new AnalyticsReporter.NavigationFlowLayer(this.navigationPackId, this.navigationGraphId, activationDurationInMs, this.navigationFlowId);
  }

  public final AnalyticsReporter.AllLayersData getAllLayersData() {
    return this.allLayersData;
  }

  public final long getFlowStartedTimestampMs() {
    return this.flowStartedTimestampMs;
  }
  
  public final String getNavigationFlowId() {
    return this.navigationFlowId;
  }

  public final String getNavigationGraphId() {
    return this.navigationGraphId;
  }

  /**
   * Value equality over the same six fields that hashCode combines, so equal flows always hash
   * equally.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true;
    if (!(other instanceof NavigationFlow))
      return false;
    NavigationFlow that = (NavigationFlow) other;
    if (!Intrinsics.areEqual(this.allLayersData, that.allLayersData))
      return false;
    if (!Intrinsics.areEqual(this.navigationPackId, that.navigationPackId))
      return false;
    if (!Intrinsics.areEqual(this.navigationGraphId, that.navigationGraphId))
      return false;
    if (this.flowStartedTimestampMs != that.flowStartedTimestampMs)
      return false;
    if (!Intrinsics.areEqual(this.navigationFlowId, that.navigationFlowId))
      return false;
    if (!Intrinsics.areEqual(this.startingPageContainer, that.startingPageContainer))
      return false;
    return true;
  }
  
  public final String getNavigationPackId() {
    return this.navigationPackId;
  }

  public final DynamicConfiguration.PageContainer getStartingPageContainer() {
    return this.startingPageContainer;
  }

  /**
   * Combines the six field hashes by repeated multiply-by-31; the constructor rejects null fields,
   * so no null guard is needed here.
   */
  @Override
  public int hashCode() {
    int result = this.allLayersData.hashCode();
    result = result * 31 + this.navigationPackId.hashCode();
    result = result * 31 + this.navigationGraphId.hashCode();
    result = result * 31 + Long.hashCode(this.flowStartedTimestampMs);
    result = result * 31 + this.navigationFlowId.hashCode();
    result = result * 31 + this.startingPageContainer.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "LayerNavigationFlow(allLayersData=" + allLayersData + ", navigationPackId=" + navigationPackId + ", navigationGraphId=" + navigationGraphId + ", flowStartedTimestampMs=" + flowStartedTimestampMs + ", navigationFlowId=" + navigationFlowId + ", startingPageContainer=" + startingPageContainer + ')';
  }
}
