package app.container;

import android.content.Context;

import app.ab.flowstate.FlowStateAbTest;
import abtest.FlowStateAbTestFactory;
import app.accountkit.ServiceLocator;
import app.analytics.AnalyticsLoggerProvider;
import app.analytics.ReviewManager;
import app.analytics3.AnalyticsEvents;
import app.analytics3.AnalyticsSinkFactory;
import app.audio.SoundPlayer;
import app.config.remote.RemoteConfig;
import app.daycounter.DaysCounterFactory;
import app.daycounter.DaysCounterManager;
import app.debug2.DebugSettings;
import app.debug2.DebugSettingsFactory;
import app.download.ContentDownloader;
import download.ContentDownloaderFactory;
import app.download.MediaSettings;
import download.MediaSettingsFactory;
import app.events.StringEventListener;
import app.favorite.FavoriteRepository;
import app.favorite.FavoriteRepositoryFactory;
import app.filesystem.LinkMatcher;
import app.filesystem.LinkMatcherFactory;
import app.flow.state.FlowStateManager;
import flowstate.FlowStateManagerFactory;
import app.goals.UserProfileStore;
import app.goals.UserProfileStoreFactory;
import app.belsalin.HookNotificationDisplayer;
import app.belsalin.BelsaLin;
import belsalin.BelsaLinFactory;
import app.loading.LoadingManager;
import loading.LoadingManagerFactory;
import app.onboarding3.OnBoardingStatus;
import app.playlist.PlaylistSource;
import playlist.PlaylistSourceFactory;
import app.premium.PremiumManager;
import app.profile.FileStorageFactory;
import app.profile.PicturePathProvider;
import app.reminder.ReminderDialog;
import app.reminder.ReminderFactory;
import app.reminder.ReminderManager;
import app.review.ReviewTrigger;
import app.review.ReviewTriggerFactory;
import app.session.SessionStarter;
import app.session.SessionStoreFactory;
import app.soundscape.files.FileUriProviderFactory;
import app.soundscape.files.SoundScapeFileStore;
import app.soundscape.files.SoundScapeFileStoreFactory;
import app.soundscape.files.SoundScapeFileUriProvider;
import app.time.TimeProvider;
import app.time.TimeProviderFactory;
import app.timer.TimerManager;
import app.timer.TimerManagerFactory;
import app.whatsnew.WhatsNewStrategy;
import whatsnew.WhatsNewStrategyFactory;
import kotlin.jvm.internal.Intrinsics;
import catalog.CatalogFactory;
import catalog.CatalogRepository;
import catalog.CatalogStatusFactory;
import catalog.CatalogStatusProvider;
import com.ralvalor.flow.app.DependencyFactory;
import com.ralvalor.flow.app.FlowApp;
import com.ralvalor.flow.boot.BootManagerFactory;
import dailyreminder.DisplayDailyReminderScreenManager;
import dailyreminder.DisplayDailyReminderScreenManagerFactory;
import drawable.DrawableResolver;
import drawable.DrawableResolverProvider;
import goal.GoalProvider;
import goal.GoalProviderFactory;
import strings.StringManager;
import strings.StringManagerFactory;
import network.NetworkMonitor;
import notifications.NotificationChannelManager;
import notifications.NotificationChannelManagerFactory;
import tasks.TaskExecutor;
import tasks.TaskExecutorImpl;
import ringtone.TimerRingToneManager;
import user.UserManagerFactory;
import player.headset.HeadsetPauseFactory;
import player.headset.Startable;
import playback2.PlaybackController;
import playback2.PlaybackControllerFactory;
import playback4.PlaybackTracker;
import playback4.SessionPlayTimeFactory;
import app.session.CompletedSessionRepository;
import completedsession.CompletedSessionRepositoryFactory;
import trackpath.TrackPathGenerator;
import navigation.NavigatorFactory;
import quickstart.QuickStartManager;
import quickstart.QuickStartManagerFactory;
import resources.ResourceProvider;
import resources.ResourceProviderFactory;
import kotlin.Lazy;
import kotlin.LazyKt;
import network.NetworkConnectionCardBroadcaster;
import connectioncard.NetworkConnectionCardBroadcasterFactory;

/**
 * Creates the app's dependency factories and lazily provides their instances.
 */
public final class AppContainer {

    private final FlowApp flowApp;

    /**
     * The application instance given to the constructor. It also serves as the Context and as the
     * first argument to the review manager factory.
     */
    private final FlowStateAbTestFactory appSettings = new FlowStateAbTestFactory();

    /**
     * Each dependency pairs a factory with a holder that LazyKt.lazy builds from a lambda. The lambda
     * keeps the factory call out of field initialization, so the factory does not run while the
     * field is assigned.
     */
    private final Lazy<FlowStateAbTest> flowStateAbTestLazy =
            LazyKt.lazy(() -> this.appSettings.create());

    /**
     * Every private getter reads through its holder's getValue(); nothing outside the holders
     * calls the factories directly.
     */
    private FlowStateAbTest getSettings() {
        return this.flowStateAbTestLazy.getValue();
    }

    private final AnalyticsSinkFactory eventBus = new AnalyticsSinkFactory();

    /**
     * Unlike the others, the instance comes from onAppLaunched(), not a create method. That call
     * runs when the lambda runs, not when this field is assigned.
     */
    private final Lazy<AnalyticsEvents> analyticsLazy =
            LazyKt.lazy(
                    () ->
                            this.eventBus.onAppLaunched()
            );

    private AnalyticsEvents getAnalyticsEvents() {
        return this.analyticsLazy.getValue();
    }


    private final ResourceProviderFactory resourceProviderFactory = new ResourceProviderFactory();

    private final Lazy<ResourceProvider> resourceProviderLazy =
            LazyKt.lazy(
                    () ->
                            this.resourceProviderFactory.create()
            );

    private ResourceProvider getResourceProviderInstance() {
        return this.resourceProviderLazy.getValue();
    }

    
    private final BootManagerFactory bootManager = new BootManagerFactory();

    /**
     * The boot manager factory's product is typed and exposed as a StringEventListener.
     */
    private final Lazy<StringEventListener> stringEventListenerLazy =
            LazyKt.lazy(
                    () ->
                            this.bootManager.createBootManager()
            );

    private StringEventListener getStringEventListener() {
        return this.stringEventListenerLazy.getValue();
    }


    private final ContentDownloaderFactory contentDownloaderFactory = new ContentDownloaderFactory();

    private final Lazy<ContentDownloader> contentDownloaderLazy =
            LazyKt.lazy(
                    () ->
                            this.contentDownloaderFactory.create()
            );

    /**
     * Returns the ContentDownloader despite the method name; go by the return type here and
     * throughout this class.
     */
    private ContentDownloader getAnalytics() {
        return this.contentDownloaderLazy.getValue();
    }


    /**
     * The field named adsManager holds the CatalogFactory; its holder yields the
     * CatalogRepository.
     */
    private final CatalogFactory adsManager = new CatalogFactory();

    private final Lazy<CatalogRepository> catalogRepositoryLazy =
            LazyKt.lazy(
                    () ->
                            this.adsManager.createRepository()
            );

    private CatalogRepository getAdsManager() {
        return this.catalogRepositoryLazy.getValue();
    }


    /**
     * The field named billingManager holds the completed-session repository factory.
     */
    private final CompletedSessionRepositoryFactory billingManager = new CompletedSessionRepositoryFactory();

    private final Lazy<CompletedSessionRepository> completedSessionRepositoryLazy =
            LazyKt.lazy(
                    () ->
                            this.billingManager.create()
            );

    private CompletedSessionRepository getBillingManager() {
        return this.completedSessionRepositoryLazy.getValue();
    }


    /**
     * The field named analyticsManager holds the playlist source factory. getRemoteConfig() below
     * returns this PlaylistSource; RemoteConfig itself comes from NetworkFactory.
     */
    private final PlaylistSourceFactory analyticsManager = new PlaylistSourceFactory();

    private final Lazy<PlaylistSource> playlistSourceLazy =
            LazyKt.lazy(
                    () ->
                            this.analyticsManager.create()
            );

    private PlaylistSource getRemoteConfig() {
        return this.playlistSourceLazy.getValue();
    }


    /**
     * One ReminderFactory instance backs two holders, the manager and the dialog.
     */
    private final ReminderFactory reminderFactory = new ReminderFactory();

    private final Lazy<ReminderManager> reminderManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.reminderFactory.createManager()
            );

    private ReminderManager getReminderManager() {
        return this.reminderManagerLazy.getValue();
    }


    /**
     * The second product of reminderFactory. It has its own holder, so the manager and the dialog
     * are obtained independently.
     */
    private final Lazy<ReminderDialog> reminderDialogLazy =
            LazyKt.lazy(
                    () ->
                            this.reminderFactory.createDialog()
            );

    private ReminderDialog getReminderDialog() {
        return this.reminderDialogLazy.getValue();
    }




    private final DaysCounterFactory daysCounterFactory = new DaysCounterFactory();

    private final Lazy<DaysCounterManager> daysCounterLazy =
            LazyKt.lazy(
                    () ->
                            this.daysCounterFactory.create()
            );

    private DaysCounterManager getDaysCounter() {
        return this.daysCounterLazy.getValue();
    }


    private final DebugSettingsFactory debugSettingsFactory = new DebugSettingsFactory();

    private final Lazy<DebugSettings> debugSettingsLazy =
            LazyKt.lazy(
                    () ->
                            this.debugSettingsFactory.create()
            );

    private DebugSettings getDebugSettings() {
        return this.debugSettingsLazy.getValue();
    }


    /**
     * The field named remoteConfig holds the daily reminder screen factory, not anything that
     * builds RemoteConfig.
     */
    private final DisplayDailyReminderScreenManagerFactory remoteConfig = new DisplayDailyReminderScreenManagerFactory();

    private final Lazy<DisplayDailyReminderScreenManager> displayDailyReminderScreenManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.remoteConfig.createPromptManager()
            );

    private DisplayDailyReminderScreenManager getDisplayDailyReminderScreenManager() {
        return this.displayDailyReminderScreenManagerLazy.getValue();
    }


    private final DrawableResolverProvider drawableResolverProvider = new DrawableResolverProvider();

    private final Lazy<DrawableResolver> drawableResolverLazy =
            LazyKt.lazy(
                    () ->
                            this.drawableResolverProvider.createResolver()
            );

    private DrawableResolver getDrawableResolver() {
        return this.drawableResolverLazy.getValue();
    }


    /**
     * Assigned in the constructor, not inline, because this factory needs flowApp, which only the
     * constructor has.
     */
    private final FavoriteRepositoryFactory favoriteRepositoryFactory;

    /**
     * Set in the constructor right after the factory field. When the lambda is invoked, its read
     * of favoriteRepositoryFactory sees that assigned value.
     */
    private final Lazy<FavoriteRepository> favoriteRepositoryLazy;

    private FavoriteRepository getFavoriteRepository() {
        return this.favoriteRepositoryLazy.getValue();
    }


    private final LinkMatcherFactory linkMatcherFactory = new LinkMatcherFactory();

    private final Lazy<LinkMatcher> linkMatcherLazy =
            LazyKt.lazy(
                    () ->
                            this.linkMatcherFactory.create()
            );

    private LinkMatcher getLinkMatcher() {
        return this.linkMatcherLazy.getValue();
    }


    private final FileUriProviderFactory fileUriProviderFactory = new FileUriProviderFactory();

    private final Lazy<SoundScapeFileUriProvider> fileUriProviderLazy =
            LazyKt.lazy(
                    () ->
                            this.fileUriProviderFactory.create()
            );

    private SoundScapeFileUriProvider getSoundScapeFileUriProvider() {
        return this.fileUriProviderLazy.getValue();
    }


    /**
     * DependencyFactory yields AppDependencies, which getGameProvider() exposes.
     */
    private final DependencyFactory appManager = new DependencyFactory();

    private final Lazy<AppDependencies> appDependenciesLazy =
            LazyKt.lazy(
                    () ->
                            this.appManager.createDependencies()
            );

    private AppDependencies getAppDependencies() {
        return this.appDependenciesLazy.getValue();
    }


    private final PlaybackControllerFactory playbackControllerFactory = new PlaybackControllerFactory();

    private final Lazy<PlaybackController> playbackControllerLazy =
            LazyKt.lazy(
                    () ->
                            this.playbackControllerFactory.create()
            );

    private PlaybackController getPlaybackController() {
        return this.playbackControllerLazy.getValue();
    }


    private final FlowStateManagerFactory flowStateManagerFactory = new FlowStateManagerFactory();

    private final Lazy<FlowStateManager> flowStateManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.flowStateManagerFactory.create()
            );

    private FlowStateManager getFlowStateManager() {
        return this.flowStateManagerLazy.getValue();
    }


    private final GoalProviderFactory goalProviderFactory = new GoalProviderFactory();

    private final Lazy<GoalProvider> goalProviderLazy =
            LazyKt.lazy(
                    () ->
                            this.goalProviderFactory.createGoalProvider()
            );

    private GoalProvider getGoalProvider() {
        return this.goalProviderLazy.getValue();
    }


    private final HeadsetPauseFactory headsetPauseFactory = new HeadsetPauseFactory();

    /**
     * The headset pause factory's product is exposed only as Startable.
     */
    private final Lazy<Startable> startableLazy =
            LazyKt.lazy(
                    () ->
                            this.headsetPauseFactory.create()
            );

    private Startable getStartable() {
        return this.startableLazy.getValue();
    }


    /**
     * The field named sessionManager holds the BelsaLinFactory. It backs both the hook
     * reminder and the notification displayer holders.
     */
    private final BelsaLinFactory sessionManager = new BelsaLinFactory();

    private final Lazy<BelsaLin> belsaLinLazy =
            LazyKt.lazy(
                    () ->
                            this.sessionManager.create()
            );

    private BelsaLin getBelsaLin() {
        return this.belsaLinLazy.getValue();
    }

    private final Lazy<HookNotificationDisplayer> hookNotificationDisplayerLazy =
            LazyKt.lazy(
                    () ->
                            this.sessionManager.createNotificationDisplayer()
            );

    private HookNotificationDisplayer getHookNotificationDisplayer() {
        return this.hookNotificationDisplayerLazy.getValue();
    }


    private final LoadingManagerFactory loadingManagerFactory = new LoadingManagerFactory();

    private final Lazy<LoadingManager> loadingManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.loadingManagerFactory.create()
            );

    private LoadingManager getLoadingManager() {
        return this.loadingManagerLazy.getValue();
    }


    private final NetworkConnectionCardBroadcasterFactory networkConnectionCardBroadcasterFactory = new NetworkConnectionCardBroadcasterFactory();

    private final Lazy<NetworkConnectionCardBroadcaster> networkConnectionCardBroadcasterLazy =
            LazyKt.lazy(
                    () ->
                            this.networkConnectionCardBroadcasterFactory.create()
            );

    private NetworkConnectionCardBroadcaster getNetworkConnectionCardBroadcaster() {
        return this.networkConnectionCardBroadcasterLazy.getValue();
    }


    /**
     * Passes the shared ViewTrackerFactory singleton, a Function0, in place of a lambda.
     * NetworkMonitorFactory is created only when invoke() runs.
     */
    private final Lazy<NetworkMonitor> networkMonitorLazy =
            LazyKt.lazy(
                    ViewTrackerFactory.INSTANCE
            );

    private NetworkMonitor getNetworkMonitor() {
        return this.networkMonitorLazy.getValue();
    }


    private final NotificationChannelManagerFactory notificationChannelManagerFactory = new NotificationChannelManagerFactory();

    private final Lazy<NotificationChannelManager> notificationChannelManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.notificationChannelManagerFactory.create()
            );

    private NotificationChannelManager getNotificationChannelManager() {
        return this.notificationChannelManagerLazy.getValue();
    }


    /**
     * Same pattern as the network monitor: the PreferencesFactory singleton supplies
     * OnBoardingStatus.
     */
    private final Lazy<OnBoardingStatus> onBoardingStatusLazy =
            LazyKt.lazy(
                    PreferencesFactory.INSTANCE
            );

    private OnBoardingStatus getOnBoardingStatus() {
        return this.onBoardingStatusLazy.getValue();
    }


    /**
     * The StorageFactory singleton supplies the SoundPlayer despite its name.
     */
    private final Lazy<SoundPlayer> soundPlayerLazy =
            LazyKt.lazy(
                    StorageFactory.INSTANCE
            );

    private SoundPlayer getSoundPlayer() {
        return this.soundPlayerLazy.getValue();
    }


    /**
     * The LogFactory singleton supplies the PremiumManager through the billing premium factory.
     */
    private final Lazy<PremiumManager> premiumManagerLazy =
            LazyKt.lazy(
                    LogFactory.INSTANCE
            );

    private PremiumManager getPremiumManager() {
        return this.premiumManagerLazy.getValue();
    }


    private final FileStorageFactory fileStorageFactory = new FileStorageFactory();

    private final Lazy<PicturePathProvider> picturePathProviderLazy =
            LazyKt.lazy(
                    () ->
                            this.fileStorageFactory.create()
            );

    private PicturePathProvider getPicturePathProvider() {
        return this.picturePathProviderLazy.getValue();
    }


    private final QuickStartManagerFactory quickStartManagerFactory = new QuickStartManagerFactory();

    private final Lazy<QuickStartManager> quickStartManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.quickStartManagerFactory.create()
            );

    private QuickStartManager getQuickStartManager() {
        return this.quickStartManagerLazy.getValue();
    }


    /**
     * The NetworkFactory singleton supplies RemoteConfig; getRemoteConfigProvider() reads this
     * holder.
     */
    private final Lazy<RemoteConfig> remoteConfigLazy =
            LazyKt.lazy(
                    NetworkFactory.INSTANCE
            );

    private RemoteConfig getRemoteConfigProvider() {
        return this.remoteConfigLazy.getValue();
    }


    /**
     * Copies the static AnalyticsLoggerProvider.factory reference when the container is built.
     * Reassigning that static afterwards does not change what this container uses.
     */
    private final AnalyticsLoggerProvider.Factory analyticsLoggerFactory = AnalyticsLoggerProvider.factory;

    /**
     * The lambda calls getFlowApp(), and field initializers run before the constructor assigns
     * flowApp. Invoked during construction, it would pass null. The ServiceLocator values are read
     * when the lambda runs, not at construction.
     */
    private final Lazy<ReviewManager> reviewManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.analyticsLoggerFactory.create(
                                    this.getFlowApp(),
                                    ServiceLocator.Companion.getBaseConfig(),
                                    ServiceLocator.Companion.getEventModule()
                            )
            );

    private ReviewManager getReviewManager() {
        return this.reviewManagerLazy.getValue();
    }


    private final MediaSettingsFactory mediaSettingsFactory = new MediaSettingsFactory();

    private final Lazy<MediaSettings> mediaSettingsLazy =
            LazyKt.lazy(
                    () ->
                            this.mediaSettingsFactory.create()
            );

    private MediaSettings getMediaSettings() {
        return this.mediaSettingsLazy.getValue();
    }


    private final SessionStoreFactory sessionStoreFactory = new SessionStoreFactory();

    private final Lazy<SessionStarter> sessionStarterLazy =
            LazyKt.lazy(
                    () ->
                            this.sessionStoreFactory.create()
            );

    private SessionStarter getSessionStarter() {
        return this.sessionStarterLazy.getValue();
    }


    private final SessionPlayTimeFactory sessionPlayTimeFactory = new SessionPlayTimeFactory();

    private final Lazy<PlaybackTracker> playbackTrackerLazy =
            LazyKt.lazy(
                    () ->
                            this.sessionPlayTimeFactory.create()
            );

    private PlaybackTracker getPlaybackTracker() {
        return this.playbackTrackerLazy.getValue();
    }


    private final SoundScapeFileStoreFactory soundScapeFileStoreFactory = new SoundScapeFileStoreFactory();

    private final Lazy<SoundScapeFileStore> soundScapeFileStoreLazy =
            LazyKt.lazy(
                    () ->
                            this.soundScapeFileStoreFactory.create()
            );

    private SoundScapeFileStore getSoundScapeFileStore() {
        return this.soundScapeFileStoreLazy.getValue();
    }


    private final ReviewTriggerFactory reviewTriggerFactory = new ReviewTriggerFactory();

    private final Lazy<ReviewTrigger> reviewTriggerLazy =
            LazyKt.lazy(
                    () ->
                            this.reviewTriggerFactory.create()
            );

    private ReviewTrigger getReviewTrigger() {
        return this.reviewTriggerLazy.getValue();
    }


    private final StringManagerFactory stringManagerFactory = new StringManagerFactory();

    private final Lazy<StringManager> stringManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.stringManagerFactory.create()
            );

    private StringManager getStringManager() {
        return this.stringManagerLazy.getValue();
    }


    /**
     * The holder keeps the concrete TaskExecutorImpl type. The public getTimerProvider() widens it
     * to TaskExecutor.
     */
    private final Lazy<TaskExecutorImpl> lazyFactory =
            LazyKt.lazy(
                    DefaultFactory.INSTANCE
            );

    private TaskExecutorImpl getTaskExecutorImpl() {
        return this.lazyFactory.getValue();
    }


    private final TimeProviderFactory timeProviderFactory = new TimeProviderFactory();

    private final Lazy<TimeProvider> timeProviderLazy =
            LazyKt.lazy(
                    () ->
                            this.timeProviderFactory.createTimeProvider()
            );

    private TimeProvider getTimeProvider() {
        return this.timeProviderLazy.getValue();
    }


    private final TimerManagerFactory timerManagerFactory = new TimerManagerFactory();

    private final Lazy<TimerManager> timerManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.timerManagerFactory.createTimerManager()
            );

    private TimerManager getTimerManager() {
        return this.timerManagerLazy.getValue();
    }


    private final UserManagerFactory userManagerFactory = new UserManagerFactory();

    private final Lazy<TimerRingToneManager> userManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.userManagerFactory.create()
            );

    private TimerRingToneManager getUserManager() {
        return this.userManagerLazy.getValue();
    }


    private final NavigatorFactory navigatorFactory = new NavigatorFactory();

    private final Lazy<TrackPathGenerator> navigatorLazy =
            LazyKt.lazy(
                    () ->
                            this.navigatorFactory.create()
            );

    private TrackPathGenerator getNavigator() {
        return this.navigatorLazy.getValue();
    }


    private final CatalogStatusFactory catalogStatusFactory = new CatalogStatusFactory();

    private final Lazy<CatalogStatusProvider> catalogStatusProviderLazy =
            LazyKt.lazy(
                    () ->
                            this.catalogStatusFactory.create()
            );

    private CatalogStatusProvider getCatalogStatusProvider() {
        return this.catalogStatusProviderLazy.getValue();
    }


    private final UserProfileStoreFactory userProfileStoreFactory = new UserProfileStoreFactory();

    private final Lazy<UserProfileStore> userProfileStoreLazy =
            LazyKt.lazy(
                    () ->
                            this.userProfileStoreFactory.create()
            );

    private UserProfileStore getUserProfileStore() {
        return this.userProfileStoreLazy.getValue();
    }


    private final WhatsNewStrategyFactory whatsNewStrategyFactory = new WhatsNewStrategyFactory();

    private final Lazy<WhatsNewStrategy> whatsNewStrategyLazy =
            LazyKt.lazy(
                    () ->
                            this.whatsNewStrategyFactory.create()
            );

    private WhatsNewStrategy getWhatsNewStrategy() {
        return this.whatsNewStrategyLazy.getValue();
    }


    /**
     * By the time this body runs, every other holder has already been assigned by the field
     * initializers. Only the favorite repository pair depends on the argument.
     */
    public AppContainer(FlowApp flowApp) {
        Intrinsics.checkNotNullParameter(flowApp, "flowApp");
        // Stored before the favorite factory is built, so the instance this container keeps and
        // the one the factory receives are the same.
        this.flowApp = flowApp;
        this.favoriteRepositoryFactory = new FavoriteRepositoryFactory(flowApp);
        // Must come after favoriteRepositoryFactory is assigned. A final field read before
        // assignment would be rejected by the compiler.
        this.favoriteRepositoryLazy =
                LazyKt.lazy(
                        () ->
                                this.favoriteRepositoryFactory.createRepository()
                );
    }

    /**
     * Public accessors carry names unrelated to what they return. Each forwards to one private
     * getter, so callers must go by the return type; this one returns the task executor.
     */
    public TaskExecutor getTimerProvider() {
        return this.getTaskExecutorImpl();
    }

    /**
     * Returns the SoundScapeFileStore.
     */
    public SoundScapeFileStore getClockProvider() {
        return this.getSoundScapeFileStore();
    }

    /**
     * Returns the ReviewTrigger.
     */
    public ReviewTrigger getStateProvider() {
        return this.getReviewTrigger();
    }

    /**
     * Returns the StringManager; the ResourceProvider comes from getMediaProvider().
     */
    public StringManager getResourceProvider() {
        return this.getStringManager();
    }

    /**
     * Returns the TimeProvider.
     */
    public TimeProvider getNetworkProvider() {
        return this.getTimeProvider();
    }

    /**
     * Returns the TimerManager.
     */
    public TimerManager getCodecProvider() {
        return this.getTimerManager();
    }

    public TimerRingToneManager getSchemaProvider() {
        return this.getUserManager();
    }

    public TrackPathGenerator getRegistryProvider() {
        return this.getNavigator();
    }

    public CatalogStatusProvider getHostProvider() {
        return this.getCatalogStatusProvider();
    }

    public UserProfileStore getQueueProvider() {
        return this.getUserProfileStore();
    }

    public WhatsNewStrategy getWorkerProvider() {
        return this.getWhatsNewStrategy();
    }

    public PlaybackTracker getTrackerProvider() {
        return this.getPlaybackTracker();
    }

    /**
     * Returns the FlowStateAbTest built by FlowStateAbTestFactory.
     */
    public FlowStateAbTest getSettingsProvider() {
        return this.getSettings();
    }

    /**
     * Returns the AnalyticsEvents produced by onAppLaunched().
     */
    public AnalyticsEvents getEventBusProvider() {
        return this.getAnalyticsEvents();
    }




    public FlowApp getFlowApp() {
        return this.flowApp;
    }

    /**
     * Returns the StringEventListener from the boot manager factory.
     */
    public StringEventListener getBootManager() {
        return this.getStringEventListener();
    }

    /**
     * Returns the CatalogRepository.
     */
    public CatalogRepository getAdsProvider() {
        return this.getAdsManager();
    }

    /**
     * Returns the CompletedSessionRepository.
     */
    public CompletedSessionRepository getBillingProvider() {
        return this.getBillingManager();
    }

    public ContentDownloader getAnalyticsProvider() {
        return this.getAnalytics();
    }

    /**
     * The cast throws ClassCastException unless the FlowApp instance is a Context subclass. The
     * application object must therefore extend Context.
     */
    public Context getContext() {
        return (Context) this.getFlowApp();
    }

    /**
     * Returns the PlaylistSource, not remote configuration.
     */
    public PlaylistSource getRemoteProvider() {
        return this.getRemoteConfig();
    }

    /**
     * Returns the ReminderManager.
     */
    public ReminderManager getSessionProvider() {
        return this.getReminderManager();
    }

    /**
     * Returns the ReminderDialog; the SessionStarter comes from getFormatProvider().
     */
    public ReminderDialog getSessionStore() {
        return this.getReminderDialog();
    }




    public DaysCounterManager getNavigationProvider() {
        return this.getDaysCounter();
    }

    /**
     * Returns the DebugSettings.
     */
    public DebugSettings getLocalizationProvider() {
        return this.getDebugSettings();
    }

    /**
     * Returns the DisplayDailyReminderScreenManager.
     */
    public DisplayDailyReminderScreenManager getPurchaseProvider() {
        return this.getDisplayDailyReminderScreenManager();
    }

    public DrawableResolver getPurchaseStore() {
        return this.getDrawableResolver();
    }

    /**
     * The only accessor whose instance is built from constructor input, via
     * FavoriteRepositoryFactory(flowApp).
     */
    public FavoriteRepository getUiProvider() {
        return this.getFavoriteRepository();
    }

    public LinkMatcher getThemeProvider() {
        return this.getLinkMatcher();
    }

    public SoundScapeFileUriProvider getStoreProvider() {
        return this.getSoundScapeFileUriProvider();
    }

    /**
     * Returns AppDependencies created by DependencyFactory.
     */
    public AppDependencies getGameProvider() {
        return this.getAppDependencies();
    }

    public PlaybackController getDataProvider() {
        return this.getPlaybackController();
    }

    public FlowStateManager getProfileProvider() {
        return this.getFlowStateManager();
    }

    public GoalProvider getScoreProvider() {
        return this.getGoalProvider();
    }

    public Startable getLevelProvider() {
        return this.getStartable();
    }

    public ResourceProvider getMediaProvider() {
        return this.getResourceProviderInstance();
    }

    public BelsaLin getInputProvider() {
        return this.getBelsaLin();
    }

    public HookNotificationDisplayer getOutputProvider() {
        return this.getHookNotificationDisplayer();
    }

    public LoadingManager getSyncProvider() {
        return this.getLoadingManager();
    }

    public NetworkConnectionCardBroadcaster getCacheProvider() {
        return this.getNetworkConnectionCardBroadcaster();
    }

    /**
     * Returns the NetworkMonitor supplied by ViewTrackerFactory.
     */
    public NetworkMonitor getAuthProvider() {
        return this.getNetworkMonitor();
    }

    public NotificationChannelManager getTokenProvider() {
        return this.getNotificationChannelManager();
    }

    /**
     * Returns the OnBoardingStatus supplied by PreferencesFactory.
     */
    public OnBoardingStatus getReportProvider() {
        return this.getOnBoardingStatus();
    }

    /**
     * Returns the SoundPlayer supplied by StorageFactory.
     */
    public SoundPlayer getLogProvider() {
        return this.getSoundPlayer();
    }

    /**
     * Returns the PremiumManager supplied by LogFactory.
     */
    public PremiumManager getMetricsProvider() {
        return this.getPremiumManager();
    }

    public PicturePathProvider getStatsProvider() {
        return this.getPicturePathProvider();
    }

    public QuickStartManager getCrashProvider() {
        return this.getQuickStartManager();
    }

    /**
     * Returns RemoteConfig supplied by NetworkFactory; the DebugSettings come from
     * getLocalizationProvider().
     */
    public RemoteConfig getDebugProvider() {
        return this.getRemoteConfigProvider();
    }

    /**
     * Returns the ReviewManager built by the analytics logger factory from the app and
     * ServiceLocator values.
     */
    public ReviewManager getRouterProvider() {
        return this.getReviewManager();
    }

    public MediaSettings getHelperProvider() {
        return this.getMediaSettings();
    }

    public SessionStarter getFormatProvider() {
        return this.getSessionStarter();
    }
}
