package com.ralvalor.sdk.accountkit;

import java.util.Map;

/**
 * features has the same shape as the map returned by AccountApi.getFeatures.
 */
class AdditionalData {
    @og.e_2(name = "email_state")
    EmailState emailState;

    @og.e_2(name = "features")
    Map<String, PlatformFeatures> features;
}
