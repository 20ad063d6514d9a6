/*
 * Builds the app-side adapters around the account and billing SDK services: an AuthProvider for
 * mail and social sign-in, a StoreBilling facade for purchases, a subscription checker, a session
 * adapter and an event interceptor. The login and register calls record a start with AuthTracker,
 * and on their result they record the outcome with AuthTracker and as an EventLogger event before
 * calling the caller's completion. Social flows take an AuthenticationManager from the providers
 * map and hand it to a controller. Purchases not consumed directly are linked to the account
 * through PurchaseLinker on success. Store listeners share one list with a single SDK purchase
 * listener, which stays registered while that list is non-empty.
 */
package app.account;

import app.ads.AnalyticsReporter;
import app.ads.AuthProvider;
import app.ads.AuthenticationType;
import app.ads.StoreBilling;
import app.analytics4.EventKit;
import app.analytics4.EventLogger;
import com.ralvalor.sdk.accountkit.AccountService;
import com.ralvalor.sdk.billingkit.BillingService;
import app.torrelio.Preconditions;
import logging.Logger;
import auth.AuthenticationManager;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AccountFlows {

  /**
   * Maps an authentication type to its configured manager and the map key it was found under. It
   * returns null for any type other than APPLE, FACEBOOK or GOOGLE, or when the map lacks the
   * matching key, and both callers treat null as an immediate failure.
   */
  private static ProviderEntry findProviderEntry(
      AuthenticationType authType, Map<LoginProvider, AuthenticationManager> providers) {
    switch (authType) {
      case APPLE: {
        if (!providers.containsKey(LoginProvider.APPLE)) {
          return null;
        }
        return new ProviderEntry(providers.get(LoginProvider.APPLE), LoginProvider.APPLE);
      }
      case FACEBOOK: {
        if (!providers.containsKey(LoginProvider.FACEBOOK)) {
          return null;
        }
        return new ProviderEntry(providers.get(LoginProvider.FACEBOOK), LoginProvider.FACEBOOK);
      }
      case GOOGLE: {
        // the native Google provider wins over the web view one
        if (providers.containsKey(LoginProvider.GOOGLE)) {
          return new ProviderEntry(providers.get(LoginProvider.GOOGLE), LoginProvider.GOOGLE);
        } else if (providers.containsKey(LoginProvider.GOOGLE_WEB_VIEW)) {
          return new ProviderEntry(
              providers.get(LoginProvider.GOOGLE_WEB_VIEW), LoginProvider.GOOGLE_WEB_VIEW);
        } else {
          return null;
        }
      }
      default:
        return null;
    }
  }

  /**
   * Handles a purchase when the store service is unavailable: it logs a warning naming the sku,
   * shows a short toast on the activity and fails the completion, so no purchase flow is started.
   */
  private static void showStoreUnavailable(@NonNull Activity activity, @NonNull String sku,
      @NonNull StoreBilling.PurchaseCompletion completion) {
    Logger.warn(
        "Northwind",
        "GMS or HMS not available. AppKits SolleVik BillingKit. Please check you are logged on the PlayStore (GMS) or AppGallery (HMS). Failed to buy sku: \""
            + sku
            + "\"");

    Toast.makeText(activity, "GMS or HMS not available", Toast.LENGTH_SHORT).show();
    completion.onFailure();
  }

  /**
   * The returned AuthProvider's callbacks close over these arguments, and toasts in its flows use
   * this context rather than the activity passed to each call. One AnalyticsTracker wraps the
   * event logger and is shared by every flow of the returned provider.
   */
  public static AuthProvider createAuthenticator(Context context,
      AccountService accountService,
      final Map<LoginProvider, AuthenticationManager> providers,
      EventLogger eventLogger, AuthTracker authTracker) {
    final AnalyticsTracker analyticsTracker = new AnalyticsTracker(eventLogger);
    return new AuthProvider() {

      @Override
      public void login(@NonNull Activity activity, @NonNull String email, @NonNull String password,
          @NonNull final LoginCompletion completion) {

        // Both branches run the same steps in a fixed order: the AuthTracker result, then the
        // analytics event, then the caller's completion, so both records exist before the caller
        // reacts.
        AccountService.ErrorCallback callback = new AccountService.ErrorCallback() {
          @Override
          public void onSuccess() {
            authTracker.trackResult(AuthTracker.AuthAction.LOGIN,
                AuthTracker.AuthMethod.MAIL,
                true);

            AnalyticsTracker.track(analyticsTracker, AnalyticsTracker.AnalyticsAction.LOGIN,
                AnalyticsTracker.AnalyticsProvider.MAIL, true);

            completion.onSuccess();
          }

          @Override
          public void onError(int code) {
            authTracker.trackResult(AuthTracker.AuthAction.LOGIN,
                AuthTracker.AuthMethod.MAIL,
                false);

            // pick the message shown for the account error code
            int messageId = ToastMessages.GENERIC_ERROR;
            // Codes map to messages as follows: -400 is network, -401 is server, 403 is forbidden
            // and 401 is unauthorized; any other code, for example 500, keeps GENERIC_ERROR.
            if (code == -400) {
              messageId = ToastMessages.NETWORK_ERROR;
            } else if (code == -401) {
              messageId = ToastMessages.SERVER_ERROR;
            } else if (code == 403) {
              messageId = ToastMessages.FORBIDDEN;
            } else if (code == 401) {
              messageId = ToastMessages.UNAUTHORIZED;
            }
            Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();

            AnalyticsTracker.track(analyticsTracker, AnalyticsTracker.AnalyticsAction.LOGIN,
                AnalyticsTracker.AnalyticsProvider.MAIL, false);

            completion.onFailure();
          }
        };

        // The start is recorded before the service call, so it precedes the result that the
        // callback records in either branch.
        authTracker.trackStart(AuthTracker.AuthAction.LOGIN,
            AuthTracker.AuthMethod.MAIL);

        // The email and password go to the account service's changePassword together with the
        // callback, whose onSuccess or onError(code) drives the tracking and the caller's
        // completion.
        accountService.changePassword(email, password, callback);
      }

      @Override
      public void register(@NonNull Activity activity, @NonNull String email,
          String password,
          boolean userAgrees, @NonNull final RegisterCompletion completion) {
        AccountService.ErrorCallback callback = new AccountService.ErrorCallback() {
          @Override
          public void onSuccess() {
            authTracker.trackResult(AuthTracker.AuthAction.REGISTER,
                AuthTracker.AuthMethod.MAIL,
                true);

            AnalyticsTracker.track(analyticsTracker, AnalyticsTracker.AnalyticsAction.REGISTER,
                AnalyticsTracker.AnalyticsProvider.MAIL, true);

            completion.onSuccess();
          }

          @Override
          public void onError(int code) {
            authTracker.trackResult(AuthTracker.AuthAction.REGISTER,
                AuthTracker.AuthMethod.MAIL,
                false);

            // pick the message shown for the account error code
            int messageId = ToastMessages.GENERIC_ERROR;
            // Register uses its own table: -400 is network, -401 is server and 409 is conflict,
            // while 401 and 403 fall back to GENERIC_ERROR here.
            if (code == -400) {
              messageId = ToastMessages.NETWORK_ERROR;
            } else if (code == -401) {
              messageId = ToastMessages.SERVER_ERROR;
            } else if (code == 409) {
              messageId = ToastMessages.CONFLICT;
            }
            Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();

            AnalyticsTracker.track(analyticsTracker, AnalyticsTracker.AnalyticsAction.REGISTER,
                AnalyticsTracker.AnalyticsProvider.MAIL, false);

            completion.onFailure();
          }
        };

        authTracker.trackStart(AuthTracker.AuthAction.REGISTER,
            AuthTracker.AuthMethod.MAIL);

        // The route depends on the current account type. None goes through updateProfile and
        // Anonymous through signUp, while Registered throws IllegalStateException instead of
        // calling the completion.
        switch (accountService.getAccountInfo().getAuthType()) {
          case None:
            accountService.updateProfile(email, password, userAgrees, callback);
            break;
          case Anonymous:
            accountService.signUp(email, password, userAgrees, callback);
            break;
          case Registered:
            throw new IllegalStateException("User already registered");
        }
      }

      @Override
      public void forgetPassword(@NonNull Activity activity, @NonNull String email,
          @NonNull final ForgetPasswordCompletion completion) {
        // The email is passed to revokeToken. This flow records nothing with AuthTracker or
        // analytics; on success it shows the CANCELLED message before completing, and any error
        // code shows GENERIC_ERROR.
        accountService.revokeToken(email, new AccountService.ErrorCallback() {
          @Override
          public void onSuccess() {
            Toast.makeText(context, ToastMessages.CANCELLED, Toast.LENGTH_LONG).show();
            completion.onSuccess();
          }

          @Override
          public void onError(int code) {
            Toast.makeText(context, ToastMessages.GENERIC_ERROR, Toast.LENGTH_LONG).show();
            completion.onFailure();
          }
        });
      }

      @Override
      public void registerWithType(@NonNull Activity activity,
          @NonNull final AuthenticationType authType, boolean userAgrees,
          @NonNull final RegisterCompletion completion) {
        AuthTracker.AuthAction authAction;
        authAction = AuthTracker.AuthAction.REGISTER;
        // AuthMethod.fromAuthType throws IllegalStateException for any type other than APPLE,
        // FACEBOOK or GOOGLE, so such a type fails here, before the provider lookup and before the
        // completion is called.
        authTracker.trackStart(authAction, AuthTracker.AuthMethod.fromAuthType(authType));
        ProviderEntry entry = findProviderEntry(authType, providers);
        // No configured manager exists for the type, for example GOOGLE with neither GOOGLE nor
        // GOOGLE_WEB_VIEW in the map. The attempt is recorded as failed in both trackers and the
        // completion fails at once.
        if (entry == null) {
          authTracker.trackResult(authAction,
              AuthTracker.AuthMethod.fromAuthType(authType),
              false);

          AnalyticsTracker.track(analyticsTracker, AnalyticsTracker.AnalyticsAction.REGISTER,
              AnalyticsTracker.AnalyticsProvider.fromAuthType(authType), false);

          completion.onFailure();
          return;
        }
        // Wraps the caller's completion so the controller's outcome is first recorded with the
        // type's AuthMethod and AnalyticsProvider, then forwarded unchanged.
        RegisterCompletion internalCompletion = new RegisterCompletion() {
          @Override
          public void onSuccess() {
            authTracker.trackResult(AuthTracker.AuthAction.REGISTER,
                AuthTracker.AuthMethod.fromAuthType(authType),
                true);

            AnalyticsTracker.track(analyticsTracker, AnalyticsTracker.AnalyticsAction.REGISTER,
                AnalyticsTracker.AnalyticsProvider.fromAuthType(authType), true);

            completion.onSuccess();
          }

          @Override
          public void onFailure() {
            authTracker.trackResult(AuthTracker.AuthAction.REGISTER,
                AuthTracker.AuthMethod.fromAuthType(authType),
                false);

            AnalyticsTracker.track(analyticsTracker, AnalyticsTracker.AnalyticsAction.REGISTER,
                AnalyticsTracker.AnalyticsProvider.fromAuthType(authType), false);

            completion.onFailure();
          }
        };

        // The controller receives the chosen manager and its map key, so a GOOGLE request served
        // by the web view entry is given GOOGLE_WEB_VIEW. It is handed internalCompletion rather
        // than the caller's completion.
        new AccountKitSignInController(accountService, activity, entry.config, entry.providerKey,
            userAgrees, internalCompletion).attach();
      }

      @Override
      public void loginWithType(@NonNull Activity activity,
          @NonNull final AuthenticationType authType,
          @NonNull final LoginCompletion completion) {
        AuthTracker.AuthAction authAction;
        authAction = AuthTracker.AuthAction.LOGIN;
        // Follows the same order as registerWithType: the start is tracked and the provider
        // resolved, and a null entry or an unsupported type ends the attempt before any controller
        // is created.
        authTracker.trackStart(authAction, AuthTracker.AuthMethod.fromAuthType(authType));
        ProviderEntry entry = findProviderEntry(authType, providers);
        if (entry == null) {
          authTracker.trackResult(authAction,
              AuthTracker.AuthMethod.fromAuthType(authType),
              false);

          AnalyticsTracker.track(analyticsTracker, AnalyticsTracker.AnalyticsAction.LOGIN,
              AnalyticsTracker.AnalyticsProvider.fromAuthType(authType), false);

          completion.onFailure();
          return;
        }

        LoginCompletion internalCompletion = new LoginCompletion() {
          @Override
          public void onSuccess() {
            authTracker.trackResult(AuthTracker.AuthAction.LOGIN,
                AuthTracker.AuthMethod.fromAuthType(authType),
                true);

            AnalyticsTracker.track(analyticsTracker, AnalyticsTracker.AnalyticsAction.LOGIN,
                AnalyticsTracker.AnalyticsProvider.fromAuthType(authType), true);

            completion.onSuccess();
          }

          @Override
          public void onFailure() {
            authTracker.trackResult(AuthTracker.AuthAction.LOGIN,
                AuthTracker.AuthMethod.fromAuthType(authType),
                false);

            AnalyticsTracker.track(analyticsTracker, AnalyticsTracker.AnalyticsAction.LOGIN,
                AnalyticsTracker.AnalyticsProvider.fromAuthType(authType), false);

            completion.onFailure();
          }
        };

        // The login controller gets the same manager and key as the register path, but no consent
        // flag.
        new AccountKitLoginController(accountService, activity, entry.config, entry.providerKey,
            internalCompletion).attach();
      }


    };
  }

  /**
   * The listeners list is created here and shared by the SDK purchase listener, which reads it,
   * and the facade, which adds and removes its entries.
   */
  public static StoreBilling createBillingSession(BillingService billingService,
      AccountService accountService,
      CompletionCallback completionCallback,
      SkuResultCallback skuResultCallback) {
    final List<StoreBilling.StoreListener> listeners = new ArrayList<>();
    // Only onComplete acts, by notifying every registered store listener through onUpdate; errors
    // and individual purchases are not forwarded.
    BillingService.PurchaseListener purchaseListener = new BillingService.PurchaseListener() {
      @Override
      public void onError(@NonNull Throwable throwable) {

      }

      @Override
      public void onPurchased(@NonNull String productId, boolean isConsumable, @NonNull String s,
          boolean b,
          boolean b1) {

      }

      @Override
      public void onComplete() {
        // Iterates the shared ArrayList directly, so a store listener that adds or removes a
        // listener from inside onUpdate makes the iterator throw ConcurrentModificationException.
        for (StoreBilling.StoreListener listener : listeners) {
          listener.onUpdate();
        }
      }
    };
    return new BillingFacade(billingService, accountService, skuResultCallback, completionCallback,
        listeners, purchaseListener);
  }

  /**
   * Implements StoreBilling over the billing and account services. Its connection state is read
   * from the billing service on each call, and the listener list is its only mutable state.
   */
  static class BillingFacade implements StoreBilling {

    final BillingService billingService;
    final AccountService accountService;
    final SkuResultCallback skuResultCallback;
    final CompletionCallback completionCallback;
    final List<StoreBilling.StoreListener> listeners;
    final BillingService.PurchaseListener purchaseListener;

    BillingFacade(
        BillingService billingService, AccountService accountService,
        SkuResultCallback skuResultCallback,
        CompletionCallback completionCallback,
        List<StoreBilling.StoreListener> listeners,
        BillingService.PurchaseListener purchaseListener) {
      this.billingService = billingService;
      this.accountService = accountService;
      this.skuResultCallback = skuResultCallback;
      this.completionCallback = completionCallback;
      this.listeners = listeners;
      this.purchaseListener = purchaseListener;
    }

    @NonNull
    @Override
    public ConnectionState getConnectionState() {
      // Translates the SDK's initialization state one to one; any state outside the four listed
      // throws IllegalStateException naming it.
      switch (billingService.getState()) {
        case IDLE:
          return ConnectionState.IDLE;
        case INITIALIZING:
          return ConnectionState.INITIALIZING;
        case INITIALIZED_SUCCEEDED:
          return ConnectionState.INITIALIZED_SUCCEEDED;
        case INITIALIZED_FAILED_SERVICE_UNAVAILABLE:
          return ConnectionState.INITIALIZED_FAILED_SERVICE_UNAVAILABLE;
        default:
          throw new IllegalStateException(
              "Unknown initialization state: " + billingService.getState());
      }
    }

    @Override
    public void purchase(@NonNull Activity activity, @NonNull String sku,
        boolean consumeDirectly, @NonNull PurchaseCompletion completion) {
      // Only INITIALIZED_FAILED_SERVICE_UNAVAILABLE fails the purchase immediately; other states,
      // including IDLE and INITIALIZING, go on to the purchase flow.
      if (billingService.getState()
          == BillingService.InitializationState.INITIALIZED_FAILED_SERVICE_UNAVAILABLE) {
        AccountFlows.showStoreUnavailable(activity, sku, completion);
        return;
      }

      // link the purchase to the account once it succeeds
      if (!consumeDirectly) {
        // The flag is the buy action's consume-directly attribute: a product consumed at once is
        // not linked; any other goes to the account with the user's token.
        completion = new SkuLoginCallback(this, sku, completion);
      }

      // The completion passed here is the SkuLoginCallback wrapper when consumeDirectly is false,
      // and otherwise the caller's own completion.
      new PurchaseFlow(billingService, sku, consumeDirectly, skuResultCallback, completion)
          .launch(activity);
    }

    @Override
    public void addListener(@NonNull StoreListener storeListener) {
      // Duplicates are ignored, so a listener added twice is notified once and removed by a single
      // removeListener call.
      if (listeners.contains(storeListener)) {
        return;
      }
      // The SDK purchase listener is registered only when the list goes from empty to one entry,
      // so it is registered once however many store listeners are added.
      if (listeners.isEmpty()) {
        billingService.addPurchaseListener(purchaseListener);
      }
      listeners.add(storeListener);
    }

    @Override
    public void initialize(@NonNull RestoreCompletion restoreCompletion) {
      // Completes at once without querying the store: the session's completion callback runs
      // first, then the restore completion.
      completionCallback.onComplete();
      restoreCompletion.onComplete();
    }

    @Override
    public void removeListener(@NonNull StoreListener storeListener) {
      listeners.remove(storeListener);
      // Unregisters the SDK listener whenever the list is empty after the removal, which also
      // happens when an absent listener is removed from an already empty list.
      if (listeners.isEmpty()) {
        billingService.removePurchaseListener(purchaseListener);
      }
    }

    /**
     * Wraps the completion for purchases not consumed directly. A successful purchase is linked to
     * the account before the original completion hears of it, and a failure is forwarded as is.
     */
    class SkuLoginCallback implements PurchaseCompletion {

      final BillingFacade billingFacade;
      final String sku;
      final PurchaseCompletion completion;

      SkuLoginCallback(BillingFacade billingFacade, String sku, PurchaseCompletion completion) {
        this.billingFacade = billingFacade;
        this.sku = sku;
        this.completion = completion;
      }

      @Override
      public void onSuccess() {
        // PurchaseLinker itself calls the wrapped completion, with success or failure depending on
        // the product lookup and the account calls.
        PurchaseLinker.INSTANCE.linkPurchasedSku(
            billingFacade.billingService,
            billingFacade.accountService,
            sku,
            completion
        );
      }

      @Override
      public void onFailure() {
        completion.onFailure();
      }
    }
  }

  public static SubscriptionChecker createSubscriptionChecker(Context context,
      BillingService billingService) {
    return new SubscriptionChecker(context, billingService);
  }

  public static AnalyticsReporter createSessionAdapter(final EventLogger eventLogger) {
    return new Ds3EventLogger(eventLogger);
  }

  public interface CompletionCallback {

    void onComplete();
  }

  public interface SkuResultCallback {

    void onResult(@NonNull String sku, boolean isSuccess);
  }

  /**
   * trackStart is called when a login or register attempt begins, and trackResult with its
   * outcome. Mail flows pass MAIL, and social flows pass the method derived from the
   * AuthenticationType.
   */
  public interface AuthTracker {

    enum AuthMethod {
      MAIL, APPLE, FACEBOOK, GOOGLE;

      /**
       * Never yields MAIL; any type other than the three social ones throws IllegalStateException.
       */
      static AuthMethod fromAuthType(AuthenticationType authType) {
        switch (authType) {
          case APPLE:
            return APPLE;
          case FACEBOOK:
            return FACEBOOK;
          case GOOGLE:
            return GOOGLE;
        }
        throw new IllegalStateException("AuthenticationType not supported: " + authType);
      }
    }

    enum AuthAction {
      LOGIN, REGISTER,
    }

    void trackStart(AuthAction action, AuthMethod provider);

    void trackResult(AuthAction action, AuthMethod provider, boolean result);
  }

  /**
   * Turns login and register outcomes into EventLogger events, logging one event per recorded
   * outcome.
   */
  private static class AnalyticsTracker {

    private final EventLogger tracker;

    private AnalyticsTracker(EventLogger tracker) {
      Preconditions.checkNotNull(tracker);
      this.tracker = tracker;
    }

    /**
     * The flows use this static entry, which forwards to the given instance's trackEvent.
     */
    static void track(AnalyticsTracker analyticsTracker, AnalyticsAction action,
        AnalyticsProvider mail, boolean b) {
      analyticsTracker.trackEvent(action, mail, b);
    }

    private enum AnalyticsAction {
      LOGIN, REGISTER,
    }

    private enum AnalyticsProvider {
      MAIL, APPLE, FACEBOOK, GOOGLE;

      static AnalyticsProvider fromAuthType(AuthenticationType authType) {
        switch (authType) {
          case APPLE:
            return APPLE;
          case FACEBOOK:
            return FACEBOOK;
          case GOOGLE:
            return GOOGLE;
        }
        throw new IllegalStateException("AuthenticationType not supported: " + authType);
      }
    }

    /**
     * For example, REGISTER with GOOGLE and false logs the event user_register with the parameter
     * {"provider":"google","success":"false"}. Success is written as a quoted string, not a JSON
     * boolean.
     */
    private void trackEvent(AnalyticsAction action, AnalyticsProvider provider, boolean success) {
      final String type;
      switch (action) {
        case LOGIN:
          type = "user_login";
          break;
        case REGISTER:
          type = "user_register";
          break;
        default:
          throw new IllegalStateException("Type not supported: " + action);
      }

      final String isSuccess = success ? "true" : "false";
      final String eventParameter;
      switch (provider) {
        case MAIL:
          eventParameter = "{\"provider\":\"mail\",\"success\":\"" + isSuccess + "\"}";
          break;
        case APPLE:
          eventParameter = "{\"provider\":\"apple\",\"success\":\"" + isSuccess + "\"}";
          break;
        case FACEBOOK:
          eventParameter = "{\"provider\":\"facebook\",\"success\":\"" + isSuccess + "\"}";
          break;
        case GOOGLE:
          eventParameter = "{\"provider\":\"google\",\"success\":\"" + isSuccess + "\"}";
          break;
        default:
          throw new IllegalStateException("Provider not supported: " + provider);
      }
      tracker.logEvent(type, eventParameter);
    }
  }

  /**
   * Pairs the AuthenticationManager from the providers map with the key it was found under, and
   * the controllers receive both.
   */
  private static class ProviderEntry {

    final AuthenticationManager config;
    final LoginProvider providerKey;

    ProviderEntry(AuthenticationManager config, LoginProvider providerKey) {
      this.config = config;
      this.providerKey = providerKey;
    }
  }

  /**
   * Adds a new DynamicScreensInterceptor as a listener of the given event kit, so each call adds
   * another instance.
   */
  public static void registerEventInterceptor(EventKit eventKit) {
    eventKit.addListener(new DynamicScreensInterceptor());
  }
}
