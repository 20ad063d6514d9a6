/*
 * Request body for a password reset, holding the app key and the account email as app_key and
 * email.
 */
package com.ralvalor.sdk.accountkit;

class PasswordResetRequest {

    @com.squareup.moshi.Json(name = "app_key")
    private final String appKey;
    @com.squareup.moshi.Json(name = "email")
    private final String email;

    PasswordResetRequest(String appKey, String email) {
        this.appKey = appKey;
        this.email = email;
    }
}
