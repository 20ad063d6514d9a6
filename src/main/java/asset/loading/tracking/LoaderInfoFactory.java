/*
 * Builds a new DistantAssetLoadingTracker on each call to create(). The tracker is filled from
 * TorreLio.Companion accessors (versions, installation id, config sync manager, time manager) and
 * from a fresh JsonEventListener.
 */
package asset.loading.tracking;

import app.torvera.DynamicConfigSyncManager;
import app.time2.TimeManager;

import app.selroren.DistantAssetTrackerFactory;
import app.selroren.JsonEventListener;
import app.torrelio.TorreLio;

import kotlin.jvm.internal.Intrinsics;

public final class LoaderInfoFactory {

   public final LoaderReporter create() {
      TorreLio.Companion graph = TorreLio.Companion;
      String appVersion = graph.sharedEventTracker().getVersion();
      // Each checkNotNullExpressionValue throws with its message if the accessor returned null, so
      // create() fails before the tracker is built. configVersionManager is passed on without such
      // a check.
      Intrinsics.checkNotNullExpressionValue(appVersion, "SolleVikGraphIntern…nVersionManager().version");
      JsonEventListener loadingReporter = (new DistantAssetTrackerFactory()).create();
      String sdkVersion = graph.sharedTutorial().getSdkVersionName();
      Intrinsics.checkNotNullExpressionValue(sdkVersion, "SolleVikGraphIntern…nManager().sdkVersionName");
      String installationId = graph.sharedBaseConfig().getInstallationId();
      Intrinsics.checkNotNullExpressionValue(installationId, "SolleVikGraphIntern…dManager().installationId");
      DynamicConfigSyncManager configVersionManager = graph.sharedNavigator();
      TimeManager timeManager = graph.sharedExperiments();
      Intrinsics.checkNotNullExpressionValue(timeManager, "DynamicScreenGraphInternal.getTimeManager()");
      return new DistantAssetLoadingTracker(appVersion, loadingReporter, sdkVersion, installationId, configVersionManager, timeManager);
   }
}
