/*
 * Adapts the dynamic configuration sync manager to the SyncController interface. getState maps the
 * manager's three statuses onto the matching SyncState values. synchronize forwards a sync request
 * tagged as an application call. A listener registered in the constructor relays each manager
 * status change to the stored callbacks.
 */
package app.sync.status;

import app.ads.SyncController;

import app.torvera.DynamicConfigSyncManager;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class SynchronizationStatusProvider implements SyncController {

    private final DynamicConfigSyncManager synchronizationManager;

    private final ArrayList<SyncController.SyncCallback> listeners;

    public SynchronizationStatusProvider(DynamicConfigSyncManager dynamicConfigurationSynchronizationManager) {
        Intrinsics.checkNotNullParameter(dynamicConfigurationSynchronizationManager, "dynamicConfigurationSynchronizationManager");
        listeners = new ArrayList<>();
        this.synchronizationManager = dynamicConfigurationSynchronizationManager;
        dynamicConfigurationSynchronizationManager.addListener(createSynchronizationListener());
    }

    private DynamicConfigSyncManager.SyncListener createSynchronizationListener() {
        return new DynamicConfigSyncManager.SyncListener() {
            @Override
            public void onStatusChanged(DynamicConfigSyncManager.SyncStatus previousStatus) {
                Intrinsics.checkNotNullParameter(previousStatus, "previousStatus");
                Iterator<SyncController.SyncCallback> iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    SyncController.SyncCallback listener = iterator.next();
                    listener.onStateChanged();
                }

            }
        };
    }

    @Override
    public SyncController.SyncState getState() {
        SyncController.SyncState state;

        // Each status maps to the SyncState of the same name, so SYNCHRONIZING becomes
        // SyncState.SYNCHRONIZING; any other value ends in NoWhenBranchMatchedException.
        switch (this.synchronizationManager.getSyncStatus()) {
            case IDLE: {
                state = SyncController.SyncState.IDLE;
                break;
            }
            case SYNCHRONIZING: {
                state = SyncController.SyncState.SYNCHRONIZING;
                break;
            }
            case SYNCHRONIZED: {
                state = SyncController.SyncState.SYNCHRONIZED;
                break;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }

        return state;
    }

    @Override
    public void synchronize() {
        // Only asks the manager to sync; nothing in this class changes here.
        this.synchronizationManager.requestSynchronization(DynamicConfigSyncManager.SyncReason.APPLICATION_SYNCHRONIZATION_CALL);
    }
}
