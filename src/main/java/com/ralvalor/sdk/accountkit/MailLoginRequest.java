/*
 * Request body for the mail login call. Moshi writes the five fields under snake_case keys such as
 * app_key and installation_id.
 */
package com.ralvalor.sdk.accountkit;

class MailLoginRequest {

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

    /**
     * Values are stored as given with no checks; the fields are private and final, so the body is
     * fixed once built and only read during serialization.
     */
    MailLoginRequest(String appKey, String deviceType, String installationId, String email, String password) {
        this.appKey = appKey;
        this.deviceType = deviceType;
        this.installationId = installationId;
        this.email = email;
        this.password = password;
    }
}
