/*
 * Moshi model of the mail login reply: user instance id, refresh and access tokens, access-token
 * expiration time as a long, and the additional data block with email state and features.
 */
package com.ralvalor.sdk.accountkit;

class LoginResponse {

    @com.squareup.moshi.Json(name = "user_instance_id")
    String userInstanceId;
    @com.squareup.moshi.Json(name = "refresh_token")
    String refreshToken;
    @com.squareup.moshi.Json(name = "access_token")
    String accessToken;
    @com.squareup.moshi.Json(name = "access_token_expiration_time")
    long accessTokenExpirationTime;
    @com.squareup.moshi.Json(name = "additional_data")
    AdditionalData additionalData;
}
