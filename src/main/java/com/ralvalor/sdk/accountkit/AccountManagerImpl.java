/*
 * Implements the account service on top of three Retrofit interfaces that share one OkHttp
 * dispatcher, which lets only one request run at a time. The constructor builds an unauthenticated
 * client for login, registration, reset and token refresh, and an authenticated client that
 * attaches the current access token and hands authentication challenges to TokenAuthenticator. It
 * then restores any saved session from LocalStorage. Login and registration store the new
 * credentials and a new snapshot, then send any queued push id. refreshSession and addListener
 * re-read entitlements and mail state for an existing session, and signIn and signUp chain both
 * after their own call. Duplicate purchase validations and feature refreshes share a single
 * network call, and every snapshot change goes through updateAccountState.
 */
package com.ralvalor.sdk.accountkit;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds one account snapshot and mirrors the session into LocalStorage. Every asynchronous result
 * ends in ErrorCallback: onError with a code, or onSuccess for completion. Code -1 means the call
 * failed or its body lacked required fields. Code -400 means a mail without "@", and -401 a
 * password under 5 characters. Any other code is taken from the response.
 */
class AccountManagerImpl implements AccountService {

    /**
     * Each listener is told about every snapshot change through updateAccountState. The list is
     * iterated directly, so a listener must not add to it while it is being notified.
     */
    private final List<VoidCallback> stateListeners;
    @NonNull
    private final String deviceLanguage;
    @NonNull
    private final String platform;
    @NonNull
    private final AuthApi authApi;
    @NonNull
    private final AccountApi apiClient;
    @NonNull
    private final UserMailApi authorizationApi;
    @NonNull
    private final LocalStorage storage;
    @NonNull
    private final String installationId;
    @NonNull
    private final String appKey;
    @NonNull
    private final String appVersion;
    /**
     * Built with this manager and authApi; when it refreshes a token, the listener from
     * createTokenListener stores the result.
     */
    private final TokenAuthenticator tokenAuthenticator;
    /**
     * Reads the credentials field at send time, so each request carries whatever token is current
     * when it leaves, including one refreshed mid-session.
     */
    private final okhttp3.Interceptor authInterceptor;
    private final CredentialsCallback errorReporter;
    /**
     * Maps a validation request to the callbacks waiting on it. A key is present only while a
     * validation call for it is in flight, and keys match through the request type's equals and
     * hashCode.
     */
    private final Map<PurchaseValidateRequest, List<ErrorCallback>> pendingPurchases;
    /**
     * Consumed by sendPushId, which clears it before sending, so each queued value is sent at most
     * once.
     */
    private String pendingPushId;
    /**
     * Callbacks waiting on the single getFeatures call; the list is non-empty while that call is
     * in flight and is emptied before the callbacks run.
     */
    private List<ErrorCallback> featureCallbacks;
    /**
     * Null means there is no session: the auth interceptor sends requests without a header, and
     * addListener and refreshSession fail at once.
     */
    private Credentials credentials;
    /**
     * Replaced as a whole and never mutated. restoreSession assigns it during construction, so it
     * is non-null afterwards.
     */
    @NonNull
    private AccountSnapshot accountState;

    AccountManagerImpl(@NonNull LocalStorage localStorage, @NonNull String appKey,
                       @NonNull String appVersion, @NonNull String installationId,
                       @NonNull String deviceLanguage, @NonNull String platform,
                       boolean devMode, CredentialsCallback errorReporter) {
        this.stateListeners = new ArrayList<>();
        this.pendingPurchases = new HashMap<>();
        this.featureCallbacks = new ArrayList<>();
        // appVersion is not checked here; the provider always passes a non-null fallback string.
        NullChecks.checkNotNull(localStorage);
        NullChecks.checkNotNull(appKey);
        NullChecks.checkNotNull(installationId);
        NullChecks.checkNotNull(deviceLanguage);
        NullChecks.checkNotNull(platform);
        this.deviceLanguage = deviceLanguage;
        this.storage = localStorage;
        this.installationId = installationId;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.platform = platform;
        this.errorReporter = errorReporter;

        // One lenient Moshi converter serves all three APIs, so responses that are slightly
        // malformed still parse instead of failing the call.
        retrofit2.converter.moshi.MoshiConverterFactory gson = retrofit2.converter.moshi.MoshiConverterFactory.create().asLenient();
        // Both clients share this dispatcher with a limit of one request, so enqueued calls on
        // every API run one after another in the order they were queued.
        okhttp3.Dispatcher networkCache = createCache();
        okhttp3.logging.HttpLoggingInterceptor logging = createLoggingInterceptor(devMode);
        UserAgentInterceptor userAgentInterceptor = createUserAgentInterceptor();
        // This client has no auth header and no authenticator, so login, registration, reset and
        // token refresh calls never trigger a token refresh themselves.
        okhttp3.OkHttpClient unauthenticatedClient = new okhttp3.OkHttpClient.Builder()
                .dispatcher(networkCache)
                .readTimeout(25L, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .addInterceptor(userAgentInterceptor)
                .build();

        // devMode picks the development host; the same host choice is repeated for
        // authorizationApi.
        String authServerUrl = devMode ?
                "https://dev-dot-authorization-dot-mwm-users.appspot.com"
                : "https://authorization-dot-mwm-users.appspot.com";
        authApi = new retrofit2.Retrofit.Builder()
                .baseUrl(authServerUrl)
                .addConverterFactory(gson)
                .client(unauthenticatedClient)
                .build()
                .create(AuthApi.class);

        // The authenticator needs authApi for its refresh calls, so it can only be wired up after
        // authApi has been built.
        TokenAuthenticator.TokenRefreshListener tokenRefreshListener = createTokenListener();
        tokenAuthenticator = new TokenAuthenticator(this, tokenRefreshListener);
        tokenAuthenticator.setTokenApi(authApi);

        // The raw access token is sent as the whole Authorization value, with no scheme prefix;
        // without credentials the request goes out unchanged.
        authInterceptor = new okhttp3.Interceptor() {
            @NonNull
            @Override
            public okhttp3.Response intercept(@NonNull okhttp3.Interceptor.Chain chain) throws java.io.IOException {
                return chain.proceed(credentials != null
                        ? chain.request().newBuilder()
                                .addHeader("Authorization", credentials.accessToken())
                                .build()
                        : chain.request());
            }
        };

        // Application interceptors run in the order they were added: the auth header is set before
        // logging runs, while the User-Agent header is added after it.
        okhttp3.OkHttpClient authenticatedClient = new okhttp3.OkHttpClient.Builder()
                .addInterceptor(authInterceptor)
                .readTimeout(25L, TimeUnit.SECONDS)
                .authenticator(tokenAuthenticator)
                .dispatcher(networkCache)
                .addInterceptor(logging)
                .addInterceptor(userAgentInterceptor)
                .build();

        String authorizationServerUrl = devMode ?
                "https://dev-dot-authorization-dot-mwm-users.appspot.com"
                : "https://authorization-dot-mwm-users.appspot.com";
        this.authorizationApi = new retrofit2.Retrofit.Builder()
                .baseUrl(authorizationServerUrl)
                .addConverterFactory(gson)
                .client(authenticatedClient)
                .build()
                .create(UserMailApi.class);
        String serverUrl = devMode ?
                "https://dev-dot-api-dot-mwm-users.appspot.com"
                : "https://api-dot-mwm-users.appspot.com";
        this.apiClient = new retrofit2.Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(gson)
                .client(authenticatedClient)
                .build()
                .create(AccountApi.class);

        // Runs last because it needs storage and assigns accountState; no listeners are registered
        // yet, so no one is notified.
        restoreSession();
    }

    // Returns true when a validation for the same purchase is already in flight.
    private boolean addPendingCallback(PurchaseValidateRequest key, ErrorCallback callback) {
        List<ErrorCallback> pendingRequests = pendingPurchases.get(key);
        if (pendingRequests != null) {
            pendingRequests.add(callback);
            return true;
        } else {
            // The first caller for a key creates the list and must send the request itself. For
            // example, two validations of the same purchase: the first gets false and sends, the
            // second gets true and waits for the same result.
            List<ErrorCallback> requests = new ArrayList<>();
            requests.add(callback);
            pendingPurchases.put(key, requests);
            return false;
        }
    }

    /**
     * Returns the shared dispatcher described in the constructor; it caches nothing.
     */
    private okhttp3.Dispatcher createCache() {
        okhttp3.Dispatcher networkCache = new okhttp3.Dispatcher();
        networkCache.setMaxRequests(1);
        return networkCache;
    }

    private okhttp3.logging.HttpLoggingInterceptor createLoggingInterceptor(boolean devMode) {
        // BODY logs headers and bodies in devMode; outside devMode nothing is logged.
        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
        logging.setLevel(
                devMode ? okhttp3.logging.HttpLoggingInterceptor.Level.BODY : okhttp3.logging.HttpLoggingInterceptor.Level.NONE
        );
        return logging;
    }

    private TokenAuthenticator.TokenRefreshListener createTokenListener() {
        return new TokenAuthenticator.TokenRefreshListener() {
            @Override
            public void onTokenRefreshed(Credentials token) {
                // The refreshed credentials go to memory and storage before the queued push id is
                // sent, so that request uses the new token.
                setCredentials(token);
                sendPushId();
            }
        };
    }

    private String buildUserAgent() {
        // Joins parts as name/value pairs separated by spaces. For example, appKey "app", version
        // "1.2", installation "i1" and language "en" give "app/1.2", then the fixed client token,
        // then the installation id and the language.
        return appKey + "/" + appVersion + " okhttp/4.9.3"
                + " mwm_installation_id/" + installationId
                + " device_language/" + deviceLanguage;
    }

    private UserAgentInterceptor createUserAgentInterceptor() {
        return new UserAgentInterceptor(buildUserAgent());
    }

    private void failFeatureCallbacks(int error) {
        // The callbacks are copied and the list cleared before any runs, so a callback that calls
        // refreshSession again starts a fresh fetch instead of joining the one that has already
        // finished.
        List<ErrorCallback> successCallbacks = new ArrayList<>(featureCallbacks);
        featureCallbacks.clear();
        for (int i = 0; i < successCallbacks.size(); i++) {
            ErrorCallback callback = successCallbacks.get(i);
            callback.onError(error);
        }
    }

    /**
     * Same as failFeatureCallbacks, but completion is reported through onSuccess.
     */
    private void completeFeatureCallbacks() {
        // The copy-then-clear order is needed here for the same reason as in failFeatureCallbacks.
        List<ErrorCallback> successCallbacks = new ArrayList<>(featureCallbacks);
        featureCallbacks.clear();
        for (int i = 0; i < successCallbacks.size(); i++) {
            ErrorCallback callback = successCallbacks.get(i);
            callback.onSuccess();
        }
    }

    private void failPurchaseCallbacks(PurchaseValidateRequest key, int error) {
        // The key is removed before any callback runs, so a new validation of the same purchase
        // started from a callback sends a new request.
        List<ErrorCallback> pendingRequests = pendingPurchases.remove(key);
        if (pendingRequests == null) {
            return;
        }
        for (int i = 0; i < pendingRequests.size(); i++) {
            ErrorCallback callback = pendingRequests.get(i);
            callback.onError(error);
        }
    }

    private void completePurchaseCallbacks(PurchaseValidateRequest key) {
        List<ErrorCallback> pendingRequests = pendingPurchases.remove(key);
        if (pendingRequests == null) {
            return;
        }
        for (int i = 0; i < pendingRequests.size(); i++) {
            ErrorCallback callback = pendingRequests.get(i);
            callback.onSuccess();
        }
    }

    /**
     * Only this list is persisted; each active entry is stored with its expiry, and the stored
     * list is overwritten, or emptied when the map is absent. For example, entries A active and B
     * inactive store and return just A.
     */
    private List<Entitlement> extractCredentialFeatures(PlatformFeatures platformFeatures) {
        if (platformFeatures.androidFeatures == null) {
            saveCredentials(new ArrayList<FeatureRecord>());
            return new ArrayList<>();
        }
        List<Entitlement> features = new ArrayList<>();
        List<FeatureRecord> storedFeatures = new ArrayList<>();
        for (Map.Entry<String, FeatureInfo> featureEntry : platformFeatures.androidFeatures.entrySet()) {
            FeatureInfo featureInfo = featureEntry.getValue();
            if (!featureInfo.active) {
                continue;
            }
            Entitlement feature = new Entitlement(featureInfo.featureId, true);
            FeatureRecord serializableFeature = new FeatureRecord(featureInfo.featureId, featureInfo.expireAt);
            storedFeatures.add(serializableFeature);
            features.add(feature);
        }
        saveCredentials(storedFeatures);
        return features;
    }

    /**
     * Active entries are returned only and not persisted, so restoreSession rebuilds this list
     * empty after a restart.
     */
    private List<Entitlement> extractPremiumFeatures(@NonNull PlatformFeatures platformFeatures) {
        if (platformFeatures.iosFeatures == null) {
            return new ArrayList<>();
        }
        List<Entitlement> features = new ArrayList<>();
        for (Map.Entry<String, FeatureInfo> featureEntry : platformFeatures.iosFeatures.entrySet()) {
            FeatureInfo featureInfo = featureEntry.getValue();
            if (!featureInfo.active) {
                continue;
            }
            Entitlement feature = new Entitlement(featureInfo.featureId, true);
            features.add(feature);
        }
        return features;
    }

    /**
     * Active entries are returned only and not persisted, like the list from
     * extractPremiumFeatures.
     */
    private List<Entitlement> extractTrialFeatures(@NonNull PlatformFeatures platformFeatures) {
        if (platformFeatures.webFeatures == null) {
            return new ArrayList<>();
        }
        List<Entitlement> features = new ArrayList<>();
        for (Map.Entry<String, FeatureInfo> featureEntry : platformFeatures.webFeatures.entrySet()) {
            FeatureInfo featureInfo = featureEntry.getValue();
            if (!featureInfo.active) {
                continue;
            }
            Entitlement feature = new Entitlement(featureInfo.featureId, true);
            features.add(feature);
        }
        return features;
    }

    /**
     * Rebuilds the session from storage; all three token keys must be present. For example, tokens
     * saved but no expiration date read as -1 and are treated as no session, and so is a stored
     * expiration of exactly -1.
     */
    private void restoreSession() {
        String accessToken = storage.getString("access_token");
        String refreshToken = storage.getString("refresh_token");
        long tokenExpirationDate = storage.getLong("token_expiration_date", -1L);
        if (accessToken == null || refreshToken == null || tokenExpirationDate == -1L) {
            this.credentials = null;
            updateAccountState(new AccountSnapshot(
                    AuthType.None,
                    "",
                    AccountSnapshot.Entitlements.empty(),
                    false
            ));
        } else {
            this.credentials = new Credentials(accessToken, refreshToken, tokenExpirationDate);
            // Every stored record becomes an active entitlement; its saved expiry is not consulted
            // here.
            List<FeatureRecord> serializableFeatures = storage.getFeatures();
            List<Entitlement> storedFeatures = new ArrayList<>();
            for (FeatureRecord feature : serializableFeatures) {
                storedFeatures.add(new Entitlement(feature.featureId, true));
            }
            String accountId = storage.getString("user_id");
            String authTypeString = storage.getString("auth_type");
            // Missing auth_type leaves None even when tokens exist, so addListener and
            // refreshSession will then fail with -1.
            AuthType authType = AuthType.None;
            if (authTypeString != null) {
                authType = AuthTypeMapper.parseAuthType(authTypeString);
            }
            // The mail flag is kept only for Registered accounts and is deleted for any other
            // type, so a stale value can never come back.
            boolean needToConfirm = false;
            if (authType == AuthType.Registered) {
                needToConfirm = storage.getBoolean("mail_verified", false);
            } else {
                storage.remove("mail_verified");
            }
            updateAccountState(new AccountSnapshot(
                    authType,
                    accountId,
                    new AccountSnapshot.Entitlements(
                            storedFeatures,
                            Collections.emptyList(),
                            Collections.emptyList()
                    ),
                    needToConfirm
            ));
        }
    }

    /**
     * Overload for features: persists the list that restoreSession later reads through
     * getFeatures.
     */
    private void saveCredentials(List<FeatureRecord> storedFeatures) {
        storage.saveFeatures(storedFeatures);
    }

    /**
     * Always records Registered as the auth type, whatever the current snapshot holds.
     */
    private void saveUserSession(@NonNull String accountId, boolean needToConfirm) {
        NullChecks.checkNotNull(accountId);
        storage.putString("user_id", accountId);
        storage.putString("auth_type",
                AuthTypeMapper.formatAuthType(AuthType.Registered));
        storage.putBoolean("mail_verified", needToConfirm);
    }

    private void saveCredentials(Credentials credentials) {
        // Null clears all three keys, which makes restoreSession treat the next start as having no
        // session.
        if (credentials == null) {
            storage.remove("access_token");
            storage.remove("refresh_token");
            storage.remove("token_expiration_date");
        } else {
            storage.putString("access_token", credentials.accessToken());
            storage.putString("refresh_token", credentials.refreshToken());
            storage.putLong("token_expiration_date", credentials.expirationDate());
        }
    }

    /**
     * A no-op without a reporter; the key names the operation that failed.
     */
    private void reportError(String key, String error) {
        if (errorReporter == null) {
            return;
        }
        errorReporter.onCredentials(key, error);
    }

    /**
     * Does nothing when no id is queued. The id is cleared before the call, so a failed send is
     * only reported and never retried, and a successful response is ignored.
     */
    private void sendPushId() {
        if (pendingPushId == null) {
            return;
        }
        String pushId = pendingPushId;
        pendingPushId = null;
        retrofit2.Call<Void> call = apiClient.updatePushId(new PushInstallationRequest(pushId));
        call.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onFailure(@NonNull retrofit2.Call<Void> call, @NonNull Throwable t) {
                reportError("pushId", t.getMessage());
            }

            @Override
            public void onResponse(@NonNull retrofit2.Call<Void> call, @NonNull retrofit2.Response<Void> response) {
            }
        });
    }

    private void setCredentials(Credentials credentials) {
        // Memory and storage are updated together, so the interceptor and a later restoreSession
        // see the same token.
        this.credentials = credentials;
        saveCredentials(credentials);
    }

    private void updateAccountState(AccountSnapshot accountState) {
        // The snapshot is assigned before listeners run, so a listener reading getAccountInfo sees
        // the new state.
        this.accountState = accountState;
        for (VoidCallback listener : stateListeners) {
            listener.onDone();
        }
    }

    private PurchaseValidateRequest createPurchaseKey(String productId, String productType,
                                                      String purchaseToken, int officeId) {
        // The "android" platform builds a key without officeId; any other platform includes it,
        // for example -1 from signInWithProvider.
        if (platform.equals("android")) {
            return new PurchaseValidateRequest(productId, productType, purchaseToken);
        } else {
            return new PurchaseValidateRequest(productId, productType, purchaseToken, officeId);
        }
    }

    /**
     * Every waiting callback gets the same outcome: -1 when the call fails, the response code when
     * it is rejected, and onSuccess on success.
     */
    private void sendPurchaseValidation(PurchaseValidateRequest validateRequest) {
        // Only the first caller for a key reaches this point; later callers for the same key wait
        // in pendingPurchases.
        retrofit2.Call<Object> call = apiClient.validatePurchase(validateRequest);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onFailure(@NonNull retrofit2.Call<Object> call, @NonNull Throwable t) {
                reportError("validatePurchase", t.getMessage());
                failPurchaseCallbacks(validateRequest, -1);
            }

            @Override
            public void onResponse(@NonNull retrofit2.Call<Object> call, @NonNull retrofit2.Response<Object> response) {
                if (!response.isSuccessful()) {
                    failPurchaseCallbacks(validateRequest, response.code());
                    return;
                }
                completePurchaseCallbacks(validateRequest);
            }
        });
    }

    @NonNull
    @Override
    public AccountSnapshot getAccountInfo() {
        return accountState;
    }

    @Override
    public void revokeToken(@NonNull String mail, @NonNull ErrorCallback callback) {
        NullChecks.checkNotNull(mail);
        NullChecks.checkNotNull(callback);
        if (mail.isEmpty() || !mail.contains("@")) {
            callback.onError(-400);
            return;
        }

        retrofit2.Call<Void> call = authApi.requestPasswordReset(new PasswordResetRequest(appKey, mail));
        call.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onFailure(@NonNull retrofit2.Call<Void> call, @NonNull Throwable t) {
                reportError("resetPasswordEmail", t.getMessage());
                callback.onError(-1);
            }

            @Override
            public void onResponse(@NonNull retrofit2.Call<Void> call, @NonNull retrofit2.Response<Void> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess();
                } else {
                    callback.onError(response.code());
                }
            }
        });
    }

    @Override
    public Credentials getCurrentToken() {
        return credentials;
    }

    @Override
    public void signIn(String mail, String emailToken, Boolean acceptMarketing, @NonNull ErrorCallback callback) {
        retrofit2.Call<Void> call = authorizationApi.addProvider(mail,
                new TermsAcceptance(emailToken, acceptMarketing));
        call.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onFailure(@NonNull retrofit2.Call<Void> call, @NonNull Throwable t) {
                callback.onError(-1);
            }

            @Override
            public void onResponse(@NonNull retrofit2.Call<Void> call, @NonNull retrofit2.Response<Void> response) {
                if (!response.isSuccessful()) {
                    callback.onError(response.code());
                    return;
                }
                addListener(new AuthResultCallback() {
                    @Override
                    public void onSuccess(@NonNull AuthType authType, String mail, String accountId, boolean needToConfirm) {
                        refreshSession(new ErrorCallback() {
                            @Override
                            public void onError(int error) {
                                callback.onError(-1);
                            }

                            @Override
                            public void onSuccess() {
                                callback.onSuccess();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int error) {
                        callback.onError(-1);
                    }
                });
            }
        });
    }

    @Override
    public void setAutoRefresh(boolean enable) {
        retrofit2.Call<Void> call = authorizationApi.updateAcceptTerms(new TermsAcceptRequest(enable));
        call.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onFailure(@NonNull retrofit2.Call<Void> call, @NonNull Throwable t) {
            }

            @Override
            public void onResponse(@NonNull retrofit2.Call<Void> call, @NonNull retrofit2.Response<Void> response) {
            }
        });
    }

    @Override
    public void signInWithProvider(@NonNull String purchaseToken,
                                   InAppType productType,
                                   @NonNull String productId,
                                   @NonNull ErrorCallback callback) {
        // This check runs before the null checks, so on the "hms" platform it throws even for null
        // arguments.
        if (platform.equals("hms")) {
            throw new IllegalStateException(
                    "AccountManager intialized with HMS, you should call validatePurchaseHms instead");
        }
        NullChecks.checkNotNull(purchaseToken);
        NullChecks.checkNotNull(productType);
        NullChecks.checkNotNull(productId);
        NullChecks.checkNotNull(callback);

        // officeId is -1 here, and it is used only when the platform is not "android".
        PurchaseValidateRequest key = createPurchaseKey(purchaseToken,
                InAppTypeMapper.formatInAppType(productType),
                productId,
                -1);
        // A validation already in flight for this key will also complete this callback, so no
        // second request is sent.
        boolean hasPendingRequests = addPendingCallback(key, callback);
        if (hasPendingRequests) {
            return;
        }
        sendPurchaseValidation(key);
    }

    @Override
    public void addListener(@NonNull AuthResultCallback callback) {
        NullChecks.checkNotNull(callback);
        if (accountState.getAuthType() == AuthType.None || credentials == null) {
            callback.onFailure(-1);
            return;
        }

        retrofit2.Call<EmailState> call = apiClient.getAccountState();
        call.enqueue(new retrofit2.Callback<EmailState>() {
            @Override
            public void onFailure(@NonNull retrofit2.Call<EmailState> call, @NonNull Throwable t) {
                reportError("getMyCredentialAccountState", t.getMessage());
                callback.onFailure(-1);
            }

            @Override
            public void onResponse(@NonNull retrofit2.Call<EmailState> call, @NonNull retrofit2.Response<EmailState> response) {
                if (!response.isSuccessful()) {
                    callback.onFailure(response.code());
                    return;
                }
                // This local shadows the field, which is why the snapshot is reached through
                // AccountManagerImpl.this.
                EmailState accountState = response.body();
                if (accountState == null) {
                    callback.onFailure(-1);
                    return;
                }
                // The snapshot stores the inverse of the response flag, while the callback gets
                // the raw value. For example, true in the response is stored as false and passed
                // to the callback as true.
                boolean needToConfirm = !accountState.needToConfirm;
                boolean providerEmpty = accountState.providerCredentials == null || accountState.providerCredentials.isEmpty();
                // A mail made only of whitespace counts as empty.
                boolean emailEmpty = accountState.email == null || "".equals(accountState.email.trim());

                if (!providerEmpty || !emailEmpty) {
                    updateAccountState(new AccountSnapshot(
                            AuthType.Registered,
                            AccountManagerImpl.this.accountState.getAccountId(),
                            AccountManagerImpl.this.accountState.getEntitlements(),
                            needToConfirm)
                    );
                    // Persists the account id from the snapshot that was just set, which is the id
                    // the account already had.
                    saveUserSession(AccountManagerImpl.this.accountState.getAccountId(),
                            needToConfirm);
                } else {
                    updateAccountState(new AccountSnapshot(
                            AccountManagerImpl.this.accountState.getAuthType(),
                            AccountManagerImpl.this.accountState.getAccountId(),
                            AccountManagerImpl.this.accountState.getEntitlements(),
                            needToConfirm)
                    );
                }
                callback.onSuccess(
                        AccountManagerImpl.this.accountState.getAuthType(),
                        accountState.email,
                        AccountManagerImpl.this.accountState.getAccountId(),
                        accountState.needToConfirm
                );
            }
        });
    }

    @Override
    public void refreshSession(ErrorCallback callback) {
        if (accountState.getAuthType() == AuthType.None || credentials == null) {
            callback.onError(-1);
            return;
        }
        // Only the first waiting callback starts the fetch. For example, two quick calls: the
        // second sees size 2 and returns, and one response completes both.
        featureCallbacks.add(callback);
        if (featureCallbacks.size() > 1) {
            return;
        }
        retrofit2.Call<Map<String, PlatformFeatures>> call = apiClient.getFeatures();
        call.enqueue(new retrofit2.Callback<Map<String, PlatformFeatures>>() {
            @Override
            public void onFailure(@NonNull retrofit2.Call<Map<String, PlatformFeatures>> call, @NonNull Throwable t) {
                reportError("getFeatures", t.getMessage());
                failFeatureCallbacks(-1);
            }

            @Override
            public void onResponse(@NonNull retrofit2.Call<Map<String, PlatformFeatures>> call,
                          @NonNull retrofit2.Response<Map<String, PlatformFeatures>> response) {
                if (!response.isSuccessful()) {
                    failFeatureCallbacks(response.code());
                    return;
                }
                Map<String, PlatformFeatures> features = response.body();
                if (features == null) {
                    failFeatureCallbacks(-1);
                    return;
                }
                // Features are looked up by appKey; when there is no entry, stored features are
                // cleared and all three lists stay empty.
                PlatformFeatures platformFeatures = features.get(appKey);
                List<Entitlement> credentialFeatures = new ArrayList<>();
                List<Entitlement> premiumFeatures = new ArrayList<>();
                List<Entitlement> trialFeatures = new ArrayList<>();
                if (platformFeatures != null) {
                    credentialFeatures = extractCredentialFeatures(platformFeatures);
                    premiumFeatures = extractPremiumFeatures(platformFeatures);
                    trialFeatures = extractTrialFeatures(platformFeatures);
                } else {
                    saveCredentials(new ArrayList<FeatureRecord>());
                }

                // Auth type, id and verification are read when the response arrives, so changes
                // made during the fetch are kept.
                AccountSnapshot snapshot = new AccountSnapshot(
                        accountState.getAuthType(),
                        accountState.getAccountId(),
                        new AccountSnapshot.Entitlements(credentialFeatures, premiumFeatures, trialFeatures),
                        accountState.isVerified()
                );
                updateAccountState(snapshot);
                completeFeatureCallbacks();
            }
        });
    }

    @Override
    public void signUp(@NonNull String mail, @NonNull String password, Boolean acceptMarketing, @NonNull ErrorCallback callback) {
        UserMailApi.AddMailBody body = new UserMailApi.AddMailBody(mail, password, acceptMarketing);
        retrofit2.Call<Void> call = authorizationApi.addMail(body);
        call.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onFailure(@NonNull retrofit2.Call<Void> call, @NonNull Throwable t) {
                callback.onError(-1);
            }

            @Override
            public void onResponse(@NonNull retrofit2.Call<Void> call, @NonNull retrofit2.Response<Void> response) {
                if (!response.isSuccessful()) {
                    callback.onError(response.code());
                    return;
                }
                addListener(new AuthResultCallback() {
                    @Override
                    public void onSuccess(@NonNull AuthType authType, String mail, String accountId, boolean needToConfirm) {
                        refreshSession(new ErrorCallback() {
                            @Override
                            public void onError(int error) {
                                callback.onError(-1);
                            }

                            @Override
                            public void onSuccess() {
                                callback.onSuccess();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int error) {
                        callback.onError(-1);
                    }
                });
            }
        });
    }

    @Override
    public void changePassword(@NonNull String mail, @NonNull String password, @NonNull ErrorCallback callback) {
        NullChecks.checkNotNull(mail);
        NullChecks.checkNotNull(password);
        NullChecks.checkNotNull(callback);

        // The mail is checked before the password, so a mail without "@" returns -400 even when
        // the password is also too short.
        if (mail.isEmpty() || !mail.contains("@")) {
            callback.onError(-400);
            return;
        }
        if (password.length() < 5) {
            callback.onError(-401);
            return;
        }

        retrofit2.Call<LoginResponse> call = authApi.mailLogin(
                new String[]{"features", "email_state"},
                new MailLoginRequest(appKey, platform, installationId, mail, password)
        );
        call.enqueue(new retrofit2.Callback<LoginResponse>() {
            @Override
            public void onFailure(@NonNull retrofit2.Call<LoginResponse> call, @NonNull Throwable t) {
                reportError("signInEmailUser", t.getMessage());
                callback.onError(-1);
            }

            @Override
            public void onResponse(@NonNull retrofit2.Call<LoginResponse> call, @NonNull retrofit2.Response<LoginResponse> response) {
                if (!response.isSuccessful()) {
                    callback.onError(response.code());
                    return;
                }
                LoginResponse responseBody = response.body();
                // The tokens and the user id are required; the expiration time is used as
                // received.
                if (responseBody == null || responseBody.accessToken == null ||
                        responseBody.refreshToken == null || responseBody.userInstanceId == null) {
                    callback.onError(-1);
                    return;
                }
                List<Entitlement> credentialFeatures = new ArrayList<>();
                List<Entitlement> premiumFeatures = new ArrayList<>();
                List<Entitlement> trialFeatures = new ArrayList<>();
                boolean needToConfirm = false;
                if (responseBody.additionalData != null) {
                    if (responseBody.additionalData.emailState != null) {
                        // Inverted as in addListener, so the snapshot flag is the opposite of the
                        // server's needToConfirm.
                        needToConfirm = !responseBody.additionalData.emailState.needToConfirm;
                    }

                    if (responseBody.additionalData.features != null) {
                        PlatformFeatures platformFeatures =
                                responseBody.additionalData.features.get(appKey);
                        if (platformFeatures != null) {
                            credentialFeatures = extractCredentialFeatures(platformFeatures);
                            premiumFeatures = extractPremiumFeatures(platformFeatures);
                            trialFeatures = extractTrialFeatures(platformFeatures);
                        }
                    }
                }
                // Credentials are set before the snapshot, so listeners see the new token;
                // sendPushId runs after both, so it uses that token.
                setCredentials(new Credentials(
                        responseBody.accessToken,
                        responseBody.refreshToken,
                        responseBody.accessTokenExpirationTime
                ));
                updateAccountState(new AccountSnapshot(
                        AuthType.Registered,
                        responseBody.userInstanceId,
                        new AccountSnapshot.Entitlements(
                                credentialFeatures,
                                premiumFeatures,
                                trialFeatures
                        ),
                        needToConfirm
                ));
                saveUserSession(responseBody.userInstanceId, needToConfirm);
                sendPushId();
                callback.onSuccess();
            }
        });
    }

    @Override
    public void updateProfile(@NonNull String mail, String password, Boolean acceptMarketing, @NonNull ErrorCallback callback) {
        NullChecks.checkNotNull(mail);
        NullChecks.checkNotNull(callback);
        if (mail.isEmpty() || !mail.contains("@")) {
            callback.onError(-400);
            return;
        }
        if (password != null && password.length() < 5) {
            callback.onError(-401);
            return;
        }
        retrofit2.Call<RegisterResponse> call = authApi.mailRegister(
                new MailRegisterRequest(
                        appKey,
                        platform,
                        installationId,
                        mail,
                        password,
                        deviceLanguage,
                        acceptMarketing
                )
        );
        call.enqueue(new retrofit2.Callback<RegisterResponse>() {
            @Override
            public void onFailure(@NonNull retrofit2.Call<RegisterResponse> call, @NonNull Throwable t) {
                reportError("registerEmailUser", t.getMessage());
                callback.onError(-1);
            }

            @Override
            public void onResponse(@NonNull retrofit2.Call<RegisterResponse> call, @NonNull retrofit2.Response<RegisterResponse> response) {
                if (!response.isSuccessful()) {
                    callback.onError(response.code());
                    return;
                }
                RegisterResponse responseBody = response.body();
                if (responseBody != null && responseBody.accessToken != null &&
                        responseBody.refreshToken != null && responseBody.userInstanceId != null) {
                    setCredentials(new Credentials(
                            responseBody.accessToken,
                            responseBody.refreshToken,
                            responseBody.accessTokenExpirationTime
                    ));
                    updateAccountState(new AccountSnapshot(
                            AuthType.Registered,
                            responseBody.userInstanceId,
                            AccountSnapshot.Entitlements.empty(),
                            false
                    ));
                    saveUserSession(responseBody.userInstanceId, false);
                    sendPushId();
                    callback.onSuccess();
                } else {
                    callback.onError(-1);
                }
            }
        });
    }

    /**
     * Adds the user agent with header(), which replaces any existing User-Agent value instead of
     * adding a second one.
     */
    private static class UserAgentInterceptor implements okhttp3.Interceptor {

        private final String userAgent;

        public UserAgentInterceptor(String userAgent) {
            this.userAgent = userAgent;
        }

        @NonNull
        @Override
        public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws java.io.IOException {
            return chain.proceed(chain.request().newBuilder()
                    .header("User-Agent", userAgent)
                    .build());
        }
    }
}
