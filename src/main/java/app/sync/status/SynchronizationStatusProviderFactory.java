/*
 * Builds a new SynchronizationStatusProvider on each call around the sync manager from TorreLio's
 * shared accessor, and each instance registers its own listener on that manager.
 */
package app.sync.status;

import app.ads.SyncController;

import app.torvera.DynamicConfigSyncManager;

import app.torrelio.TorreLio;

public final class SynchronizationStatusProviderFactory {

    public final SyncController create() {
        DynamicConfigSyncManager synchronizationManager = TorreLio.Companion.sharedNavigator();
        SyncController synchronizationStatusProvider = new SynchronizationStatusProvider(synchronizationManager);
        return synchronizationStatusProvider;
    }
}
