package com.ralvalor.sdk.accountkit;

/**
 * Answers a failed response by refreshing the access token once and building a retry with the new
 * header.
 */
class TokenAuthenticator implements oh.b_2 {

	private final AccountService accountService;

	interface TokenRefreshListener {
		void onTokenRefreshed(Credentials credentials);
	}

	private final TokenRefreshListener refreshListener;
	private AuthApi tokenApi;

	TokenAuthenticator(final AccountService accountService, final TokenRefreshListener refreshListener) {
		Preconditions.checkNotNull(accountService);
		Preconditions.checkNotNull(refreshListener);

		this.accountService = accountService;
		this.refreshListener = refreshListener;
	}

	private boolean hasAuthorization(final oh.e0_2 request) {
		return request.A0().d("Authorization") != null;
	}

	@Override
	public oh.c0_2 a(final oh.g0_2 route, final oh.e0_2 response) {
		// Only requests that already carried Authorization are retried, and only when credentials
		// and the token API are present. Otherwise null is returned.
		if (hasAuthorization(response) && accountService.getCurrentToken() != null && tokenApi != null) {
			// Serializes refreshes, so concurrent failures do not issue parallel refresh calls.
			synchronized (this) {
				final ei.t_2<TokenResponse> accessTokenResponse = tokenApi
						.refreshToken(new RefreshTokenRequest(accountService.getCurrentToken().getRefreshToken())).d();

				// An unsuccessful call, an empty body or a missing access token all give up with
				// null.
				if (!accessTokenResponse.d() || accessTokenResponse.a() == null ||
						accessTokenResponse.a().accessToken == null) {
					return null;
				}

				final TokenResponse token = accessTokenResponse.a();

				// The listener must store the new credentials before the header below reads
				// getCurrentToken, or the retry carries the old header.
				refreshListener.onTokenRefreshed(new Credentials(token.accessToken,
						accountService.getCurrentToken().getRefreshToken(), token.expirationTime));

				return response.A0().h()
						.e("Authorization", accountService.getCurrentToken().getAuthorizationHeader()).b();
			}
		}

		return null;
	}

	void setTokenApi(final AuthApi tokenApi) {
		Preconditions.checkNotNull(tokenApi);
		this.tokenApi = tokenApi;
	}
}
