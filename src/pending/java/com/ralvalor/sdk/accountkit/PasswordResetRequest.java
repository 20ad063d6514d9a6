package com.ralvalor.sdk.accountkit;

/**
 * Body for requestPasswordReset; it carries no password.
 */
class PasswordResetRequest {

    @og.e_2(name = "app_key")
    private final String appKey;
    @og.e_2(name = "email")
    private final String email;

    PasswordResetRequest(String appKey, String email) {
        this.appKey = appKey;
        this.email = email;
    }
}
