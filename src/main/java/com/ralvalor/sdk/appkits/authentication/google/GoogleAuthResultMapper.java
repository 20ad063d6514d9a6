/*
 * Turns a Google account into a successful authentication result carrying its ID token.
 */
package com.ralvalor.sdk.appkits.authentication.google;

import auth.AuthenticationResult;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

final class GoogleAuthResultMapper {

  static AuthenticationResult toAuthResult(GoogleSignInAccount account) {
    return AuthenticationResult.success(account.getIdToken());
  }
}
