/*
 * Declares the account operations a client of the SDK calls: reading the current credentials and
 * account snapshot, email or provider sign-in, sign-up, token revocation, session refresh, and
 * profile and password changes. Most operations report back through ErrorCallback with an int
 * failure code.
 */
package com.ralvalor.sdk.accountkit;

import androidx.annotation.NonNull;

public interface AccountService {

    /**
     * Retrieve the current credentials
     *
     * @return Current credentials or null
     */
    Credentials getCurrentToken();

    /**
     * Retrieve the current user account information.
     */
    @NonNull
    AccountSnapshot getAccountInfo();

	void signIn(String email, String password, Boolean optin, @NonNull ErrorCallback callback);

    void signInWithProvider(@NonNull String token, InAppType provider, @NonNull String accessToken, @NonNull ErrorCallback callback);


    void revokeToken(@NonNull String token, @NonNull ErrorCallback callback);


    void refreshSession(ErrorCallback callback);

    void setAutoRefresh(boolean autoRefresh);

    /**
     * Failures arrive as an int code; completion goes to onSuccess.
     */
    interface ErrorCallback {
        void onError(int message);
        void onSuccess();
    }

    /**
     * Listener registered through addListener. On success it receives the auth type, both tokens
     * and a new-account flag; on failure it receives an int reason.
     */
    interface AuthResultCallback {

		 void onSuccess(@NonNull AuthType authType, String token,String accessToken, boolean isNewAccount);

        void onFailure(int reason);

    }

    void addListener(@NonNull AuthResultCallback authResultCallback);

    void updateProfile(@NonNull String type, String password, Boolean optin, @NonNull ErrorCallback callback);

    void changePassword(@NonNull String oldPassword, @NonNull String newPassword, @NonNull ErrorCallback callback);

    void signUp(@NonNull String email , @NonNull String password, Boolean optin, @NonNull ErrorCallback callback);


    interface CredentialsCallback {
        void onCredentials(String email, String password);
    }

    interface VoidCallback {
        void onDone();
    }

}
