/*
 * Starts the AppsFlyer SDK once per process and returns its device UID. The first initAndGetId
 * call initializes, configures and starts the shared AppsFlyerLib instance and caches it in a
 * static field. Later calls skip all setup and only read the UID, so a different customer user id
 * passed later is not applied.
 */
package app.analytics4;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import app.torrelio.Preconditions;

import java.lang.ref.WeakReference;
import java.util.Map;

class AppsFlyerTracker {

    private static AppsFlyerLib appsFlyer;

    /**
     * The SDK key is produced on each call by XOR-decoding a base64 constant with a seed through
     * XorCodec.
     */
    static String getAppsFlyerKey() {
        return XorCodec.decodeXor("UFMEC2RwLgpFYhQNXnxxREYRVHBnew==", "650b17dc-3eff-465f-8168-ba8a4e4df567");
    }

    /**
     * The static field keeps the listener strongly reachable, so the weak reference handed to
     * ListenerRegistry is not cleared.
     */
    private static final ListenerRegistry.Listener registryListener = createRegistryListener();

    static String initAndGetId(Application application, String customerUserId) {

        Preconditions.checkNotNull(application);
        if (appsFlyer != null) {
            return appsFlyer.getAppsFlyerUID(application);
        }

        String key = getAppsFlyerKey();
        AppsFlyerConversionListener conversionListener = createConversionListener();

        appsFlyer = AppsFlyerLib.getInstance();
        appsFlyer.init(key, conversionListener, application);
        // Advertising identifiers are disabled exactly when ListenerRegistry reports itself
        // initialized at the moment of setup.
        appsFlyer.setDisableAdvertisingIdentifiers(ListenerRegistry.isInitialized());
        appsFlyer.setCustomerUserId(customerUserId);
        appsFlyer.start(application);

        ListenerRegistry.addListener(new WeakReference<>(registryListener));

        return appsFlyer.getAppsFlyerUID(application);
    }

    private static ListenerRegistry.Listener createRegistryListener() {
        return new ListenerRegistry.Listener() {
        };
    }

    private static AppsFlyerConversionListener createConversionListener() {
        return new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                // unused
            }

            @Override
            public void onAttributionFailure(String s) {
                // unused
            }

            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                // unused
            }

            @Override
            public void onConversionDataFail(String s) {
                // unused
            }
        };
    }
}
