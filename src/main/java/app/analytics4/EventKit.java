/*
 * Wires the analytics pipeline from a config. It picks exactly one advertising-id provider,
 * obtains the appsFlyerId, and builds an EventDispatcher with an HTTP uploader, a
 * preferences-backed repository, a background scheduler and an environment. That dispatcher is
 * then wrapped in an EventLogger. Three listeners are registered on the dispatcher, adding
 * appsFlyerId, the vendor id and a persistent index to events built afterwards, while the
 * environment reports store distribution and mobile services for each event.
 */
package app.analytics4;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.ralvalor.sdk.eventkit.gms.GmsDeviceIdentifierProvider;

import java.util.HashMap;
import java.util.Map;

import config.AppConfig;
import app.torrelio.Preconditions;
import store.StoreType;

public class EventKit {

    private final AnalyticsConfig config;

    private final EventSender2 dispatcher;

    private final EventLogger logger;
    private final String appsFlyerId;
    /**
     * Filled on the first getVendorId call and reused afterwards.
     */
    private String vendorId;

    /**
     * Converts the AppConfig through AnalyticsConfig.Builder and runs the main constructor.
     */
    @Deprecated
    public EventKit(AppConfig appConfig) {
        this(new AnalyticsConfig.Builder().build(appConfig));
    }

    /**
     * Order matters: the provider lookup throws before anything else is created, appsFlyerId must
     * be set before addAppsFlyerId reads it, and the dispatcher must exist before the logger and
     * the listeners.
     */
    public EventKit(AnalyticsConfig config) {
        Preconditions.checkNotNull(config);
        AdvertisingIdProvider adProvider = loadDeviceIdentifierProvider();
        this.config = config;
        this.appsFlyerId = AppsFlyerTracker.initAndGetId(
                config.getApplication(),
                config.getDeviceId()
        );
        this.dispatcher = createDispatcher();
        this.logger = new EventLogger(config.getApplication(), dispatcher, adProvider);

        addAppsFlyerId();
        addVendorId();
        addIndexListener();
    }

    private void addAppsFlyerId() {
        StringParameter appsFlyerIdParam = new StringParameter("apps_flyer_id", appsFlyerId);
        dispatcher.addListener(appsFlyerIdParam);
    }

    /**
     * getVendorId runs once here, and its result is handed to the parameter at registration.
     */
    private void addVendorId() {
        StringParameter vendorIdParam = new StringParameter("vendor_id", getVendorId());
        dispatcher.addListener(vendorIdParam);
    }

    /**
     * The counter lives in its own preferences file, so numbering continues across process
     * restarts.
     */
    private void addIndexListener() {
        IndexCounter indexCounter = createIndex();
        EventIndexParameter eventIndexParameter = new EventIndexParameter(indexCounter);
        dispatcher.addListener(eventIndexParameter);
    }

    private EventSender createUploader() {
        return new HttpEventSender(config);
    }

    private EventRepository createRepository() {
        // The repository keeps at most 300 events and drops the oldest when full.
        SharedPreferences prefs = config.getContext().getSharedPreferences("mwm_publishing_sdk_event", Context.MODE_PRIVATE);
        return new PrefsEventRepository(prefs, 300);
    }

    /**
     * Called once from the constructor; each call would start a new background thread through
     * createScheduler.
     */
    private EventSender2 createDispatcher() {
        EventSender uploader = createUploader();
        EventRepository repository = createRepository();
        EventScheduler scheduler = createScheduler();
        EventDispatcher.DispatchEnvironment env = createEnvironment();
        EventSender2 dispatcher = new EventDispatcher(
                uploader, repository, scheduler, env
        );
        return dispatcher;
    }

    private IndexCounter createIndex() {
        SharedPreferences prefs = config.getContext().getSharedPreferences("mwm_eventkit_local_index_pref", Context.MODE_PRIVATE);
        return new PersistentIndexCounter(prefs);
    }

    private EventDispatcher.DispatchEnvironment createEnvironment() {
        // One checker is created here and reused by every isOnline call.
        ConnectivityChecker connectivityChecker = NetworkMonitor.create(config.getContext());
        EventDispatcher.DispatchEnvironment env = new EventDispatcher.DispatchEnvironment() {

            @Override
            public String getInstallationId() {
                return config.getDeviceId();
            }

            // elapsedRealtime is monotonic and drives batch ages, while currentTimeMillis is the
            // wall time stamped into each event.
            @Override
            public long elapsedRealtime() {
                return SystemClock.elapsedRealtime();
            }

            @Override
            public boolean isOnline() {
                return connectivityChecker.isConnected();
            }

            @Override
            public long currentTimeMillis() {
                return System.currentTimeMillis();
            }

            @Override
            public Map<String, String> getConfigs() {
                // Builds a fresh map on each call, so both entries are computed again for every
                // event.
                Map<String, String> configs = new HashMap<>();
                configs.put("store_distribution", storeDistribution());
                configs.put("mobile_services", mobileServices());
                return configs;
            }

            // A storage value outside the two cases throws IllegalStateException while an event is
            // being built; a null storage throws NullPointerException at the switch.
            private String storeDistribution() {
                switch (config.getStorage()) {
                    case GOOGLE:
                        return "google";

                    case HUAWEI:
                        return "huawei";
                }

                throw new IllegalStateException("Unexpected value: " + config.getStorage());
            }

            // Every value other than HMS, null included, maps to "google".
            private String mobileServices() {

                StoreType debugInfo = config.getMobileService();
                if (debugInfo == StoreType.HMS) {
                    return "huawei";
                } else {
                    return "google";
                }
            }
        };
        return env;
    }

    private EventScheduler createScheduler() {
        // All dispatch work, including flushes and store writes, runs on this one thread in
        // posting order.
        EventScheduler scheduler = HandlerScheduler.newBackgroundScheduler("event-sequencer");
        return scheduler;
    }

    /**
     * Exactly one provider must instantiate: the GMS class is referenced directly, the HMS class
     * is looked up by name so its absence is caught, and finding neither or both throws
     * IllegalStateException.
     */
    private AdvertisingIdProvider loadDeviceIdentifierProvider() {
        AdvertisingIdProvider gmsProvider = null;
        try {
            gmsProvider = GmsDeviceIdentifierProvider.class.newInstance();
        } catch (IllegalAccessException | InstantiationException ignored) {
        }

        AdvertisingIdProvider hmsProvider = null;
        try {
            hmsProvider = (AdvertisingIdProvider) Class.forName("com.ralvalor.sdk.eventkit.hms.HmsDeviceIdentifierProvider").newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException ignored) {
        }

        if ((gmsProvider == null && hmsProvider == null) ||
                (gmsProvider != null && hmsProvider != null)) {
            throw new IllegalStateException("Your application should depends" +
                    " on eventkit-hms or eventkit-gms and not both at the same time.");
        }

        if (gmsProvider != null) {
            return gmsProvider;
        }

        return hmsProvider;
    }

    /**
     * Reads DeviceIds lazily and caches the result; a null result is fetched again on the next
     * call.
     */
    private String getVendorId() {
        if (vendorId == null) {
            vendorId = DeviceIds.getVendorId();
        }
        return vendorId;
    }

    /**
     * Extra parameters go straight to the dispatcher, which ignores one already registered.
     */
    public void addListener(EventParameter param) {
        dispatcher.addListener(param);
    }

    public EventLogger getEventLogger() {
        return logger;
    }
}
