/*
 * LocalStorage backed by one private SharedPreferences file. Single values are read and written by
 * key, and every key is checked for null. The feature list is stored as a set of JSON strings
 * under the key "features", encoded and decoded one record at a time by a Moshi adapter. All
 * writes use apply.
 */
package com.ralvalor.sdk.accountkit;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SharedPrefsStorage implements LocalStorage {

    private final SharedPreferences preferences;
    private final com.squareup.moshi.JsonAdapter<FeatureRecord> adapter;

    SharedPrefsStorage(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app; every instance opening the same
        // name shares the same data.
        preferences = context.getSharedPreferences("account-kit_storage", Context.MODE_PRIVATE);
        // A default Moshi is built for each storage instance and used only for FeatureRecord
        // conversion.
        adapter = new com.squareup.moshi.Moshi.Builder().build().adapter(FeatureRecord.class);
    }

    @Override
    public String getString(String key) {
        NullChecks.checkNotNull(key);
        // Returns null when the key has never been stored or was removed.
        return preferences.getString(key, null);
    }

    @Override
    public void remove(String key) {
        NullChecks.checkNotNull(key);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the change.
        preferences.edit().remove(key).apply();
    }

    @Override
    public void putString(String key, String value) {
        NullChecks.checkNotNull(key);
        // A null value is rejected rather than stored; remove is the way to clear a key.
        NullChecks.checkNotNull(value);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public void putLong(String key, long value) {
        NullChecks.checkNotNull(key);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    @Override
    public List<FeatureRecord> getFeatures() {
        // A new empty set is the default, so a first read before any save returns an empty list
        // rather than null.
        Set<String> featuresStringSet = preferences.getStringSet("features", new HashSet<>());
        List<FeatureRecord> features = new ArrayList<>();
        // The stored set has no order, so records may come back in a different order from the one
        // they were saved in.
        for (String featureString : featuresStringSet) {
            try {
                FeatureRecord deserializedFeature = adapter.fromJson(featureString);
                // fromJson can return null for a JSON null literal; such entries are skipped
                // rather than added.
                if (deserializedFeature != null) {
                    features.add(deserializedFeature);
                }
            } catch (IOException e) {
                // An entry that fails to parse is logged and dropped, so the remaining features
                // are still returned.
                android.util.Log.w("Account-kit", "get stored features failed " + e.getMessage());
            }
        }
        return features;
    }

    @Override
    public void saveFeatures(List<FeatureRecord> features) {
        // Identical JSON strings collapse in the set, so saving two records that serialize the
        // same and then reading gives back only one.
        HashSet<String> stringifiedFeatures = new HashSet<>();
        for(FeatureRecord feature : features) {
            stringifiedFeatures.add(adapter.toJson(feature));
        }
        // Replaces the whole stored set rather than merging, so features left out of the argument
        // are gone after this call.
        preferences.edit().putStringSet("features", stringifiedFeatures).apply();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        NullChecks.checkNotNull(key);
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        NullChecks.checkNotNull(key);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        NullChecks.checkNotNull(key);
        return preferences.getBoolean(key, defaultValue);
    }
}
