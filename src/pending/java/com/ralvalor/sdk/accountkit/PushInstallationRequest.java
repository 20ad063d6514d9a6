package com.ralvalor.sdk.accountkit;

/**
 * Body for updatePushId; the class is public but its constructor is package-private.
 */
public class PushInstallationRequest {

    @og.e_2(name = "push_id")
    private final String pushId;

    PushInstallationRequest(String pushId) {
        this.pushId = pushId;
    }
}
