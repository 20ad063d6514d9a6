package com.ralvalor.sdk.accountkit;

/**
 * Holds the same token fields as LoginResponse but has no additionalData.
 */
class RegisterResponse {

    @og.e_2(name = "user_instance_id")
    String userInstanceId;
    @og.e_2(name = "refresh_token")
    String refreshToken;
    @og.e_2(name = "access_token")
    String accessToken;
    @og.e_2(name = "access_token_expiration_time")
    long accessTokenExpirationTime;

}
