package app.torvera

import android.app.Application

/**
 * The SDK's sync manager: the synchronizer behind the public [DynamicConfigSyncManager].
 */
internal class DynamicConfigSyncManagerImpl(
    context: Application,
    private val synchronizer: DynamicConfigSyncManager,
) : DynamicConfigSyncManager by synchronizer
