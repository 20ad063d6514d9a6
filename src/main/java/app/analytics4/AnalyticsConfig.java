/*
 * Holds the settings the analytics code reads, drawn from an AppConfig plus an HTTP client and an
 * enabled flag. Version name, version code, installation id and store distribution are copied once
 * in the constructor. The other getters read the AppConfig on every call, so they reflect later
 * changes to it. HttpEventSender reads the client, the enabled flag, the environment, getRegion
 * and isProduction to pick its endpoint and build its requests.
 */
package app.analytics4;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import config.AppConfig;
import app.torrelio.Preconditions;

import okhttp3.OkHttpClient;
import store.StoreType;
import distribution.StoreDistribution;

public class AnalyticsConfig {

    private final AppConfig sourceConfig;
    private final String appName;
    private final long buildNumber;
    @NonNull
    private final OkHttpClient httpClient;
    private final String deviceId;
    private final String sdkVersion;
    private final StoreDistribution storage;

    private final boolean enabled;


    /**
     * Package-private, so code outside the package goes through Builder; both the AppConfig and
     * the client must be non-null.
     */
    AnalyticsConfig(@NonNull AppConfig sourceConfig, @NonNull OkHttpClient httpClient, boolean enabled) {

        Preconditions.checkNotNull(sourceConfig);
        Preconditions.checkNotNull(httpClient);
        this.sourceConfig = sourceConfig;
        this.enabled = enabled;

        this.appName = sourceConfig.getVersionName();
        this.buildNumber = sourceConfig.getVersionCode();
        this.deviceId = sourceConfig.getInstallationId();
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
        return sourceConfig.getApplication().getBaseContext();
    }

    /**
     * Returns the AppConfig app id; there is no separate secret field.
     */
    public String getSecret() {
        return sourceConfig.getAppId();
    }

    /**
     * Returns the AppConfig app token.
     */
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
     * Returns getGcpId of the AppConfig, which HttpEventSender formats into the endpoint host.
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

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    StoreDistribution getStorage() {
        return storage;
    }

    /**
     * True whenever the AppConfig is not in debug mode.
     */
    public boolean isProduction() {
        return !sourceConfig.isDebug();
    }

    public static class Builder {

        private OkHttpClient httpClient;
        private boolean enabled = false;

        @NonNull
        public AnalyticsConfig build(AppConfig appConfig) {
            // Uses a new default OkHttpClient when httpClient is null, and passes enabled, which
            // starts false.
            OkHttpClient client = httpClient == null ? new OkHttpClient() : httpClient;
            return new AnalyticsConfig(appConfig, client, enabled);
        }
    }
}
