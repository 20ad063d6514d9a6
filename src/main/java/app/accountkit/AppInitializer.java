/*
 * Wires the account, billing, analytics and routing modules into the ads SDK at app start.
 * `initialize` first builds a billing session and an analytics reporter through `AccountFlows`. It
 * then passes them to `AdsSdk.Companion.initialize`, together with the objects from the private
 * create helpers: an authenticator with a Google login provider, an empty country delegate and a
 * `LayerObservable` over the billing service. After that call it sets debug parameters,
 * synchronizes the SDK config store and registers an event interceptor, in that order.
 * `FlowPlacement` supplies the tags used as keys of the placement requirements map.
 */
package app.accountkit;

import android.app.Application;

import androidx.annotation.NonNull;

import app.account.AccountFlows;
import app.account.LoginProvider;
import app.ads.AdsSdk;
import app.ads.AnalyticsReporter;
import app.ads.AuthProvider;
import app.ads.BillingRegistry;
import app.ads.DebugParams;
import app.ads.LayerObservable;
import app.ads.StoreBilling;
import app.ads.StoreSource;
import app.ads.SurveyQuestionRequirement;
import app.analytics4.EventKit;
import app.route.Route;

import kotlin.jvm.internal.Intrinsics;

import com.ralvalor.flow.R;
import com.ralvalor.sdk.accountkit.AccountManagerProvider;
import com.ralvalor.sdk.appkits.authentication.google.GoogleAuthenticationGraph;
import com.ralvalor.sdk.billingkit.BillingModule;
import com.ralvalor.sdk.billingkit.BillingService;

import config.AppConfig;

import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import kotlin.TuplesKt;

import imageloader.GlideImageLoader;

/**
 * Initializes the Dynamic Screen SDK.
 */
public final class AppInitializer {
    /**
     * Used only to initialize the Google sign-in graph and to read its server client id from
     * resources.
     */
    private final Application application;
    /**
     * Supplies the account manager that both the authenticator and the billing session receive.
     */
    private final AccountManagerProvider accountModule;
    private final AppConfig baseConfig;
    /**
     * Its billing service is read three times during initialize: for the billing session, for the
     * `BillingAdapter` and for the subscription checker.
     */
    private final BillingModule billingModule;
    /**
     * Its event logger feeds both the authenticator and the analytics reporter, and the module
     * itself is handed to the event interceptor at the end of initialize.
     */
    private final EventKit eventModule;

    /**
     * Every argument is null-checked under its parameter name before any field is set, so a
     * half-built initializer cannot exist.
     */
    public AppInitializer(Application application, AccountManagerProvider accountModule, AppConfig baseConfig, BillingModule billingModule, EventKit eventModule) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(accountModule, "accountModule");
        Intrinsics.checkNotNullParameter(baseConfig, "baseConfig");
        Intrinsics.checkNotNullParameter(billingModule, "billingModule");
        Intrinsics.checkNotNullParameter(eventModule, "eventModule");
        this.application = application;
        this.accountModule = accountModule;
        this.baseConfig = baseConfig;
        this.billingModule = billingModule;
        this.eventModule = eventModule;
    }

    /**
     * The Google graph is initialized with the resource client id before `getAuthManager` is read,
     * so the manager placed in the provider map comes from an already initialized graph. The
     * provider map has exactly one entry, keyed by `LoginProvider.GOOGLE`.
     */
    @NonNull
    private AuthProvider createAccountDelegate2() {
        // The Google sign-in module is the Google provider; no Apple or Facebook provider exists here.
        GoogleAuthenticationGraph.initialize(application, application.getString(R.string.google_server_client_id));
        AuthProvider accountDelegate = AccountFlows.createAuthenticator(
                baseConfig.getApplication(),
                accountModule.getAccountManager(),
                MapsKt.mapOf(TuplesKt.to(LoginProvider.GOOGLE, GoogleAuthenticationGraph.getAuthManager())),
                eventModule.getEventLogger(),
                createAccountListener()
        );
        // Throws with the captured expression text if `createAuthenticator` returned null, so the
        // SDK never receives a null authenticator.
        Intrinsics.checkNotNullExpressionValue(accountDelegate, "createAccountDelegate(\n \u2026countListener()\n        )");
        return accountDelegate;
    }

    /**
     * Each call builds a new tracker, which becomes the authenticator's last argument.
     */
    @NonNull
    private ProviderEventListener createAccountListener() {
        return new ProviderEventListener();
    }

    /**
     * Country delegate with no members, passed to the SDK in the slot right after the billing
     * session.
     */
    @NonNull
    private NoOpDelegate createEmptyListener() {
        return new NoOpDelegate();
    }

    /**
     * Anonymous implementation of the empty `StringManager` interface; its only use is building
     * the `SolleVikStrings` near the end of initialize.
     */
    @NonNull
    private SolleVikStrings.StringManager createStringManager() {
        return new SolleVikStrings.StringManager() {
        };
    }

    /**
     * Wraps the current billing service so the SDK can query it through the `LayerObservable`
     * interface.
     */
    @NonNull
    private LayerObservable createBillingStore() {
        final BillingService billing = billingModule.getBillingService();
        return new BillingAdapter(billing);
    }

    /**
     * Initialize Dynamic Screen SDK.
     */
    public final void initialize() {
        // The session gets no-op completion and SKU callbacks, so nothing it reports through them
        // reaches this class.
        StoreBilling billing = AccountFlows.createBillingSession(
                billingModule.getBillingService(),
                accountModule.getAccountManager(),
                new NoOpAccountCallback(),
                new NoOpSkuCallback()
        );
        // Both null checks stop initialization before the SDK call if `AccountFlows` returned
        // null.
        Intrinsics.checkNotNullExpressionValue(billing, "billingDelegate");
        AnalyticsReporter listener = AccountFlows.createSessionAdapter(eventModule.getEventLogger());
        Intrinsics.checkNotNullExpressionValue(listener, "createListener(\n        \u2026ventLogger,\n            )");
        // Of the five requirement entries, only the onboarding tag maps to a non-empty set,
        // holding one `SurveyQuestionRequirement` for `interest_selection`; the four store
        // placements map to empty sets. The second argument is also an empty set.
        AdsSdk.Companion.initialize(
                baseConfig,
                SetsKt.emptySet(),
                MapsKt.mapOf(
                        TuplesKt.to(FlowPlacement.ON_BOARDING.getTag(), SetsKt.setOf(new SurveyQuestionRequirement("interest_selection"))),
                        TuplesKt.to(FlowPlacement.PLAYLIST_STORE.getTag(), SetsKt.emptySet()),
                        TuplesKt.to(FlowPlacement.SOUNDSCAPE_STORE.getTag(), SetsKt.emptySet()),
                        TuplesKt.to(FlowPlacement.PREMIUM_BANNER_STORE.getTag(), SetsKt.emptySet()),
                        TuplesKt.to(FlowPlacement.QUICK_START_STORE.getTag(), SetsKt.emptySet())
                ),
                createAccountDelegate2(),
                BillingRegistry.getInitializer(),
                billing,
                createEmptyListener(),
                StoreSource.HOLDER.getSource(),
                createBillingStore(),
                listener,
                new GlideImageLoader(baseConfig),
                AccountFlows.createSubscriptionChecker(
                        baseConfig.getApplication(),
                        billingModule.getBillingService()
                ),
                new Route.RouteFactory().create()
        );

        // The returned override is discarded; `getStrings` returns null as written.
        new SolleVikStrings(createStringManager()).getStrings();
        // All three flags are false, the six nullable slots are null and template mode is
        // DISABLED.
        AdsSdk.Companion.setDebugParams(DebugParams.Companion.create(
                false,
                false,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                DebugParams.TemplateMode.DISABLED
        ));

        // Reads the config store from the SDK companion only after initialize has run above.
        AdsSdk.Companion.getConfigStore().synchronize();

        // Registered last, after the SDK is configured and synchronized.
        AccountFlows.registerEventInterceptor(eventModule);
    }

    /**
     * Tags follow the shape FLOW#screen#kind; `getTag` values are the keys of the requirements map
     * in initialize, so editing a tag changes which key the SDK sees for that placement.
     */
    public enum FlowPlacement {
        ON_BOARDING("FLOW#application_start#onboarding"),
        PLAYLIST_STORE("FLOW#playlist#store"),
        SOUNDSCAPE_STORE("FLOW#soundscape#store"),
        PREMIUM_BANNER_STORE("FLOW#premium_banner#store"),
        QUICK_START_STORE("FLOW#quick_start#store");

        private final String tag;

        FlowPlacement(String tag) {
            this.tag = tag;
        }

        public final String getTag() {
            return tag;
        }

    }
}
