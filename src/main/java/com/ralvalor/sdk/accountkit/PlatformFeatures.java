/*
 * Moshi model of features grouped by platform: the ios, android and web keys each map feature
 * names to FeatureInfo entries.
 */
package com.ralvalor.sdk.accountkit;

import java.util.Map;

class PlatformFeatures {
    @com.squareup.moshi.Json(name = "ios")
    Map<String,FeatureInfo> iosFeatures;

    @com.squareup.moshi.Json(name = "android")
    Map<String,FeatureInfo> androidFeatures;
    @com.squareup.moshi.Json(name = "web")
    Map<String,FeatureInfo> webFeatures;
}
