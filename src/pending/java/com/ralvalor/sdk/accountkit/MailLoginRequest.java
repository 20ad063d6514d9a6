package com.ralvalor.sdk.accountkit;

/**
 * Body for mailLogin; it has the same fields as MailRegisterRequest except lang and acceptTerms.
 */
class MailLoginRequest {

    @og.e_2(name = "app_key")
    private final String appKey;
    @og.e_2(name = "device_type")
    private final String deviceType;
    @og.e_2(name = "installation_id")
    private final String installationId;
    @og.e_2(name = "email")
    private final String email;
    @og.e_2(name = "password")
    private final String password;

    MailLoginRequest(String appKey, String deviceType, String installationId, String email, String password) {
        this.appKey = appKey;
        this.deviceType = deviceType;
        this.installationId = installationId;
        this.email = email;
        this.password = password;
    }
}
