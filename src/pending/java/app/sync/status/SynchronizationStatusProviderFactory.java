package app.sync.status;

import app.ads.SyncController;

import app.torvera.DynamicConfigSyncManager;

import app.torrelio.SolleVikGraphInternal;

public final class SynchronizationStatusProviderFactory {

    /**
     * A new provider on each call; each one adds its own listener to the graph's sync manager.
     */
    public final SyncController create() {
        DynamicConfigSyncManager synchronizationManager = SolleVikGraphInternal.ACCESSORS.navigator();
        SyncController synchronizationStatusProvider = new SynchronizationStatusProvider(synchronizationManager);
        return synchronizationStatusProvider;
    }
}
