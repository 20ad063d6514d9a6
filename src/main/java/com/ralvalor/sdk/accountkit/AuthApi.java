/*
 * Retrofit service for mail login, registration, password reset requests and token refresh. The
 * login and register replies carry the tokens.
 */
package com.ralvalor.sdk.accountkit;

interface AuthApi {

    /**
     * Retrofit repeats an array query parameter once per element, so {"a","b"} is sent as
     * additional_data=a&additional_data=b.
     */
    @retrofit2.http.POST("/user/mail/login")
    retrofit2.Call<LoginResponse> mailLogin(@retrofit2.http.Query("additional_data") String[] additionalData, @retrofit2.http.Body MailLoginRequest body);

    @retrofit2.http.POST("/user/mail/register")
    retrofit2.Call<RegisterResponse> mailRegister(@retrofit2.http.Body MailRegisterRequest body);

    @retrofit2.http.POST("/user/mail/reset-password/request")
    retrofit2.Call<Void> requestPasswordReset(@retrofit2.http.Body PasswordResetRequest body);

    @retrofit2.http.POST("/token/refresh")
    retrofit2.Call<TokenResponse> refreshToken(@retrofit2.http.Body RefreshTokenRequest body);
}
