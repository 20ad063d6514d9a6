/*
 * Builds the default synchronizer from shared TorreLio objects and factory-made collaborators,
 * then wraps it in DynamicConfigSyncManagerImpl, which is what callers get back.
 */
package app.torvera

import android.app.Application
import app.sollevik.FileListenerFactory
import app.torrelio.TorreLio
import app.prefs.DynamicConfigurationSynchronizationStorageFactory
import app.storagefile.DynamicConfigurationSynchronizationStorageFileFactory
import app.tracking.SynchronizationPerformanceTrackingManagerFactory
import app.tracking2.TrackerFactory

class DynamicConfigurationSynchronizerFactory {
  fun createSynchronizer(): DynamicConfigSyncManager {
    val context = TorreLio.sharedContext()
    // The arguments are positional and must follow the constructor's parameter order; the shared
    // remote config fills the TimeSource slot and is also given to the storage file factory.
    val synchronizer = DefaultDynamicConfigurationSynchronizer(
      TorreLio.sharedScreenHost(),
      TorreLio.sharedBillingDelegate(),
      TorreLio.sharedRemoteConfig(),
      TrackerFactory().createTracker(),
      FileListenerFactory().create(),
      DynamicConfigurationSynchronizationStorageFactory(context).create(),
      DynamicConfigurationSynchronizationStorageFileFactory(
        TorreLio.sharedRemoteConfig(),
        context.filesDir,
        TorreLio.sharedTutorial(),
        TorreLio.sharedLogger(),
      ).create(),
      TorreLio.sharedInAppProvider(),
      TorreLio.sharedNotifications(),
      TorreLio.sharedTimer(),
      SynchronizationPerformanceTrackingManagerFactory().create(),
      TorreLio.sharedExperiments(),
      TorreLio.sharedRules().createExecutor("patch_synchronization"),
    )
    // The cast needs the shared context to be an Application; any other Context makes it throw
    // ClassCastException.
    return DynamicConfigSyncManagerImpl(
      context = context as Application,
      synchronizer = synchronizer,
    )
  }
}
