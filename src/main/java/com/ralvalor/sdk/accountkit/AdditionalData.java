/*
 * Moshi model of a login response's additional_data block, holding the email state and a
 * string-keyed map of per-platform features.
 */
package com.ralvalor.sdk.accountkit;

import java.util.Map;

class AdditionalData {
    @com.squareup.moshi.Json(name = "email_state")
    EmailState emailState;

    @com.squareup.moshi.Json(name = "features")
    Map<String, PlatformFeatures> features;
}
