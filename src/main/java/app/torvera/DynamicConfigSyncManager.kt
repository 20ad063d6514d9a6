package app.torvera

import dynamic.config.DynamicConfiguration

/**
 * Keeps the dynamic configuration in sync with the configuration server and tells listeners when
 * the synchronization status changes.
 */
interface DynamicConfigSyncManager {

    val syncStatus: SyncStatus

    /** The stored configuration once synchronized, else null. */
    val storageData: DynamicConfiguration?

    fun requestSynchronization(from: SyncReason)

    fun addListener(listener: SyncListener)

    fun removeListener(listener: SyncListener)

    enum class SyncStatus { IDLE, SYNCHRONIZING, SYNCHRONIZED }

    enum class SyncReason { APPLICATION_SYNCHRONIZATION_CALL, RETRY_BUTTON_CLICKED, ON_BOARDING_MARKED_COMPLETED }

    fun interface SyncListener {
        /** Called with the status from before the change; read [syncStatus] for the new one. */
        fun onStatusChanged(previousStatus: SyncStatus)
    }
}
