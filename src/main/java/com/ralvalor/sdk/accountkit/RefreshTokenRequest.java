/*
 * Moshi request body carrying the refresh token under the JSON key refresh_token.
 */
package com.ralvalor.sdk.accountkit;

class RefreshTokenRequest {

	@com.squareup.moshi.Json(name = "refresh_token")
	private final String refreshToken;

	RefreshTokenRequest(String refreshToken) {
		this.refreshToken = refreshToken;
	}
}
