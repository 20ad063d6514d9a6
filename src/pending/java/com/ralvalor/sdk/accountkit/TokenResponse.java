package com.ralvalor.sdk.accountkit;

/**
 * Filled by name. A null accessToken is treated by TokenAuthenticator as a failed refresh.
 */
class TokenResponse {

	@og.e_2(name = "access_token")
	String accessToken;

	@og.e_2(name = "access_token_expiration_time")
	long expirationTime;
}
