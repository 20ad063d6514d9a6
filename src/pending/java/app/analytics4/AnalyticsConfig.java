package app.analytics4;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import config.AppConfig;
import config.Preconditions;

import store.StoreType;
import storage.Storage;

/**
 * Analytics settings taken from AppConfig; version and installation id are copied at construction,
 * other getters read AppConfig on each call.
 */
public class AnalyticsConfig {

    private final AppConfig sourceConfig;
    private final String appName;
    private final long buildNumber;
    @NonNull
    private final oh.a0_2 httpClient;
    private final String deviceId;
    private final String sdkVersion;
    private final Storage storage;

    private final boolean enabled;


    /**
     * sourceConfig and httpClient are checked non-null; enabled decides the China host choice in
     * HttpEventSender.
     */
    AnalyticsConfig(@NonNull AppConfig sourceConfig, @NonNull oh.a0_2 httpClient, boolean enabled) {

        Preconditions.checkNotNull(sourceConfig);
        Preconditions.checkNotNull(httpClient);
        this.sourceConfig = sourceConfig;
        this.enabled = enabled;

        this.appName = sourceConfig.getVersionName();
        this.buildNumber = sourceConfig.getVersionCode();
        this.deviceId = sourceConfig.getInstallationId();
        // Fixed value, not read from AppConfig.
        this.sdkVersion = "3.00.07";
        this.storage = sourceConfig.getStoreDistribution();
        this.httpClient = httpClient;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Application getApplication() {
        return sourceConfig.getApplication();
    }

    public Context getContext() {
        // Returns the application's base context, not the application itself.
        return sourceConfig.getApplication().getBaseContext();
    }

    public String getSecret() {
        return sourceConfig.getAppId();
    }

    public String getName() {
        return sourceConfig.getAppToken();
    }

    public String getAppName() {
        return appName;
    }

    public AppConfig.Region getEnvironment() {
        return sourceConfig.getRegion();
    }

    /**
     * Returns getGcpId(), which fills the endpoint host in HttpEventSender.
     */
    public String getRegion() {
        return sourceConfig.getGcpId();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public StoreType getMobileService() {
        return sourceConfig.getMobileService();
    }

    public oh.a0_2 getHttpClient() {
        return httpClient;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    Storage getStorage() {
        return storage;
    }

    public boolean isProduction() {
        // Production means AppConfig is not in debug mode.
        return !sourceConfig.isDebug();
    }

    public static class Builder {

        private oh.a0_2 httpClient;
        private boolean enabled = false;

        @NonNull
        public AnalyticsConfig build(AppConfig appConfig) {
            // A fresh client is used when none was set; enabled defaults to false.
            oh.a0_2 client = httpClient == null ? new oh.a0_2() : httpClient;
            return new AnalyticsConfig(appConfig, client, enabled);
        }
    }
}
