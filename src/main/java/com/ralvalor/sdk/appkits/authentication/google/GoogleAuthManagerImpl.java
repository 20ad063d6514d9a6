/*
 * Keeps Google sign-in state in an AuthenticationStorage and tells registered listeners each time
 * it stores a new result. signIn and signOut act only on certain current statuses, save the new
 * result and notify. signIn then asks the Dispatcher to open the sign-in screen, and the finished
 * flow comes back through submitResult. Listener callbacks run on the main thread: a flush
 * requested from another thread is posted and replayed there.
 */
package com.ralvalor.sdk.appkits.authentication.google;

import auth.AuthenticationManager;
import auth.AuthenticationResult;
import auth.AuthenticationStorage;

import java.util.ArrayList;
import java.util.List;

public class GoogleAuthManagerImpl implements GoogleAuthManager {

  private final List<AuthenticationManager.Listener> listeners = new ArrayList<>();
  private final AuthenticationStorage authStorage;
  private final Dispatcher dispatcher;

  GoogleAuthManagerImpl(final AuthenticationStorage authStorage, Dispatcher dispatcher) {
    Preconditions.checkNotNull(authStorage);
    Preconditions.checkNotNull(dispatcher);

    this.authStorage = authStorage;
    this.dispatcher = dispatcher;
  }

  /**
   * Iterates over a copy so a listener may add or remove listeners during its callback without
   * breaking the loop.
   */
  private void flushListeners() {
    if (!dispatcher.isOnMainThread()) {
      dispatcher.post(
          new Runnable() {
            @Override
            public void run() {
              runPendingFlush(GoogleAuthManagerImpl.this);
            }
          });
    } else {
      for (AuthenticationManager.Listener listener : new ArrayList<>(listeners)) {
        listener.onAuthenticationChanged();
      }
    }
  }

  private void storeAndFlush(AuthenticationResult result) {
    authStorage.save(result);
    flushListeners();
  }

  @Override
  public void removeListener(AuthenticationManager.Listener callback) {
    listeners.remove(callback);
  }

  @Override
  public void submitResult(AuthenticationResult result) {
    storeAndFlush(result);
  }

  @Override
  public AuthenticationResult getResult() {
    return authStorage.get();
  }

  @Override
  public void addListener(AuthenticationManager.Listener callback) {
    if (listeners.contains(callback)) return;

    listeners.add(callback);
  }

  @Override
  public void signIn(AuthenticationManager.ActivityProvider target) {
    // Ignored unless the stored status is signed out, so a second tap while pending does not start
    // another flow. The pending result is saved and announced before the launch, so listeners see
    // it first.
    if (getResult().getStatus() != AuthenticationResult.STATUS_SIGNED_OUT) return;

    storeAndFlush(AuthenticationResult.pending());
    dispatcher.launchSignIn(target);
  }

  @Override
  public void signOut() {
    if (getResult().getStatus() != AuthenticationResult.STATUS_SIGNED_OUT) {
      storeAndFlush(AuthenticationResult.signedOut());
    }
  }

  static void runPendingFlush(GoogleAuthManagerImpl googleAuthManager) {
    googleAuthManager.flushListeners();
  }

  interface Dispatcher {

    void post(Runnable r);

    boolean isOnMainThread();

    void launchSignIn(AuthenticationManager.ActivityProvider target);
  }
}
