/*
 * Request body for purchase validation, holding the in-app id, its type string, the purchase token
 * and an account flag.
 */
package com.ralvalor.sdk.accountkit;

import java.util.Objects;

class PurchaseValidateRequest {

    @com.squareup.moshi.Json(name = "in_app_id")
    private final String inAppId;
    @com.squareup.moshi.Json(name = "in_app_type")
    private final String inAppType;
    @com.squareup.moshi.Json(name = "token")
    private final String token;
    /**
     * A primitive int, so the flag is always present in the JSON, including the -1 set by the
     * three-argument constructor.
     */
    @com.squareup.moshi.Json(name = "account_flag")
    private final int accountFlag;

    /**
     * Delegates with accountFlag -1, so callers that pass no flag still produce a complete body.
     */
    public PurchaseValidateRequest(String inAppId, String inAppType, String token) {
        this(inAppId,inAppType,token,-1);
    }

    public PurchaseValidateRequest(String inAppId, String inAppType, String token, int accountFlag) {

        this.inAppId = inAppId;
        this.inAppType = inAppType;
        this.token = token;
        this.accountFlag = accountFlag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PurchaseValidateRequest that = (PurchaseValidateRequest) o;
        // All three strings are compared with equals, so on this instance they must be non-null
        // once the flags match; two requests that differ only in flag, such as -1 and 0, are
        // unequal.
        return accountFlag == that.accountFlag &&
                inAppId.equals(that.inAppId) &&
                inAppType.equals(that.inAppType) &&
                token.equals(that.token);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps equal requests in the same
        // hash bucket.
        return Objects.hash(inAppId, inAppType, token, accountFlag);
    }
}
