package com.ralvalor.sdk.accountkit;

/**
 * Body for mailRegister; acceptTerms is a boxed Boolean, so it can be left null.
 */
class MailRegisterRequest {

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
    @og.e_2(name = "lang")
    private final String lang;
    @og.e_2(name = "accept_terms")
    private final Boolean acceptTerms;

    MailRegisterRequest(String appKey, String deviceType, String installationId, String email, String password, String lang, Boolean acceptTerms) {
        this.appKey = appKey;
        this.deviceType = deviceType;
        this.installationId = installationId;
        this.email = email;
        this.password = password;
        this.lang = lang;
        this.acceptTerms = acceptTerms;
    }
}
