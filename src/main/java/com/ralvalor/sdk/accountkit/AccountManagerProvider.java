/*
 * Builds the account service on first request from SharedPreferences storage, the device language
 * and the app version, and wraps it in ForwardingAccountManager. The result is kept in a static
 * field, so every provider in the process returns the first instance created, whatever arguments
 * it was given.
 */
package com.ralvalor.sdk.accountkit;

import android.content.Context;
import android.content.pm.PackageManager;

public class AccountManagerProvider {
    /**
     * Shared by all providers in the process; once it is set, later providers never create a
     * manager.
     */
    private static AccountService sharedInstance;
    private final Context context;
    private final AccountService.CredentialsCallback listener;
    private final String platform;
    private final String appKey;
    private final boolean devMode;
    private final String installationId;

    @Deprecated
    public AccountManagerProvider(Context context,
                           String appKey,
                           String installationId,
                           boolean devMode,
                           AccountService.CredentialsCallback listener) {
        NullChecks.checkNotNull(context);
        // Keeps only the application context, so the provider holds no reference to a
        // shorter-lived context.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.installationId = installationId;
        // Fixed to "android", so purchase keys never carry officeId and signInWithProvider never
        // throws its platform error.
        this.platform = "android";
        this.devMode = devMode;
        this.listener = listener;
    }

    private AccountService createAccountManager() {
        LocalStorage localStorage = createAccountStorage();
        String languageCode = LocaleHelper.getLanguageCode(context);
        AccountManagerImpl manager = new AccountManagerImpl(
                localStorage,
                appKey,
                readAppVersion(context),
                installationId,
                languageCode,
                platform,
                devMode,
                listener
        );
        ForwardingAccountManager proxy = new ForwardingAccountManager(manager);
        if (sharedInstance == null) {
            sharedInstance = proxy;
        }
        return proxy;
    }

    private LocalStorage createAccountStorage() {
        return new SharedPrefsStorage(context);
    }

    /**
     * Falls back to a fixed string when the package is not found or has no version name, so the
     * manager never gets a null version.
     */
    private static String readAppVersion(Context context) {
        String versionCode;
        try {
            versionCode = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "version_name_not_detected";
        }
        if (versionCode == null) {
            return "version_name_not_detected";
        }
        return versionCode;
    }


    public AccountService getAccountManager() {
        // Later calls, from any provider, return the same instance even if that provider was built
        // with a different appKey or devMode.
        if (sharedInstance == null) {
            sharedInstance = createAccountManager();
        }

        return sharedInstance;
    }
}
