/*
 * Keeps one sync timestamp cached in memory and loads it from SharedPreferences on the first get
 * or set. Each change is written back with apply. -1 means no timestamp.
 */
package app.prefs

import android.content.SharedPreferences

class SyncTimestampStore(private val preferences: SharedPreferences) : DynamicConfigurationSynchronizationStorage {

    companion object {
        private const val key = "key.key_latest_synchronization_triggered_timestamp"
    }

    private var loaded: Boolean = false
    private var latestTimestamp: Long = -1L

    private fun loadTimestamp() {
        if (loaded)
            return
        loaded = true
        // The current -1 is the default when the key is absent.
        latestTimestamp = preferences.getLong(key, latestTimestamp)
    }

    private fun saveTimestamp() = preferences.edit().putLong(key, latestTimestamp).apply()

    override fun setTimestamp(timestamp: Long) {
        loadTimestamp()
        latestTimestamp = timestamp
        saveTimestamp()
    }

    override fun clearTimestamp() {
        // No load is needed here because -1 overwrites the stored value. apply updates the
        // in-memory preferences, so a later first load also reads -1.
        latestTimestamp = -1L
        saveTimestamp()
    }

    override fun getTimestamp(): Long {
        loadTimestamp()
        return latestTimestamp
    }
}
