/*
 * Request body for registering a push id, sent as push_id. The class is public but only this
 * package can construct it.
 */
package com.ralvalor.sdk.accountkit;

public class PushInstallationRequest {

    @com.squareup.moshi.Json(name = "push_id")
    private final String pushId;

    PushInstallationRequest(String pushId) {
        this.pushId = pushId;
    }
}
