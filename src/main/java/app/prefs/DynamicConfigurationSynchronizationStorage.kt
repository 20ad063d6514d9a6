/*
 * Declares the sync-timestamp store and builds it as a SyncTimestampStore over a private
 * preferences file, so the timestamp outlives the process.
 */
package app.prefs

import android.content.Context

/** When the dynamic configuration was last synchronized; -1 when never. */
interface DynamicConfigurationSynchronizationStorage {
    fun setTimestamp(timestamp: Long)
    fun clearTimestamp()
    fun getTimestamp(): Long
}

class DynamicConfigurationSynchronizationStorageFactory(private val context: Context) {
    fun create(): DynamicConfigurationSynchronizationStorage =
        SyncTimestampStore(context.getSharedPreferences("dynamic_screen_synchronization", Context.MODE_PRIVATE))
}
