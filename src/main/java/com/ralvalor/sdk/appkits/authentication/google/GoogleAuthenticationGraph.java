/*
 * Holds one process-wide set of Google sign-in objects, created on first use and reused
 * afterwards. initialize must run before any static getter, because each getter dereferences the
 * single instance. Later initialize calls return early, so the first server client id stays. The
 * auth manager is built on top of the storage, which is created first.
 */
package com.ralvalor.sdk.appkits.authentication.google;

import android.content.Context;

import auth.AuthenticationStorage;
import auth.AuthenticationStorageFactory;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public class GoogleAuthenticationGraph {
  private static GoogleAuthenticationGraph instance;

  private final Context appContext;
  private final String serverClientId;
  /**
   * Factory that creates the AuthenticationStorage from the application context in
   * getOrCreateAuthStorage.
   */
  private final AuthenticationStorageFactory resultHolder = new AuthenticationStorageFactory();
  private final GoogleAuthFactory factory = new GoogleAuthFactory();

  private GoogleSignInClient signInClient;
  private GoogleAuthManager authManager;
  private AuthenticationStorage authStorage;

  private GoogleAuthenticationGraph(Context context, String serverClientId) {
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(serverClientId);

    // Keeping the application context rather than the caller's avoids holding an activity past its
    // lifetime.
    this.appContext = context.getApplicationContext();
    this.serverClientId = serverClientId;
  }

  public static GoogleAuthManager getAuthManager() {
    return instance.getOrCreateAuthManager();
  }

  private GoogleAuthManager getOrCreateAuthManager() {
    if (authManager == null) {
      AuthenticationStorage authStorage = getOrCreateAuthStorage();
      authManager = factory.createAuthManager(authStorage);
    }
    return authManager;
  }

  private AuthenticationStorage getOrCreateAuthStorage() {
    if (authStorage == null) {
      authStorage = resultHolder.create(appContext);
    }
    return authStorage;
  }

  static GoogleSignInClient getSignInClient() {
    return instance.getOrCreateSignInClient();
  }

  private GoogleSignInClient getOrCreateSignInClient() {
    if (signInClient == null) {
      signInClient = factory.createSignInClient(appContext);
    }
    return signInClient;
  }

  static String getServerClientId() {
    return instance.serverClientId;
  }

  public static void initialize(Context context, String serverClientId) {
    Preconditions.checkNotNull(context);
    // A repeated call is a no-op, even if it passes a different serverClientId.
    if (instance != null) {
      return;
    }
    Context appContext = context.getApplicationContext();
    instance = new GoogleAuthenticationGraph(appContext, serverClientId);
  }

  public static boolean isInitialized() {
    return instance != null;
  }
}
