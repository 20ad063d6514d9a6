/*
 * Drives one login through an external authentication manager and then into the account service,
 * and reports the outcome to a completion callback. attach registers a listener and starts the
 * manager's sign-in with the activity. Each authentication change runs startLogin, which reads the
 * result status and either waits, hands off to loginWithProvider, or fails. loginWithProvider
 * branches on the provider. Apple and Google web view wait on an account-service result and
 * refresh the session, while Facebook and Google pass the manager's token to the account service's
 * signIn. Failures sign out of the manager, toast on the main thread and call onFailure.
 */
package app.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.ads.AuthProvider;
import com.ralvalor.sdk.accountkit.AccountService;
import com.ralvalor.sdk.accountkit.AuthType;
import auth.AuthenticationManager;
import com.ralvalor.flow.R;

class AccountKitLoginController {

    private final AccountService accountKit;
    private final Activity activity;
    private final AuthenticationManager loginService;
    private final LoginProvider provider;
    private final AuthProvider.LoginCompletion callback;
    /**
     * Built during field initialization, so the same instance is added in attach and later removed
     * in dispatchResult. Removal depends on that one reference.
     */
    private final AuthenticationManager.Listener listener = createListener();
    /**
     * Bound to the main looper, so listener removal runs on the main thread whichever thread
     * delivered the status update.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    AccountKitLoginController(AccountService accountKit,
                              Activity activity,
                              AuthenticationManager loginService,
                              LoginProvider provider,
                              @NonNull AuthProvider.LoginCompletion callback) {
        this.accountKit = accountKit;
        this.activity = activity;
        this.loginService = loginService;
        this.provider = provider;
        this.callback = callback;
    }

    private AuthenticationManager.Listener createListener() {
        return new AuthenticationManager.Listener() {
            @Override
            public void onAuthenticationChanged() {
                startLogin();
            }
        };
    }

    /**
     * Used for numbered errors from the account service. The code is formatted into the toast
     * text; for example, error 7 shows the with-code message filled with "7". The manager is
     * signed out before the caller gets onFailure.
     */
    private void reportErrorCode(int reason) {
        loginService.signOut();
        showToastMessage(this.activity.getString(R.string.login_error_with_code, String.valueOf(reason)));
        this.callback.onFailure();
    }

    /**
     * startLogin passes false, so a bad external status fails with no toast. The non-Registered
     * account case passes true.
     */
    private void reportFailure(boolean showToast) {
        loginService.signOut();
        if (showToast) {
            showToastResource(R.string.login_error);
        }
        this.callback.onFailure();
    }

    private void loginWithProvider() {
        // These two providers read no token here. They wait for the account service's own result
        // callback and accept only a Registered account.
        if (this.provider == LoginProvider.APPLE || this.provider == LoginProvider.GOOGLE_WEB_VIEW) {
            accountKit.addListener(new AccountService.AuthResultCallback() {
                @Override
                public void onSuccess(@NonNull AuthType authType, String email, String id, boolean newUser) {
                    // The auth type is read back from the account info, not taken from the
                    // callback's authType argument. Any type other than Registered fails with a
                    // toast.
                    if (AccountKitLoginController.this.accountKit.getAccountInfo().getAuthType() == AuthType.Registered) {
                        AccountKitLoginController.this.accountKit.refreshSession(new AccountService.ErrorCallback() {
                            @Override
                            public void onError(int error) {
                                reportErrorCode(error);
                            }

                            // onSuccess is the completion path of refreshSession: success is
                            // reported, then the service is reset.
                            @Override
                            public void onSuccess() {
                                callback.onSuccess();
                                loginService.signOut();
                            }
                        });
                    } else {
                        reportFailure(true);
                    }
                }

                @Override
                public void onFailure(int error) {
                    reportErrorCode(error);
                }
            });
        } else if (this.provider == LoginProvider.FACEBOOK) {
            // The token is read from the manager's current result now, before any signOut in the
            // callbacks below.
            String accessToken = this.loginService.getResult().getToken();
            // The third argument is null here. The sign-in controller passes its rememberMe flag
            // in the same position.
            this.accountKit.signIn("facebook", accessToken, null, new AccountService.ErrorCallback() {
                @Override
                public void onError(int error) {
                    reportErrorCode(error);
                }

                @Override
                public void onSuccess() {
                    callback.onSuccess();
                    loginService.signOut();
                }
            });
        } else if (this.provider == LoginProvider.GOOGLE) {
            String idToken = this.loginService.getResult().getToken();
            this.accountKit.signIn("google", idToken, null, new AccountService.ErrorCallback() {
                @Override
                public void onError(int error) {
                    reportErrorCode(error);
                }

                @Override
                public void onSuccess() {
                    callback.onSuccess();
                    loginService.signOut();
                }
            });
        } else {
            // All four LoginProvider values are handled above, so this runs only for a null
            // provider. It reports success without contacting the account service.
            this.callback.onSuccess();
        }
    }

    /**
     * Status 1 returns before dispatchResult, so the listener stays attached for the next change.
     * Any other status ends the attempt. For example, status 0 goes to reportFailure(false) and
     * then dispatchResult detaches the listener.
     */
    private void startLogin() {
        // Status 1 waits for the next update; 2 continues with the account sign-in.
        int loginError = this.loginService.getResult().getStatus();
        if (loginError == 1) {
            return;
        }
        if (loginError == 2) {
            loginWithProvider();
        } else {
            reportFailure(false);
        }
        // This runs as soon as loginWithProvider returns, which for the asynchronous branches is
        // before their callbacks fire. It only stops further status updates from reaching
        // startLogin.
        dispatchResult();
    }

    /**
     * The removal is queued on the main looper instead of being done inside the current
     * onAuthenticationChanged call.
     */
    private void dispatchResult() {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loginService.removeListener(listener);
            }
        });
    }

    /**
     * Toasts are shown from the main thread. A call from any other thread re-posts itself to the
     * main looper and returns, and the re-posted call then takes the direct path.
     */
    private void showToastResource(final int resId) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToastResource(resId);
                }
            });
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the same main-thread re-post as showToastResource, but for an already formatted string.
     */
    private void showToastMessage(final String message) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToastMessage(message);
                }
            });
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The listener is added before signIn starts, so a status change raised during signIn reaches
     * startLogin. The activity is handed over through an ActivityProvider rather than passed
     * directly.
     */
    void attach() {
        this.loginService.addListener(this.listener);
        this.loginService.signIn(new AuthenticationManager.ActivityProvider() {
            @Override
            public Activity getActivity() {
                return AccountKitLoginController.this.activity;
            }
        });
    }
}
