/*
 * Holds one process-wide TorreLio instance and hands out its parts through the companion's shared*
 * accessors. configure() builds that instance from the host's config and delegates, after adding
 * the SDK's own AdProvider and TrackedEvent entries to the host's sets. Most services are lazy
 * properties, each backed by a private function object that calls one factory. A service is
 * therefore built on its first accessor call and reused after that. configure() must run before
 * any accessor: until then instance is null and every accessor throws a NullPointerException
 * through its !!.
 */
package app.torrelio

import android.annotation.SuppressLint
import actionselection.ActionSelector
import actionselection.ActionSelectorFactory
import app.ads.AdProvider
import app.ads.AnalyticsReporter
import app.ads.AuthProvider
import app.ads.CountryDelegate
import app.ads.ImageLoader
import app.ads.InAppProduct
import app.ads.LayerObservable
import app.ads.ProductQuery
import app.ads.StoreBilling
import app.ads.StoreInitializer
import app.ads.StoreSource
import app.ads.SyncController
import app.ads.TrackedEvent
import app.archive.ZipExtractor
import app.archive.ZipExtractorFactory
import app.content.ContentStore
import app.content.ContentStoreSourceFactory
import app.sollevik.thread.ExecutorFactory
import app.sollevik.thread.ExecutorFactoryProvider
import app.torvera.DynamicConfigSyncManager
import app.torvera.DynamicConfigurationSynchronizerFactory
import app.debug.TimeSource
import app.debug.TimeSourceFactory
import app.factory.NavigationManager
import app.factory.SessionFactory
import app.filter.FilterEvaluator
import app.filter.UserStatusFilterFactory
import app.identity.ApplicationTokenManager
import app.identity.IdProviderFactory
import input.InputInternalManager
import app.input.InputInternalManagerFactory
import app.keyboard.KeyboardHider
import app.layer.action.ActionExecutor
import app.layer.action.ActionExecutorFactory
import app.locale.LocaleProvider
import app.locale.LocaleProviderFactory
import app.manifest.AppManifestManagerFactory
import app.navigation.PlacementStarter
import app.navigation.PlacementStarterFactory
import app.network.ConfigurationProvider
import app.network.NetworkManager
import app.onboarding.OnboardingManagerFactory
import app.permissions.PermissionsProvider
import app.permissions.PermissionsProviderFactory
import app.preferences.Preferences
import app.preferences.PreferencesFactory
import app.route.Route
import app.screen.container.PageContainerLauncher
import app.screen.container.PageContainerModule
import app.sdkversion.SdkVersionManager
import app.sdkversion.SdkVersionManagerFactory
import app.survey.SurveyAnswerSource
import app.survey.SurveyAnswerSourceFactory
import app.survey2.SurveyStore
import app.survey2.SurveyStoreFactory
import app.sync.status.SynchronizationStatusProviderFactory
import app.tracking.factory.AssetTracker
import app.tracking.factory.TrackerFactory
import app.ui.scroll.PageContainerNotifier
import app.ui.scroll.PageContainerNotifierFactory
import uuid.UuidManager
import app.uuid.UuidManagerFactory
import app.version.ApplicationVersionManager
import app.version.ApplicationVersionManagerFactory
import appinfo.AppNameSource
import appinfo.AppNameProviderFactory
import asset.loading.tracking.LoaderInfoFactory
import asset.loading.tracking.LoaderReporter
import com.ralvalor.android.sdk.dynamic_screen.internal.input_image_import_activity.InputImageImporter
import com.ralvalor.android.sdk.dynamic_screen.internal.input_image_import_activity.InputImageImporterFactory
import config.AppConfig
import density.DensityProvider
import density.DensityProviderFactory
import executor.MainThreadExecutor
import executor.MainThreadExecutorFactory
import logging.Logger
import logging.LoggerFactory
import permission.PermissionRequester
import permission.PermissionRequesterFactory
import placement.JsonPostClientFactory
import placement.PlacementController
import playback.Playable
import app.time2.TimeManager
import app.time2.TimeManagerFactory

/**
 * The constructor is private, so configure() is the only place an instance is created; the
 * fourteen parameters are kept as given and returned unchanged by the matching shared* accessors.
 */
class TorreLio private constructor(
    private val baseConfig: AppConfig,
    private val appCapabilities: Set<AdProvider>,
    private val appPlacements: Map<String, Set<TrackedEvent>>,
    private val imageLoader: ImageLoader,
    private val supportedPurchases: List<InAppProduct>,
    private val inAppProvider: ProductQuery,
    private val accountDelegate: AuthProvider,
    private val adsRewardDelegate: StoreInitializer,
    private val billingDelegate: StoreBilling,
    private val countryDelegate: CountryDelegate,
    private val mobileServicesDelegate: StoreSource,
    private val userQualifier: LayerObservable,
    private val listener: AnalyticsReporter,
    private val pageContainerCustomUi: Route,
) {

    /**
     * lazy() takes the object as its initializer because the object implements () ->
     * ApplicationTokenManager; in Kotlin's default synchronized mode the initializer runs at most
     * once, even when several threads read the property first.
     */
    private val pageStore by lazy(PageStoreFactory)
    /**
     * Built from the capability set and placement map that configure() has already widened with
     * the SDK defaults, so the manifest manager sees both the host's entries and the built-in
     * ones.
     */
    private val screenHost by lazy {
        AppManifestManagerFactory(appCapabilities, appPlacements).create()
    }
    /**
     * The property names in this block do not follow the types they hold; pageManager, for
     * example, holds the ContentStore from ContentStoreSourceFactory, so check the factory
     * object's return type before relying on a name.
     */
    private val pageManager by lazy(ContentStoreFactory)
    private val stateSynchronizer by lazy(AdsManagerFactory)
    private val remoteConfig by lazy(RemoteConfigFactory)
    private val eventTracker by lazy(TrackerFactoryLazy)
    private val analytics by lazy(AnalyticsFactory)

    /**
     * Holds the LocaleProvider from LocaleProviderFactory.createDefault(); sessionStore holds an
     * AppNameSource and eventBus a LoaderReporter.
     */
    private val cacheManager by lazy(CacheManagerFactory)
    private val sessionStore by lazy(SessionStoreFactory)
    private val eventBus by lazy(EventBusFactory)

    /**
     * Holds a DynamicConfigSyncManager, which is built only when sharedNavigator() is first
     * called.
     */
    private val navigator by lazy(NavigatorFactory)
    private val inAppDialogs by lazy(InAppDialogsFactory)
    private val themeProvider by lazy(ThemeProviderFactory)
    private val layoutFactory by lazy(LayoutFactoryFactory)

    /**
     * imageCatalog holds the InputInternalManager and imageImporter the InputImageImporter; each
     * is built on first use.
     */
    private val imageCatalog by lazy(ImageCatalogFactory)
    private val imageImporter by lazy(ImageImporterFactory)

    private val permissions by lazy(PermissionsFactory)
    private val downloads by lazy(DownloadsFactory)
    private val sharing by lazy(SharingFactory)
    private val feedbackUi by lazy(FeedbackUiFactory)

    /**
     * dialogs and fragmentRouter are built and started eagerly at the end of configure(), unlike
     * the rest of this class's lazy services.
     */
    private val dialogs by lazy(DialogsFactory)
    private val fragmentRouter by lazy(FragmentRouterFactory)
    private val notifications by lazy(NotificationsFactory)

    /**
     * Holds a ZipExtractor from LoggerFactoryHolder; the Logger type lives in inAppDialogs
     * instead.
     */
    private val logger by lazy(LoggerFactoryHolder)

    private val timer by lazy(TimerFactory)
    private val stateMachine by lazy(StateMachineFactory)
    private val paymentFlow by lazy(PaymentFlowFactory)
    private val rewards by lazy(RewardsFactory)
    private val shareIntents by lazy(ShareIntentsFactory)
    private val cloudSync by lazy(CloudSyncFactory)
    private val tutorial by lazy(TutorialFactory)

    /**
     * Survey, sync, time, UUID and executor services; each is built on the first call to its
     * shared* accessor.
     */
    private val modelStore by lazy(ModelStoreFactory)
    private val prefsStore by lazy(PrefsStoreFactory)
    private val productCatalog by lazy(ProductCatalogFactory)
    private val experiments by lazy(ExperimentsFactory)
    private val offers by lazy(OffersFactory)
    private val rules by lazy(RulesFactory)

    companion object {
        // The static instance keeps baseConfig, and sharedContext() returns its application, so
        // Android lint reports a static field holding a context; the annotation turns that check
        // off here.
        @SuppressLint("StaticFieldLeak")
        private var instance: TorreLio? = null

        // Every accessor below dereferences instance with !!, so calling any of them before
        // configure() throws a NullPointerException instead of returning null.
        fun sharedAccountDelegate() = instance!!.accountDelegate

        fun sharedPageStore() = instance!!.pageStore

        fun sharedAdsRewardDelegate() = instance!!.adsRewardDelegate

        // Returns the manifest manager, which is created on this first call if nothing else has
        // read it yet.
        fun sharedScreenHost() = instance!!.screenHost

        fun sharedStateSynchronizer() = instance!!.stateSynchronizer

        fun sharedCacheManager() = instance!!.cacheManager

        // Returns the AppConfig exactly as passed to the first configure() call; later configure()
        // calls cannot replace it.
        fun sharedBaseConfig() = instance!!.baseConfig

        fun sharedBillingDelegate() = instance!!.billingDelegate

        // @JvmStatic lets Java callers use this as a static method on TorreLio instead of going
        // through Companion.
        @JvmStatic
        fun sharedContext() = instance!!.baseConfig.application

        // Returns the TimeSource from RemoteConfigFactory; @JvmStatic exposes it to Java as a
        // static method.
        @JvmStatic
        fun sharedRemoteConfig() = instance!!.remoteConfig

        @JvmStatic
        fun sharedAnalytics() = instance!!.analytics

        fun sharedEventTracker() = instance!!.eventTracker

        fun sharedSessionStore() = instance!!.sessionStore

        fun sharedEventBus() = instance!!.eventBus

        fun sharedNavigator() = instance!!.navigator

        fun sharedInAppDialogs() = instance!!.inAppDialogs

        fun sharedThemeProvider() = instance!!.themeProvider

        // Returns the ImageLoader passed to configure(); it is stored eagerly, not behind lazy().
        @JvmStatic
        fun sharedImageLoader() = instance!!.imageLoader

        @JvmStatic
        fun sharedInAppProvider() = instance!!.inAppProvider

        @JvmStatic
        fun sharedImageImporter() = instance!!.imageImporter

        @JvmStatic
        fun sharedImageCatalog() = instance!!.imageCatalog

        fun sharedLayoutFactory() = instance!!.layoutFactory

        fun sharedPermissions() = instance!!.permissions

        fun sharedDownloads() = instance!!.downloads

        fun sharedSharing() = instance!!.sharing

        fun sharedFeedbackUi() = instance!!.feedbackUi

        fun sharedDialogs() = instance!!.dialogs

        fun sharedFragmentRouter() = instance!!.fragmentRouter

        // Returns the AnalyticsReporter passed to configure() as listener.
        fun sharedListener() = instance!!.listener

        @JvmStatic
        fun sharedNotifications() = instance!!.notifications

        fun sharedMobileServicesDelegate() = instance!!.mobileServicesDelegate

        fun sharedTimer() = instance!!.timer

        fun sharedStateMachine() = instance!!.stateMachine

        // Returns the Route given to configure() as pageContainerCustomUi.
        fun sharedPageContainerCustomUi() = instance!!.pageContainerCustomUi

        fun sharedShareIntents() = instance!!.shareIntents

        fun sharedRewards() = instance!!.rewards

        fun sharedPaymentFlow() = instance!!.paymentFlow

        fun sharedCloudSync() = instance!!.cloudSync

        fun sharedTutorial() = instance!!.tutorial

        @JvmStatic
        fun sharedPrefsStore() = instance!!.prefsStore

        fun sharedModelStore() = instance!!.modelStore

        fun sharedProductCatalog() = instance!!.productCatalog

        fun sharedExperiments() = instance!!.experiments

        @JvmStatic
        fun sharedUserQualifier() = instance!!.userQualifier

        fun sharedOffers() = instance!!.offers

        fun sharedRules() = instance!!.rules

        // Returns the ZipExtractor held in logger.
        fun sharedLogger() = instance!!.logger

        // Call order matters: the instance is assigned first and three services are started
        // afterwards, because those start() calls go through accessors that need instance to be
        // set.
        fun configure(
            baseConfig: AppConfig,
            appCapabilities: Set<AdProvider>,
            appPlacementKeyToRequirements: Map<String, Set<TrackedEvent>>,
            imageLoader: ImageLoader,
            supportedInAppsPurchases: List<InAppProduct>,
            inAppProvider: ProductQuery,
            accountDelegate: AuthProvider,
            adsRewardDelegate: StoreInitializer,
            billingDelegate: StoreBilling,
            countryDelegate: CountryDelegate,
            mobileServicesDelegate: StoreSource,
            userQualifier: LayerObservable,
            listener: AnalyticsReporter,
            pageContainerCustomUi: Route,
        ) {
            // Only the first call sets up the instance.
            if (isConfigured()) return

            // The SDK's built-in capability and requirement are added to the app-provided ones.
            val appCapabilities = appCapabilities + AdProvider.providers
            // Each placement key keeps its own requirement set, and FACTORY.instances is added to
            // it. For example, {"home" to {a}} with instances {b} becomes {"home" to {a, b}}.
            // Because these are sets, an event already present is not duplicated. Keys are copied
            // one for one, so an empty map stays empty and gets no SDK defaults.
            val appPlacementKeyToRequirements = appPlacementKeyToRequirements
                .map { md ->
                    md.key to (md.value + TrackedEvent.FACTORY.instances)
                }
                .associate { it.first to it.second }

            // From this assignment onward isConfigured() is true, even if one of the start() calls
            // below throws; a later configure() would then return early and not run those starts
            // again.
            instance = TorreLio(
                baseConfig = baseConfig,
                appCapabilities = appCapabilities,
                appPlacements = appPlacementKeyToRequirements,
                imageLoader = imageLoader,
                supportedPurchases = supportedInAppsPurchases,
                inAppProvider = inAppProvider,
                accountDelegate = accountDelegate,
                adsRewardDelegate = adsRewardDelegate,
                billingDelegate = billingDelegate,
                countryDelegate = countryDelegate,
                mobileServicesDelegate = mobileServicesDelegate,
                userQualifier = userQualifier,
                listener = listener,
                pageContainerCustomUi = pageContainerCustomUi,
            )

            // These three services are forced into existence here, in this order, rather than on
            // first use; each start() runs on the thread that called configure().
            sharedFeedbackUi().start()
            sharedDialogs().start()
            sharedFragmentRouter().start()
        }

        // True after the first configure() has assigned the instance; configure() checks it to
        // skip repeat setup.
        fun isConfigured() = instance != null
    }

    /**
     * Each factory object below is a singleton that implements a Kotlin function type so it can be
     * passed straight to lazy(). Its invoke() builds a new factory and asks it for one service. It
     * is only reached through lazy, so each runs once per instance.
     */
    private object AdsManagerFactory : () -> ActionSelector {
        override fun invoke(): ActionSelector {
            return ActionSelectorFactory().createSelector()
        }
    }

    private object ContentStoreFactory : () -> ContentStore {
        override fun invoke(): ContentStore {
            return ContentStoreSourceFactory().create()
        }
    }

    /**
     * Feeds pageStore; returns the ApplicationTokenManager built by IdProviderFactory.
     */
    private object PageStoreFactory : () -> ApplicationTokenManager {
        override fun invoke(): ApplicationTokenManager {
            return IdProviderFactory().createIdProvider()
        }
    }

    private object TrackerFactoryLazy : () -> ApplicationVersionManager {
        override fun invoke(): ApplicationVersionManager {
            return ApplicationVersionManagerFactory().create()
        }
    }

    /**
     * Feeds remoteConfig with a TimeSource.
     */
    private object RemoteConfigFactory : () -> TimeSource {
        override fun invoke(): TimeSource {
            return TimeSourceFactory().create()
        }
    }

    private object AnalyticsFactory : () -> DensityProvider {
        override fun invoke(): DensityProvider {
            return DensityProviderFactory().create()
        }
    }

    /**
     * Uses createDefault() rather than create(), so cacheManager gets that factory's default
     * LocaleProvider.
     */
    private object CacheManagerFactory : () -> LocaleProvider {
        override fun invoke(): LocaleProvider {
            return LocaleProviderFactory().createDefault()
        }
    }

    private object SessionStoreFactory : () -> AppNameSource {
        override fun invoke(): AppNameSource {
            return AppNameProviderFactory().createProvider()
        }
    }

    private object EventBusFactory : () -> LoaderReporter {
        override fun invoke(): LoaderReporter {
            return LoaderInfoFactory().create()
        }
    }

    /**
     * Feeds navigator with the synchronizer from DynamicConfigurationSynchronizerFactory.
     */
    private object NavigatorFactory : () -> DynamicConfigSyncManager {
        override fun invoke(): DynamicConfigSyncManager {
            return DynamicConfigurationSynchronizerFactory().createSynchronizer()
        }
    }

    /**
     * Feeds inAppDialogs with the Logger from LoggerFactory.
     */
    private object InAppDialogsFactory : () -> Logger {
        override fun invoke(): Logger {
            return LoggerFactory().createLogger()
        }
    }

    /**
     * Feeds themeProvider with a FilterEvaluator from UserStatusFilterFactory.
     */
    private object ThemeProviderFactory : () -> FilterEvaluator {
        override fun invoke(): FilterEvaluator {
            return UserStatusFilterFactory().createFilterEvaluator()
        }
    }

    /**
     * Feeds layoutFactory with the Preferences from PreferencesFactory.
     */
    private object LayoutFactoryFactory : () -> Preferences {
        override fun invoke(): Preferences {
            return PreferencesFactory().create()
        }
    }

    private object ImageImporterFactory : () -> InputImageImporter {
        override fun invoke(): InputImageImporter {
            return InputImageImporterFactory().create()
        }
    }

    private object ImageCatalogFactory : () -> InputInternalManager {
        override fun invoke(): InputInternalManager {
            return InputInternalManagerFactory().create()
        }
    }

    private object PermissionsFactory : () -> PermissionsProvider {
        override fun invoke(): PermissionsProvider {
            return PermissionsProviderFactory().create()
        }
    }

    /**
     * Unlike the other objects, this one calls the KeyboardHider constructor directly with no
     * intermediate factory; downloads holds the result.
     */
    private object DownloadsFactory : () -> KeyboardHider {
        override fun invoke(): KeyboardHider {
            return KeyboardHider()
        }
    }

    /**
     * Feeds sharing with an ActionExecutor.
     */
    private object SharingFactory : () -> ActionExecutor {
        override fun invoke(): ActionExecutor {
            return ActionExecutorFactory().create()
        }
    }

    /**
     * Feeds feedbackUi; its result is started eagerly in configure().
     */
    private object FeedbackUiFactory : () -> NavigationManager {
        override fun invoke(): NavigationManager {
            return SessionFactory().create()
        }
    }

    /**
     * Feeds dialogs with an AssetTracker; its result is started second in configure().
     */
    private object DialogsFactory : () -> AssetTracker {
        override fun invoke(): AssetTracker {
            return TrackerFactory().createAssetTracker()
        }
    }

    /**
     * Feeds fragmentRouter with the PlacementController from JsonPostClientFactory; its result is
     * started last in configure().
     */
    private object FragmentRouterFactory : () -> PlacementController {
        override fun invoke(): PlacementController {
            return JsonPostClientFactory().create()
        }
    }

    /**
     * Feeds notifications with a MainThreadExecutor.
     */
    private object NotificationsFactory : () -> MainThreadExecutor {
        override fun invoke(): MainThreadExecutor {
            return MainThreadExecutorFactory().create()
        }
    }

    /**
     * Feeds logger with the ZipExtractor from ZipExtractorFactory.
     */
    private object LoggerFactoryHolder : () -> ZipExtractor {
        override fun invoke(): ZipExtractor {
            return ZipExtractorFactory().create()
        }
    }

    /**
     * Feeds timer; the NetworkManager comes from getConfiguration() on a fresh
     * ConfigurationProvider, not from a factory's create().
     */
    private object TimerFactory : () -> NetworkManager {
        override fun invoke(): NetworkManager {
            return ConfigurationProvider().getConfiguration()
        }
    }

    /**
     * Feeds stateMachine with the Playable returned by OnboardingManagerFactory.
     */
    private object StateMachineFactory : () -> Playable {
        override fun invoke(): Playable {
            return OnboardingManagerFactory().create()
        }
    }

    /**
     * Feeds paymentFlow with a PageContainerNotifier.
     */
    private object PaymentFlowFactory : () -> PageContainerNotifier {
        override fun invoke(): PageContainerNotifier {
            return PageContainerNotifierFactory().createNotifier()
        }
    }

    /**
     * Feeds rewards with the PageContainerLauncher made by PageContainerModule.
     */
    private object RewardsFactory : () -> PageContainerLauncher {
        override fun invoke(): PageContainerLauncher {
            return PageContainerModule().create()
        }
    }

    /**
     * Feeds shareIntents with a PlacementStarter.
     */
    private object ShareIntentsFactory : () -> PlacementStarter {
        override fun invoke(): PlacementStarter {
            return PlacementStarterFactory().create()
        }
    }

    /**
     * Feeds cloudSync with a PermissionRequester.
     */
    private object CloudSyncFactory : () -> PermissionRequester {
        override fun invoke(): PermissionRequester {
            return PermissionRequesterFactory().createRequester()
        }
    }

    /**
     * Feeds tutorial with an SdkVersionManager.
     */
    private object TutorialFactory : () -> SdkVersionManager {
        override fun invoke(): SdkVersionManager {
            return SdkVersionManagerFactory().create()
        }
    }

    /**
     * Feeds modelStore with a SurveyAnswerSource.
     */
    private object ModelStoreFactory : () -> SurveyAnswerSource  {
        override fun invoke(): SurveyAnswerSource {
            return SurveyAnswerSourceFactory().create()
        }

    }

    /**
     * Feeds prefsStore with the SurveyStore from createStore().
     */
    private object PrefsStoreFactory : () -> SurveyStore  {
        override fun invoke(): SurveyStore {
            return SurveyStoreFactory().createStore()
        }

    }

    /**
     * Feeds productCatalog with a SyncController from SynchronizationStatusProviderFactory.
     */
    private object ProductCatalogFactory : () -> SyncController   {
        override fun invoke(): SyncController {
            return SynchronizationStatusProviderFactory().create()
        }

    }

    /**
     * Feeds experiments with a TimeManager.
     */
    private object ExperimentsFactory : () -> TimeManager {
        override fun invoke(): TimeManager {
            return TimeManagerFactory().create()
        }

    }

    /**
     * Feeds offers with a UuidManager.
     */
    private object OffersFactory : () -> UuidManager  {
        override fun invoke(): UuidManager {
            return UuidManagerFactory().create()
        }

    }

    /**
     * Feeds rules with an ExecutorFactory, which is itself a factory; sharedRules() returns that
     * factory, not an executor.
     */
    private object RulesFactory : () -> ExecutorFactory    {
        override fun invoke(): ExecutorFactory {
            return ExecutorFactoryProvider().create()
        }

    }
}
