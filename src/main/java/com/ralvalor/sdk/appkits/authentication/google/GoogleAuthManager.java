/*
 * Authentication manager that also accepts a finished sign-in result from outside.
 */
package com.ralvalor.sdk.appkits.authentication.google;

import auth.AuthenticationManager;
import auth.AuthenticationResult;

public interface GoogleAuthManager extends AuthenticationManager {

  void submitResult(AuthenticationResult result);
}
