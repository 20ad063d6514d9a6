/*
 * Hands out increasing event indexes, persisting the next value under key "ic" so numbering
 * survives restarts.
 */
package app.analytics4;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.torrelio.Preconditions;

class PersistentIndexCounter implements IndexCounter {

    private final SharedPreferences prefs;
    private long value;

    PersistentIndexCounter(@NonNull SharedPreferences prefs) {
        Preconditions.checkNotNull(prefs);
        this.prefs = prefs;
        value = prefs.getLong("ic", 0);
    }

    @Override
    public long nextIndex() {
        // Returns the value before incrementing: a stored 5 yields 5 and persists 6; apply writes
        // to disk asynchronously.
        long current = value++;
        prefs.edit().putLong("ic", value).apply();
        return current;
    }

}
