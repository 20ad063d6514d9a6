/*
 * Moshi-parsed token reply: the new access token and its expiration time.
 */
package com.ralvalor.sdk.accountkit;

class TokenResponse {

	@com.squareup.moshi.Json(name = "access_token")
	String accessToken;

	@com.squareup.moshi.Json(name = "access_token_expiration_time")
	long expirationTime;
}
