package com.ralvalor.sdk.accountkit;

/**
 * Matches RegisterResponse, plus additionalData.
 */
class LoginResponse {

    @og.e_2(name = "user_instance_id")
    String userInstanceId;
    @og.e_2(name = "refresh_token")
    String refreshToken;
    @og.e_2(name = "access_token")
    String accessToken;
    @og.e_2(name = "access_token_expiration_time")
    long accessTokenExpirationTime;
    @og.e_2(name = "additional_data")
    AdditionalData additionalData;
}
