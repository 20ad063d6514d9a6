package com.ralvalor.sdk.accountkit;

/**
 * Access and refresh tokens of the signed-in session, with the access token's expiry. The
 * Authorization header carries the raw access token, as the kit's request interceptor sends it.
 */
public final class Credentials {

    private final String accessToken;
    private final String refreshToken;
    private final long expirationDate;

    public Credentials(String accessToken, String refreshToken, long expirationDate) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expirationDate = expirationDate;
    }

    public String accessToken() {
        return accessToken;
    }

    public String refreshToken() {
        return refreshToken;
    }

    public long expirationDate() {
        return expirationDate;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAuthorizationHeader() {
        return accessToken;
    }
}
