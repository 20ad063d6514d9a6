/*
 * Request body for mail registration. It carries the same identity and credential fields as the
 * login body, plus a language code and a terms-acceptance flag.
 */
package com.ralvalor.sdk.accountkit;

class MailRegisterRequest {

    @com.squareup.moshi.Json(name = "app_key")
    private final String appKey;
    @com.squareup.moshi.Json(name = "device_type")
    private final String deviceType;
    @com.squareup.moshi.Json(name = "installation_id")
    private final String installationId;
    @com.squareup.moshi.Json(name = "email")
    private final String email;
    @com.squareup.moshi.Json(name = "password")
    private final String password;
    @com.squareup.moshi.Json(name = "lang")
    private final String lang;
    /**
     * Boxed Boolean, so besides true and false the flag can be null, which a primitive field could
     * not hold.
     */
    @com.squareup.moshi.Json(name = "accept_terms")
    private final Boolean acceptTerms;

    /**
     * Arguments are stored exactly as passed, with no validation of email, password or language.
     */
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
