package com.ralvalor.sdk.accountkit;

/**
 * expireAt is kept as a raw string and is not parsed here.
 */
class FeatureInfo {
    @og.e_2(name = "id")
    String featureId;

    @og.e_2(name = "is_active")
    boolean active;

    @og.e_2(name = "expire_at")
    String expireAt;
}
