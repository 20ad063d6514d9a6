/*
 * Hosts the Google sign-in screen and turns its outcome into an AuthenticationResult. start opens
 * it, and onCreate launches the client's sign-in intent. onActivityResult hands the returned task
 * to handleSignInResult, which submits a success or error result to the shared auth manager and
 * closes the activity. Every path through handleSignInResult submits exactly one result, so the
 * pending status set before launch is replaced once the result arrives.
 */
package com.ralvalor.sdk.appkits.authentication.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import auth.AuthenticationResult;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class GoogleSignInActivity extends AppCompatActivity {

  /**
   * Request code tying the launched sign-in intent to the result checked in onActivityResult.
   */
  private static final int RC_SIGN_IN = 26;

  private void handleSignInResult(Task<GoogleSignInAccount> task) {
    AuthenticationResult authResult;
    try {
      // getResult rethrows a failed task's ApiException, which the catch below turns into an error
      // result.
      GoogleSignInAccount account = task.getResult(ApiException.class);
      if (account == null) {
        String message = "Google Account is null";
        logError(message);
        authResult = AuthenticationResult.error("Google account null");
      } else {
        String idToken = account.getIdToken();
        if (idToken != null) {
          authResult = GoogleAuthResultMapper.toAuthResult(account);
        } else {
          // Logs the account email alongside the message, while the stored result only says the ID
          // token is null.
          String message = "Account IdToken is null. Email: "
              + account.getEmail()
              + "\nOne possible reason is requestIdToken not defined https://stackoverflow.com/questions/43179362/googlesigninaccount-getidtoken-is-null/46515476#46515476";
          logError(message);
          authResult = AuthenticationResult.error("Id token null");
        }
      }
    }
    catch (ApiException e) {
      StringBuilder error = new StringBuilder();
      int statusCode = e.getStatusCode();
      error.append("statusCode:")
          .append(statusCode)
          .append(" statusMessage:")
          .append(CommonStatusCodes.getStatusCodeString(statusCode));
      // For status code 10, an extra explanation reference is appended to the message.
      if (statusCode == 10) {
        error.append(" explanation")
            .append(':')
            .append("https://github.com/googlesamples/google-services/issues/360#issuecomment-381648685");
      }
      String message = error.toString();
      logError(message);
      authResult = AuthenticationResult.error(message);
    }

    // This runs on the activity's main thread, so the auth manager notifies listeners
    // synchronously.
    GoogleAuthenticationGraph.getAuthManager().submitResult(authResult);

    finish();
  }

  private void logError(String message) {
    Log.e("MWM", "Error in GoogleSignInActivity.handleSignInResult\n" + message);
  }

  @Override
  protected void onActivityResult(
      int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent();
    if (requestCode == RC_SIGN_IN) {
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
      handleSignInResult(task);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Launches only on a fresh start. When the activity is recreated with saved state, the sign-in
    // intent is already in flight and is not launched again.
    if (savedInstanceState == null) {
      GoogleSignInClient signInClient = GoogleAuthenticationGraph.getSignInClient();
      Intent signInIntent = signInClient.getSignInIntent();
      startActivityForResult(signInIntent, RC_SIGN_IN);
    }
  }

  static void start(Context context) {
    Intent intent = new Intent(context, GoogleSignInActivity.class);
    // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    context.startActivity(intent);
  }
}
