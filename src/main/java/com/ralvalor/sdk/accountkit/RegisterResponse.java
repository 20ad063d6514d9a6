/*
 * Moshi model of the mail registration reply: user instance id, refresh and access tokens, and the
 * access-token expiration time.
 */
package com.ralvalor.sdk.accountkit;

class RegisterResponse {

    @com.squareup.moshi.Json(name = "user_instance_id")
    String userInstanceId;
    @com.squareup.moshi.Json(name = "refresh_token")
    String refreshToken;
    @com.squareup.moshi.Json(name = "access_token")
    String accessToken;
    @com.squareup.moshi.Json(name = "access_token_expiration_time")
    long accessTokenExpirationTime;

}
