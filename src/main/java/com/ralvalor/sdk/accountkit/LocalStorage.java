/*
 * Storage contract for single string, long and boolean values by key, with defaults where given,
 * plus saving and loading the whole FeatureRecord list at once. SharedPrefsStorage implements it.
 */
package com.ralvalor.sdk.accountkit;

import java.util.List;

interface LocalStorage {

    String getString(String key);

    void remove(String key);

    void putString(String key, String value);

    void putLong(String key, long value);

    List<FeatureRecord> getFeatures();

    void saveFeatures(List<FeatureRecord> newFeatures);

    long getLong(String key, long defaultValue);

    void putBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defaultValue);

}
