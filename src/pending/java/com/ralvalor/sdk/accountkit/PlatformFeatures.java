package com.ralvalor.sdk.accountkit;

import java.util.Map;

/**
 * One map per platform, each mapping a key to its FeatureInfo.
 */
class PlatformFeatures {
    @og.e_2(name = "ios")
    Map<String,FeatureInfo> iosFeatures;

    @og.e_2(name = "android")
    Map<String,FeatureInfo> androidFeatures;
    @og.e_2(name = "web")
    Map<String,FeatureInfo> webFeatures;
}
