/*
 * Moshi model of one feature entry: its id, its active flag and its expiry, kept as the raw JSON
 * string.
 */
package com.ralvalor.sdk.accountkit;

class FeatureInfo {
    @com.squareup.moshi.Json(name = "id")
    String featureId;

    @com.squareup.moshi.Json(name = "is_active")
    boolean active;

    @com.squareup.moshi.Json(name = "expire_at")
    String expireAt;
}
