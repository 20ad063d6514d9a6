/*
 * Builds the pieces of Google sign-in: a GoogleAuthManagerImpl wired to a Dispatcher bound to the
 * main looper, and a GoogleSignInClient. GoogleAuthenticationGraph calls these lazily. The client
 * options read the server client id from that graph, so the graph must already be initialized.
 */
package com.ralvalor.sdk.appkits.authentication.google;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import auth.AuthenticationManager;
import auth.AuthenticationStorage;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

class GoogleAuthFactory {

  /**
   * The dispatcher compares the current thread with the captured main thread and posts work
   * through a handler on that looper. Sign-in is launched by starting GoogleSignInActivity from
   * the provider's activity.
   */
  private GoogleAuthManagerImpl.Dispatcher createDispatcher(final Thread mainThread, final Handler handler) {
    return new GoogleAuthManagerImpl.Dispatcher() {
      @Override
      public boolean isOnMainThread() {
        return Thread.currentThread() == mainThread;
      }

      @Override
      public void post(Runnable runnable) {
        handler.post(runnable);
      }

      @Override
      public void launchSignIn(AuthenticationManager.ActivityProvider target) {
        GoogleSignInActivity.start(target.getActivity());
      }
    };
  }

  GoogleAuthManager createAuthManager(AuthenticationStorage authStorage) {
    Looper looper = Looper.getMainLooper();
    GoogleAuthManagerImpl.Dispatcher dispatcher = createDispatcher(looper.getThread(), new Handler(looper));
    return new GoogleAuthManagerImpl(authStorage, dispatcher);
  }

  GoogleSignInClient createSignInClient(Context context) {
    GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(GoogleAuthenticationGraph.getServerClientId())
        .requestEmail()
        .build();
    return GoogleSignIn.getClient(context, signInOptions);
  }
}
