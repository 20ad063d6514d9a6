package asset.loading.tracking;

import app.torvera.DynamicConfigSyncManager;
import app.time2.TimeManager;

import asset.performance.AssetPerformanceSender;
import asset.performance.AssetPerformanceSenderFactory;

import graph.DynamicScreenGraphInternal;

import kotlin.jvm.internal.Intrinsics;

public final class LoaderInfoFactory {

   /**
    * Builds a new tracker on each call from the shared graph. App version, SDK version,
    * installation id and time manager throw, naming the expression, if null. The navigator and the
    * sender are passed without a check.
    */
   public final LoaderReporter create() {
      DynamicScreenGraphInternal.Companion graph = DynamicScreenGraphInternal.Companion;
      String appVersion = graph.getAppVersionManager().getVersion();
      Intrinsics.checkNotNullExpressionValue(appVersion, "SolleVikGraphIntern…nVersionManager().version");
      AssetPerformanceSender loadingReporter = (new AssetPerformanceSenderFactory()).create();
      String sdkVersion = graph.getSdkVersionManager().getSdkVersionName();
      Intrinsics.checkNotNullExpressionValue(sdkVersion, "SolleVikGraphIntern…nManager().sdkVersionName");
      String installationId = graph.getInstallationIdManager().getInstallationId();
      Intrinsics.checkNotNullExpressionValue(installationId, "SolleVikGraphIntern…dManager().installationId");
      DynamicConfigSyncManager configVersionManager = graph.getNavigator();
      TimeManager timeManager = graph.getTimeManager();
      Intrinsics.checkNotNullExpressionValue(timeManager, "DynamicScreenGraphInternal.getTimeManager()");
      return new DistantAssetLoadingTracker(appVersion, loadingReporter, sdkVersion, installationId, configVersionManager, timeManager);
   }
}
