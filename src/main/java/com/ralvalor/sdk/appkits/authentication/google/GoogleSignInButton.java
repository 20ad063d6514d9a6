/*
 * Frame layout wrapping an inflated sign-in button whose click starts Google sign-in. If nothing
 * initialized GoogleAuthenticationGraph earlier, the click initializes it with requestIdToken as
 * the server client id. It then asks the auth manager to sign in, using this view's context as the
 * host activity.
 */
package com.ralvalor.sdk.appkits.authentication.google;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import auth.AuthenticationManager;

public class GoogleSignInButton extends FrameLayout {

  private String requestIdToken;

  public GoogleSignInButton(@NonNull final Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private AuthenticationManager.ActivityProvider createAuthHost() {
    return new AuthenticationManager.ActivityProvider() {
      @Override
      public Activity getActivity() {
        // Assumes the button lives in an Activity context; any other context type makes this cast
        // throw ClassCastException.
        return (Activity) getContext();
      }
    };
  }

  private void initView(final Context context) {
    View view = inflate(context, com.ralvalor.flow.R.layout.google_sign_in_button, this);
    View googleSignInButton = view.findViewById(com.ralvalor.flow.R.id.google_sign_in_button);
    googleSignInButton.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (!GoogleAuthenticationGraph.isInitialized()) {
              // Throws when neither setRequestIdToken nor an earlier initialize supplied an id.
              // Once the graph exists, requestIdToken is ignored.
              if (requestIdToken == null) {
                String message = "requestIdToken must not be null. "
                    + "Be sure to call either GoogleSignInButton.setRequestIdToken or GoogleAuthenticationGraph.initialize first.";
                throw new IllegalStateException(message);
              }
              GoogleAuthenticationGraph.initialize(context, requestIdToken);
            }
            GoogleAuthenticationGraph.getAuthManager().signIn(createAuthHost());
          }
        });
  }

  public void setRequestIdToken(String requestIdToken) {
    this.requestIdToken = requestIdToken;
  }
}
