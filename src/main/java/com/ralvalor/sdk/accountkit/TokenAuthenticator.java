/*
 * OkHttp authenticator. When a request that carried an Authorization header is rejected, it
 * exchanges the current refresh token through AuthApi for a new access token, hands the new
 * Credentials to the refresh listener, and retries the request. setTokenApi must be called first;
 * until then, or when there are no current credentials, no retry is attempted.
 */
package com.ralvalor.sdk.accountkit;

class TokenAuthenticator implements okhttp3.Authenticator {

	private final AccountService accountService;

	interface TokenRefreshListener {
		void onTokenRefreshed(Credentials credentials);
	}

	private final TokenRefreshListener refreshListener;
	private AuthApi tokenApi;

	TokenAuthenticator(final AccountService accountService, final TokenRefreshListener refreshListener) {
		NullChecks.checkNotNull(accountService);
		NullChecks.checkNotNull(refreshListener);

		this.accountService = accountService;
		this.refreshListener = refreshListener;
	}

	private boolean hasAuthorization(final okhttp3.Response request) {
		return request.request().header("Authorization") != null;
	}

	@Override
	public okhttp3.Request authenticate(final okhttp3.Route route, final okhttp3.Response response) throws java.io.IOException {
		// Returning null makes OkHttp give up and pass the failed response on. Requests sent
		// without Authorization are never retried here.
		if (hasAuthorization(response) && accountService.getCurrentToken() != null && tokenApi != null) {
			// Concurrent failures refresh one after another rather than at once, but each one
			// still makes its own refresh call.
			synchronized (this) {
				final retrofit2.Response<TokenResponse> accessTokenResponse = tokenApi
						.refreshToken(new RefreshTokenRequest(accountService.getCurrentToken().getRefreshToken())).execute();

				if (!accessTokenResponse.isSuccessful() || accessTokenResponse.body() == null ||
						accessTokenResponse.body().accessToken == null) {
					return null;
				}

				final TokenResponse token = accessTokenResponse.body();

				// The reply carries no refresh token, so the existing refresh token is kept
				// alongside the new access token.
				refreshListener.onTokenRefreshed(new Credentials(token.accessToken,
						accountService.getCurrentToken().getRefreshToken(), token.expirationTime));

				// The header is read back from accountService after the listener returns, so the
				// retry carries whatever credentials accountService holds at that point.
				return response.request().newBuilder()
						.header("Authorization", accountService.getCurrentToken().getAuthorizationHeader()).build();
			}
		}

		return null;
	}

	void setTokenApi(final AuthApi tokenApi) {
		NullChecks.checkNotNull(tokenApi);
		this.tokenApi = tokenApi;
	}
}
