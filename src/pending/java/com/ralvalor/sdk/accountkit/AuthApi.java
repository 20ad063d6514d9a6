package com.ralvalor.sdk.accountkit;

interface AuthApi {

    /**
     * additionalData is sent as an array; the extra data returned comes back in
     * LoginResponse.additionalData.
     */
    @gi.o_2("/user/mail/login")
    ei.b_2<LoginResponse> mailLogin(@gi.t_2("additional_data") String[] additionalData, @gi.a_2 MailLoginRequest body);

    @gi.o_2("/user/mail/register")
    ei.b_2<RegisterResponse> mailRegister(@gi.a_2 MailRegisterRequest body);

    @gi.o_2("/user/mail/reset-password/request")
    ei.b_2<Void> requestPasswordReset(@gi.a_2 PasswordResetRequest body);

    /**
     * The only endpoint here that returns a TokenResponse.
     */
    @gi.o_2("/token/refresh")
    ei.b_2<TokenResponse> refreshToken(@gi.a_2 RefreshTokenRequest body);
}
