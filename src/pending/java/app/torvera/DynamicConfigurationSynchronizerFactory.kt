package app.torvera

import android.app.Application
import app.sollevik.FileListenerFactory
import app.torrelio.SolleVikGraphInternal
import app.prefs.DynamicConfigurationSynchronizationStorageFactory
import app.storagefile.DynamicConfigurationSynchronizationStorageFileFactory
import app.tracking.SynchronizationPerformanceTrackingManagerFactory
import app.tracking2.TrackerFactory

class DynamicConfigurationSynchronizerFactory {
  fun createSynchronizer(): DynamicConfigSyncManager {
    val context = SolleVikGraphInternal.context
    // Arguments are positional: screenHost is the manifest manager, remoteConfig the TimeSource,
    // timer the network manager. Keep the constructor order.
    val synchronizer = DefaultDynamicConfigurationSynchronizer(
      SolleVikGraphInternal.screenHost,
      SolleVikGraphInternal.billingDelegate,
      SolleVikGraphInternal.remoteConfig,
      TrackerFactory().createTracker(),
      FileListenerFactory().create(),
      DynamicConfigurationSynchronizationStorageFactory(context).create(),
      DynamicConfigurationSynchronizationStorageFileFactory().create(),
      SolleVikGraphInternal.inAppProvider,
      SolleVikGraphInternal.getMainThreadPost(),
      SolleVikGraphInternal.timer,
      SynchronizationPerformanceTrackingManagerFactory().create(),
      SolleVikGraphInternal.getTimeManager(),
      SolleVikGraphInternal.rules.createTaskRunner("patch_synchronization"),
    )
    // The cast requires the graph context to be the Application; any other Context throws.
    return DynamicConfigSyncManagerImpl(
      context = context as Application,
      synchronizer = synchronizer,
    )
  }
}
