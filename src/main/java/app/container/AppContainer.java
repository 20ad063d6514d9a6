/*
 * Builds the app's shared services and hands them out from one object created around a FlowApp.
 * Each service has a factory and a kotlin Lazy holder. Most factories are field initializers,
 * built when the container is constructed, while each service itself is made only when its getter
 * is first called. Public getters call a private reader, which reads the holder, so the same
 * object comes back on every later call. Of all the factories, only the favorite repository
 * factory and the review manager's factory receive the FlowApp.
 */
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

    /**
     * The application object given to the constructor. getFlowApp and getContext return it, and
     * the favorite repository factory and the review manager lambda use it.
     */
    private final FlowApp flowApp;

    /**
     * Like every factory field written with an initializer, this object exists as soon as the
     * container does; only the product waits for first access.
     */
    private final FlowStateAbTestFactory flowStateAbTestFactory = new FlowStateAbTestFactory();

    /**
     * Each dependency pairs a factory with a holder that LazyKt.lazy builds from a lambda. The lambda
     * keeps the factory call out of field initialization, so the factory does not run while the
     * field is assigned.
     */
    private final Lazy<FlowStateAbTest> flowStateAbTestLazy =
            LazyKt.lazy(() -> this.flowStateAbTestFactory.create());

    /**
     * The first read runs the factory lambda and stores its result, and later reads return that
     * stored object. Kotlin's default lazy mode synchronizes the first run, so callers racing on
     * first access still get a single instance.
     */
    private FlowStateAbTest getFlowStateAbTestInstance() {
        return this.flowStateAbTestLazy.getValue();
    }

    /**
     * Only the factory object is made here; no analytics object exists until analyticsLazy is
     * first read.
     */
    private final AnalyticsSinkFactory analyticsSinkFactory = new AnalyticsSinkFactory();

    /**
     * The factory method named onAppLaunched runs on the first getAnalyticsEvents call, not when
     * the container is built, and its result is reused for every later call.
     */
    private final Lazy<AnalyticsEvents> analyticsLazy =
            LazyKt.lazy(
                    () ->
                            this.analyticsSinkFactory.onAppLaunched()
            );

    /**
     * If onAppLaunched throws, the exception reaches the caller and the holder stays empty, so the
     * next call runs the factory again; the same holds for every holder here.
     */
    private AnalyticsEvents getAnalyticsEventsInstance() {
        return this.analyticsLazy.getValue();
    }


    private final ResourceProviderFactory resourceProviderFactory = new ResourceProviderFactory();

    private final Lazy<ResourceProvider> resourceProviderLazy =
            LazyKt.lazy(
                    () ->
                            this.resourceProviderFactory.create()
            );

    /**
     * Private reader behind getResourceProvider; both return the one cached ResourceProvider.
     */
    private ResourceProvider getResourceProviderInstance() {
        return this.resourceProviderLazy.getValue();
    }

    
    /**
     * The factory behind the StringEventListener holder below.
     */
    private final BootManagerFactory bootManagerFactory = new BootManagerFactory();

    /**
     * Keeps the result of createBootManager typed as StringEventListener, so
     * getStringEventListener exposes it only through that interface.
     */
    private final Lazy<StringEventListener> stringEventListenerLazy =
            LazyKt.lazy(
                    () ->
                            this.bootManagerFactory.createBootManager()
            );

    private StringEventListener getStringEventListenerInstance() {
        return this.stringEventListenerLazy.getValue();
    }


    private final ContentDownloaderFactory contentDownloaderFactory = new ContentDownloaderFactory();

    /**
     * The container passes no arguments here, so create() must obtain whatever the downloader
     * needs without help from this class.
     */
    private final Lazy<ContentDownloader> contentDownloaderLazy =
            LazyKt.lazy(
                    () ->
                            this.contentDownloaderFactory.create()
            );

    private ContentDownloader getContentDownloaderInstance() {
        return this.contentDownloaderLazy.getValue();
    }


    private final CatalogFactory catalogFactory = new CatalogFactory();

    /**
     * CatalogFactory yields only the repository here; the catalog status provider further down
     * comes from a separate CatalogStatusFactory, so building one never builds the other.
     */
    private final Lazy<CatalogRepository> catalogRepositoryLazy =
            LazyKt.lazy(
                    () ->
                            this.catalogFactory.createRepository()
            );

    private CatalogRepository getCatalogRepositoryInstance() {
        return this.catalogRepositoryLazy.getValue();
    }


    private final CompletedSessionRepositoryFactory completedSessionRepositoryFactory = new CompletedSessionRepositoryFactory();

    /**
     * Built with no arguments on the first getCompletedSessionRepository call and kept for the
     * life of the container.
     */
    private final Lazy<CompletedSessionRepository> completedSessionRepositoryLazy =
            LazyKt.lazy(
                    () ->
                            this.completedSessionRepositoryFactory.create()
            );

    private CompletedSessionRepository getCompletedSessionRepositoryInstance() {
        return this.completedSessionRepositoryLazy.getValue();
    }


    private final PlaylistSourceFactory playlistSourceFactory = new PlaylistSourceFactory();

    /**
     * PlaylistSourceFactory.create() runs once, on the first getPlaylistSource call.
     */
    private final Lazy<PlaylistSource> playlistSourceLazy =
            LazyKt.lazy(
                    () ->
                            this.playlistSourceFactory.create()
            );

    private PlaylistSource getPlaylistSourceInstance() {
        return this.playlistSourceLazy.getValue();
    }


    /**
     * One ReminderFactory serves two holders, the manager and the dialog, and each is built by its
     * own factory method on its own first access.
     */
    private final ReminderFactory reminderFactory = new ReminderFactory();

    /**
     * createManager runs on the first getReminderManager call; reading the dialog holder does not
     * trigger it.
     */
    private final Lazy<ReminderManager> reminderManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.reminderFactory.createManager()
            );

    private ReminderManager getReminderManagerInstance() {
        return this.reminderManagerLazy.getValue();
    }


    /**
     * createDialog runs independently of createManager, so either object can be built first,
     * depending on which getter is called first.
     */
    private final Lazy<ReminderDialog> reminderDialogLazy =
            LazyKt.lazy(
                    () ->
                            this.reminderFactory.createDialog()
            );

    private ReminderDialog getReminderDialogInstance() {
        return this.reminderDialogLazy.getValue();
    }




    private final DaysCounterFactory daysCounterFactory = new DaysCounterFactory();

    private final Lazy<DaysCounterManager> daysCounterLazy =
            LazyKt.lazy(
                    () ->
                            this.daysCounterFactory.create()
            );

    /**
     * Unlike the other private readers, this one is not named after the Instance pattern;
     * getDaysCounterManager is its only caller.
     */
    private DaysCounterManager getDaysCounter() {
        return this.daysCounterLazy.getValue();
    }


    private final DebugSettingsFactory debugSettingsFactory = new DebugSettingsFactory();

    /**
     * DebugSettingsFactory.create() runs on the first getDebugSettings call.
     */
    private final Lazy<DebugSettings> debugSettingsLazy =
            LazyKt.lazy(
                    () ->
                            this.debugSettingsFactory.create()
            );

    private DebugSettings getDebugSettingsInstance() {
        return this.debugSettingsLazy.getValue();
    }


    private final DisplayDailyReminderScreenManagerFactory displayDailyReminderScreenManagerFactory = new DisplayDailyReminderScreenManagerFactory();

    /**
     * The factory method used here is createPromptManager. Its result is the object that
     * getDisplayDailyReminderScreenManager returns.
     */
    private final Lazy<DisplayDailyReminderScreenManager> displayDailyReminderScreenManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.displayDailyReminderScreenManagerFactory.createPromptManager()
            );

    private DisplayDailyReminderScreenManager getDisplayDailyReminderScreenManagerInstance() {
        return this.displayDailyReminderScreenManagerLazy.getValue();
    }


    /**
     * Despite its Provider name, this object is used only as the factory for the DrawableResolver
     * holder, through createResolver.
     */
    private final DrawableResolverProvider drawableResolverProvider = new DrawableResolverProvider();

    private final Lazy<DrawableResolver> drawableResolverLazy =
            LazyKt.lazy(
                    () ->
                            this.drawableResolverProvider.createResolver()
            );

    private DrawableResolver getDrawableResolverInstance() {
        return this.drawableResolverLazy.getValue();
    }


    /**
     * Has no initializer because the factory takes the FlowApp, which exists only once the
     * constructor runs; field initializers execute before the constructor body.
     */
    private final FavoriteRepositoryFactory favoriteRepositoryFactory;

    /**
     * Assigned in the constructor together with its factory. The lambda reads
     * favoriteRepositoryFactory only when first invoked, and by then construction has finished.
     */
    private final Lazy<FavoriteRepository> favoriteRepositoryLazy;

    private FavoriteRepository getFavoriteRepositoryInstance() {
        return this.favoriteRepositoryLazy.getValue();
    }


    private final LinkMatcherFactory linkMatcherFactory = new LinkMatcherFactory();

    /**
     * LinkMatcherFactory.create() runs on the first getLinkMatcher call.
     */
    private final Lazy<LinkMatcher> linkMatcherLazy =
            LazyKt.lazy(
                    () ->
                            this.linkMatcherFactory.create()
            );

    private LinkMatcher getLinkMatcherInstance() {
        return this.linkMatcherLazy.getValue();
    }


    private final FileUriProviderFactory fileUriProviderFactory = new FileUriProviderFactory();

    /**
     * Yields the SoundScapeFileUriProvider. The SoundScapeFileStore holder further down has its
     * own factory, so building one does not build the other.
     */
    private final Lazy<SoundScapeFileUriProvider> fileUriProviderLazy =
            LazyKt.lazy(
                    () ->
                            this.fileUriProviderFactory.create()
            );

    private SoundScapeFileUriProvider getSoundScapeFileUriProviderInstance() {
        return this.fileUriProviderLazy.getValue();
    }


    private final DependencyFactory dependencyFactory = new DependencyFactory();

    /**
     * createDependencies builds the AppDependencies object on the first getAppDependencies call.
     */
    private final Lazy<AppDependencies> appDependenciesLazy =
            LazyKt.lazy(
                    () ->
                            this.dependencyFactory.createDependencies()
            );

    private AppDependencies getAppDependenciesInstance() {
        return this.appDependenciesLazy.getValue();
    }


    private final PlaybackControllerFactory playbackControllerFactory = new PlaybackControllerFactory();

    /**
     * PlaybackControllerFactory.create() runs on the first getPlaybackController call.
     */
    private final Lazy<PlaybackController> playbackControllerLazy =
            LazyKt.lazy(
                    () ->
                            this.playbackControllerFactory.create()
            );

    private PlaybackController getPlaybackControllerInstance() {
        return this.playbackControllerLazy.getValue();
    }


    private final FlowStateManagerFactory flowStateManagerFactory = new FlowStateManagerFactory();

    /**
     * Separate from flowStateAbTestLazy: the manager and the FlowStateAbTest object each have
     * their own factory and holder, and each is built only on its own first access.
     */
    private final Lazy<FlowStateManager> flowStateManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.flowStateManagerFactory.create()
            );

    private FlowStateManager getFlowStateManagerInstance() {
        return this.flowStateManagerLazy.getValue();
    }


    private final GoalProviderFactory goalProviderFactory = new GoalProviderFactory();

    /**
     * The factory method here is createGoalProvider rather than create.
     */
    private final Lazy<GoalProvider> goalProviderLazy =
            LazyKt.lazy(
                    () ->
                            this.goalProviderFactory.createGoalProvider()
            );

    private GoalProvider getGoalProviderInstance() {
        return this.goalProviderLazy.getValue();
    }


    private final HeadsetPauseFactory headsetPauseFactory = new HeadsetPauseFactory();

    /**
     * HeadsetPauseFactory.create() yields a Startable. The container only builds and returns it;
     * nothing in this class calls start on it.
     */
    private final Lazy<Startable> startableLazy =
            LazyKt.lazy(
                    () ->
                            this.headsetPauseFactory.create()
            );

    private Startable getStartableInstance() {
        return this.startableLazy.getValue();
    }


    /**
     * One BelsaLinFactory instance backs two holders, the hook reminder and the notification
     * displayer.
     */
    private final BelsaLinFactory belsaLinFactory = new BelsaLinFactory();

    /**
     * Built only when getBelsaLin is first called; building it leaves the notification displayer
     * unbuilt.
     */
    private final Lazy<BelsaLin> belsaLinLazy =
            LazyKt.lazy(
                    () ->
                            this.belsaLinFactory.create()
            );

    private BelsaLin getBelsaLinInstance() {
        return this.belsaLinLazy.getValue();
    }

    /**
     * Reading this holder does not create the BelsaLin object either; the two share a factory but
     * not an instance.
     */
    private final Lazy<HookNotificationDisplayer> hookNotificationDisplayerLazy =
            LazyKt.lazy(
                    () ->
                            this.belsaLinFactory.createNotificationDisplayer()
            );

    private HookNotificationDisplayer getHookNotificationDisplayerInstance() {
        return this.hookNotificationDisplayerLazy.getValue();
    }


    private final LoadingManagerFactory loadingManagerFactory = new LoadingManagerFactory();

    /**
     * LoadingManagerFactory.create() runs on the first getLoadingManager call.
     */
    private final Lazy<LoadingManager> loadingManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.loadingManagerFactory.create()
            );

    private LoadingManager getLoadingManagerInstance() {
        return this.loadingManagerLazy.getValue();
    }


    private final NetworkConnectionCardBroadcasterFactory networkConnectionCardBroadcasterFactory = new NetworkConnectionCardBroadcasterFactory();

    /**
     * Built with no arguments on the first getNetworkConnectionCardBroadcaster call.
     */
    private final Lazy<NetworkConnectionCardBroadcaster> networkConnectionCardBroadcasterLazy =
            LazyKt.lazy(
                    () ->
                            this.networkConnectionCardBroadcasterFactory.create()
            );

    private NetworkConnectionCardBroadcaster getNetworkConnectionCardBroadcasterInstance() {
        return this.networkConnectionCardBroadcasterLazy.getValue();
    }


    /**
     * Passes the ViewTrackerFactory singleton itself as the initializer instead of a lambda. That
     * object captures nothing from the container and builds the NetworkMonitor through a new
     * NetworkMonitorFactory.
     */
    private final Lazy<NetworkMonitor> networkMonitorLazy =
            LazyKt.lazy(
                    ViewTrackerFactory.INSTANCE
            );

    private NetworkMonitor getNetworkMonitorInstance() {
        return this.networkMonitorLazy.getValue();
    }


    private final NotificationChannelManagerFactory notificationChannelManagerFactory = new NotificationChannelManagerFactory();

    /**
     * NotificationChannelManagerFactory.create() runs on the first getNotificationChannelManager
     * call.
     */
    private final Lazy<NotificationChannelManager> notificationChannelManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.notificationChannelManagerFactory.create()
            );

    private NotificationChannelManager getNotificationChannelManagerInstance() {
        return this.notificationChannelManagerLazy.getValue();
    }


    /**
     * PreferencesFactory.INSTANCE is the initializer. It creates an OnBoardingStatusFactory and
     * calls create on it, so the container keeps no factory field for this service.
     */
    private final Lazy<OnBoardingStatus> onBoardingStatusLazy =
            LazyKt.lazy(
                    PreferencesFactory.INSTANCE
            );

    private OnBoardingStatus getOnBoardingStatusInstance() {
        return this.onBoardingStatusLazy.getValue();
    }


    /**
     * StorageFactory.INSTANCE builds the SoundPlayer through a fresh SoundPlayerFactory when the
     * holder is first read.
     */
    private final Lazy<SoundPlayer> soundPlayerLazy =
            LazyKt.lazy(
                    StorageFactory.INSTANCE
            );

    private SoundPlayer getSoundPlayerInstance() {
        return this.soundPlayerLazy.getValue();
    }


    /**
     * LogFactory.INSTANCE builds the PremiumManager through BillingPremiumManagerFactory on first
     * access.
     */
    private final Lazy<PremiumManager> premiumManagerLazy =
            LazyKt.lazy(
                    LogFactory.INSTANCE
            );

    /**
     * Private reader for the PremiumManager holder; the public getMetricsProvider is its only
     * caller.
     */
    private PremiumManager getPremiumManager() {
        return this.premiumManagerLazy.getValue();
    }


    private final FileStorageFactory fileStorageFactory = new FileStorageFactory();

    /**
     * FileStorageFactory.create() yields the PicturePathProvider on the first
     * getPicturePathProvider call.
     */
    private final Lazy<PicturePathProvider> picturePathProviderLazy =
            LazyKt.lazy(
                    () ->
                            this.fileStorageFactory.create()
            );

    private PicturePathProvider getPicturePathProviderInstance() {
        return this.picturePathProviderLazy.getValue();
    }


    private final QuickStartManagerFactory quickStartManagerFactory = new QuickStartManagerFactory();

    /**
     * QuickStartManagerFactory.create() runs on the first getQuickStartManager call.
     */
    private final Lazy<QuickStartManager> quickStartManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.quickStartManagerFactory.create()
            );

    private QuickStartManager getQuickStartManagerInstance() {
        return this.quickStartManagerLazy.getValue();
    }


    /**
     * The NetworkFactory singleton supplies RemoteConfig; getRemoteConfigInstance() reads this
     * holder.
     */
    private final Lazy<RemoteConfig> remoteConfigLazy =
            LazyKt.lazy(
                    NetworkFactory.INSTANCE
            );

    private RemoteConfig getRemoteConfigInstance() {
        return this.remoteConfigLazy.getValue();
    }


    /**
     * Reads the static AnalyticsLoggerProvider.factory reference once, when the container is
     * constructed; later changes to that static field do not reach this container.
     */
    private final AnalyticsLoggerProvider.Factory analyticsLoggerFactory = AnalyticsLoggerProvider.factory;

    /**
     * On first access, passes the FlowApp plus two values read from ServiceLocator.Companion at
     * that moment, so whatever ServiceLocator holds then, not at construction, goes into the
     * ReviewManager. getFlowApp returns the constructor's argument here because the lambda can
     * only run after construction.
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

    private ReviewManager getReviewManagerInstance() {
        return this.reviewManagerLazy.getValue();
    }


    private final MediaSettingsFactory mediaSettingsFactory = new MediaSettingsFactory();

    /**
     * MediaSettingsFactory.create() runs on the first getMediaSettings call.
     */
    private final Lazy<MediaSettings> mediaSettingsLazy =
            LazyKt.lazy(
                    () ->
                            this.mediaSettingsFactory.create()
            );

    private MediaSettings getMediaSettingsInstance() {
        return this.mediaSettingsLazy.getValue();
    }


    private final SessionStoreFactory sessionStoreFactory = new SessionStoreFactory();

    /**
     * SessionStoreFactory.create() yields the SessionStarter.
     */
    private final Lazy<SessionStarter> sessionStarterLazy =
            LazyKt.lazy(
                    () ->
                            this.sessionStoreFactory.create()
            );

    private SessionStarter getSessionStarterInstance() {
        return this.sessionStarterLazy.getValue();
    }


    private final SessionPlayTimeFactory sessionPlayTimeFactory = new SessionPlayTimeFactory();

    /**
     * SessionPlayTimeFactory.create() yields the PlaybackTracker that getPlaybackTracker returns.
     */
    private final Lazy<PlaybackTracker> playbackTrackerLazy =
            LazyKt.lazy(
                    () ->
                            this.sessionPlayTimeFactory.create()
            );

    private PlaybackTracker getPlaybackTrackerInstance() {
        return this.playbackTrackerLazy.getValue();
    }


    private final SoundScapeFileStoreFactory soundScapeFileStoreFactory = new SoundScapeFileStoreFactory();

    /**
     * Built with no arguments on the first getSoundScapeFileStore call.
     */
    private final Lazy<SoundScapeFileStore> soundScapeFileStoreLazy =
            LazyKt.lazy(
                    () ->
                            this.soundScapeFileStoreFactory.create()
            );

    private SoundScapeFileStore getSoundScapeFileStoreInstance() {
        return this.soundScapeFileStoreLazy.getValue();
    }


    private final ReviewTriggerFactory reviewTriggerFactory = new ReviewTriggerFactory();

    /**
     * Separate from the ReviewManager: the trigger needs no arguments, while the manager needs the
     * FlowApp and ServiceLocator values.
     */
    private final Lazy<ReviewTrigger> reviewTriggerLazy =
            LazyKt.lazy(
                    () ->
                            this.reviewTriggerFactory.create()
            );

    private ReviewTrigger getReviewTriggerInstance() {
        return this.reviewTriggerLazy.getValue();
    }


    private final StringManagerFactory stringManagerFactory = new StringManagerFactory();

    /**
     * StringManagerFactory.create() runs on the first getStringManager call.
     */
    private final Lazy<StringManager> stringManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.stringManagerFactory.create()
            );

    private StringManager getStringManagerInstance() {
        return this.stringManagerLazy.getValue();
    }


    /**
     * The holder keeps the concrete TaskExecutorImpl type. The public getTaskExecutor() widens it
     * to TaskExecutor.
     */
    private final Lazy<TaskExecutorImpl> taskExecutorImplLazy =
            LazyKt.lazy(
                    DefaultFactory.INSTANCE
            );

    /**
     * Returns the TaskExecutorImpl built by DefaultFactory, the same object on every call.
     */
    private TaskExecutorImpl getTaskExecutorImpl() {
        return this.taskExecutorImplLazy.getValue();
    }


    private final TimeProviderFactory timeProviderFactory = new TimeProviderFactory();

    /**
     * The factory method here is createTimeProvider rather than create.
     */
    private final Lazy<TimeProvider> timeProviderLazy =
            LazyKt.lazy(
                    () ->
                            this.timeProviderFactory.createTimeProvider()
            );

    private TimeProvider getTimeProviderInstance() {
        return this.timeProviderLazy.getValue();
    }


    private final TimerManagerFactory timerManagerFactory = new TimerManagerFactory();

    /**
     * The factory method here is createTimerManager rather than create.
     */
    private final Lazy<TimerManager> timerManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.timerManagerFactory.createTimerManager()
            );

    private TimerManager getTimerManagerInstance() {
        return this.timerManagerLazy.getValue();
    }


    private final UserManagerFactory userManagerFactory = new UserManagerFactory();

    /**
     * UserManagerFactory.create() yields the TimerRingToneManager.
     */
    private final Lazy<TimerRingToneManager> timerRingToneManagerLazy =
            LazyKt.lazy(
                    () ->
                            this.userManagerFactory.create()
            );

    private TimerRingToneManager getTimerRingToneManagerInstance() {
        return this.timerRingToneManagerLazy.getValue();
    }


    private final NavigatorFactory navigatorFactory = new NavigatorFactory();

    /**
     * NavigatorFactory.create() yields the TrackPathGenerator.
     */
    private final Lazy<TrackPathGenerator> trackPathGeneratorLazy =
            LazyKt.lazy(
                    () ->
                            this.navigatorFactory.create()
            );

    private TrackPathGenerator getTrackPathGeneratorInstance() {
        return this.trackPathGeneratorLazy.getValue();
    }


    private final CatalogStatusFactory catalogStatusFactory = new CatalogStatusFactory();

    /**
     * Independent of the catalog repository holder; each has its own factory.
     */
    private final Lazy<CatalogStatusProvider> catalogStatusProviderLazy =
            LazyKt.lazy(
                    () ->
                            this.catalogStatusFactory.create()
            );

    private CatalogStatusProvider getCatalogStatusProviderInstance() {
        return this.catalogStatusProviderLazy.getValue();
    }


    private final UserProfileStoreFactory userProfileStoreFactory = new UserProfileStoreFactory();

    /**
     * UserProfileStoreFactory.create() runs on the first getUserProfileStore call.
     */
    private final Lazy<UserProfileStore> userProfileStoreLazy =
            LazyKt.lazy(
                    () ->
                            this.userProfileStoreFactory.create()
            );

    private UserProfileStore getUserProfileStoreInstance() {
        return this.userProfileStoreLazy.getValue();
    }


    private final WhatsNewStrategyFactory whatsNewStrategyFactory = new WhatsNewStrategyFactory();

    /**
     * WhatsNewStrategyFactory.create() runs on the first getWhatsNewStrategy call.
     */
    private final Lazy<WhatsNewStrategy> whatsNewStrategyLazy =
            LazyKt.lazy(
                    () ->
                            this.whatsNewStrategyFactory.create()
            );

    private WhatsNewStrategy getWhatsNewStrategyInstance() {
        return this.whatsNewStrategyLazy.getValue();
    }


    /**
     * All field initializers have already run when this body starts. None of them read flowApp,
     * because their lambdas run only later.
     */
    public AppContainer(FlowApp flowApp) {
        // Throws an exception naming the parameter if a Java caller passes null, before flowApp is
        // stored.
        Intrinsics.checkNotNullParameter(flowApp, "flowApp");
        this.flowApp = flowApp;
        // The only factory built here, because it takes the FlowApp.
        this.favoriteRepositoryFactory = new FavoriteRepositoryFactory(flowApp);
        this.favoriteRepositoryLazy =
                LazyKt.lazy(
                        () ->
                                this.favoriteRepositoryFactory.createRepository()
                );
    }

    /**
     * The first call builds the executor through DefaultFactory.INSTANCE; later calls return that
     * same executor.
     */
    public TaskExecutor getTaskExecutor() {
        return this.getTaskExecutorImpl();
    }

    public SoundScapeFileStore getSoundScapeFileStore() {
        return this.getSoundScapeFileStoreInstance();
    }

    public ReviewTrigger getReviewTrigger() {
        return this.getReviewTriggerInstance();
    }

    public StringManager getStringManager() {
        return this.getStringManagerInstance();
    }

    public TimeProvider getTimeProvider() {
        return this.getTimeProviderInstance();
    }

    public TimerManager getTimerManager() {
        return this.getTimerManagerInstance();
    }

    public TimerRingToneManager getTimerRingToneManager() {
        return this.getTimerRingToneManagerInstance();
    }

    public TrackPathGenerator getTrackPathGenerator() {
        return this.getTrackPathGeneratorInstance();
    }

    public CatalogStatusProvider getCatalogStatusProvider() {
        return this.getCatalogStatusProviderInstance();
    }

    public UserProfileStore getUserProfileStore() {
        return this.getUserProfileStoreInstance();
    }

    public WhatsNewStrategy getWhatsNewStrategy() {
        return this.getWhatsNewStrategyInstance();
    }

    public PlaybackTracker getPlaybackTracker() {
        return this.getPlaybackTrackerInstance();
    }

    public FlowStateAbTest getFlowStateAbTest() {
        return this.getFlowStateAbTestInstance();
    }

    public AnalyticsEvents getAnalyticsEvents() {
        return this.getAnalyticsEventsInstance();
    }




    /**
     * Returns the constructor's argument, which is non-null after construction; the review manager
     * lambda reads it through this getter.
     */
    public FlowApp getFlowApp() {
        return this.flowApp;
    }

    public StringEventListener getStringEventListener() {
        return this.getStringEventListenerInstance();
    }

    public CatalogRepository getCatalogRepository() {
        return this.getCatalogRepositoryInstance();
    }

    public CompletedSessionRepository getCompletedSessionRepository() {
        return this.getCompletedSessionRepositoryInstance();
    }

    public ContentDownloader getContentDownloader() {
        return this.getContentDownloaderInstance();
    }

    /**
     * Casts the FlowApp to Context, so it works only when the FlowApp instance is a Context;
     * otherwise each call throws ClassCastException.
     */
    public Context getContext() {
        return (Context) this.getFlowApp();
    }

    public PlaylistSource getPlaylistSource() {
        return this.getPlaylistSourceInstance();
    }

    public ReminderManager getReminderManager() {
        return this.getReminderManagerInstance();
    }

    public ReminderDialog getReminderDialog() {
        return this.getReminderDialogInstance();
    }




    /**
     * Delegates to getDaysCounter, the private reader for the same holder.
     */
    public DaysCounterManager getDaysCounterManager() {
        return this.getDaysCounter();
    }

    public DebugSettings getDebugSettings() {
        return this.getDebugSettingsInstance();
    }

    public DisplayDailyReminderScreenManager getDisplayDailyReminderScreenManager() {
        return this.getDisplayDailyReminderScreenManagerInstance();
    }

    public DrawableResolver getDrawableResolver() {
        return this.getDrawableResolverInstance();
    }

    /**
     * The first call builds the repository through the factory made with the FlowApp in the
     * constructor.
     */
    public FavoriteRepository getFavoriteRepository() {
        return this.getFavoriteRepositoryInstance();
    }

    public LinkMatcher getLinkMatcher() {
        return this.getLinkMatcherInstance();
    }

    public SoundScapeFileUriProvider getSoundScapeFileUriProvider() {
        return this.getSoundScapeFileUriProviderInstance();
    }

    public AppDependencies getAppDependencies() {
        return this.getAppDependenciesInstance();
    }

    public PlaybackController getPlaybackController() {
        return this.getPlaybackControllerInstance();
    }

    public FlowStateManager getFlowStateManager() {
        return this.getFlowStateManagerInstance();
    }

    public GoalProvider getGoalProvider() {
        return this.getGoalProviderInstance();
    }

    public Startable getStartable() {
        return this.getStartableInstance();
    }

    public ResourceProvider getResourceProvider() {
        return this.getResourceProviderInstance();
    }

    public BelsaLin getBelsaLin() {
        return this.getBelsaLinInstance();
    }

    public HookNotificationDisplayer getHookNotificationDisplayer() {
        return this.getHookNotificationDisplayerInstance();
    }

    public LoadingManager getLoadingManager() {
        return this.getLoadingManagerInstance();
    }

    public NetworkConnectionCardBroadcaster getNetworkConnectionCardBroadcaster() {
        return this.getNetworkConnectionCardBroadcasterInstance();
    }

    public NetworkMonitor getNetworkMonitor() {
        return this.getNetworkMonitorInstance();
    }

    public NotificationChannelManager getNotificationChannelManager() {
        return this.getNotificationChannelManagerInstance();
    }

    public OnBoardingStatus getOnBoardingStatus() {
        return this.getOnBoardingStatusInstance();
    }

    public SoundPlayer getSoundPlayer() {
        return this.getSoundPlayerInstance();
    }

    /**
     * Returns the PremiumManager holder's value, built through BillingPremiumManagerFactory on the
     * first call.
     */
    public PremiumManager getMetricsProvider() {
        return this.getPremiumManager();
    }

    public PicturePathProvider getPicturePathProvider() {
        return this.getPicturePathProviderInstance();
    }

    public QuickStartManager getQuickStartManager() {
        return this.getQuickStartManagerInstance();
    }

    /**
     * Returns RemoteConfig supplied by NetworkFactory.
     */
    public RemoteConfig getRemoteConfig() {
        return this.getRemoteConfigInstance();
    }

    /**
     * The first call runs analyticsLoggerFactory.create with the FlowApp and the ServiceLocator
     * values current at that moment.
     */
    public ReviewManager getReviewManager() {
        return this.getReviewManagerInstance();
    }

    public MediaSettings getMediaSettings() {
        return this.getMediaSettingsInstance();
    }

    public SessionStarter getSessionStarter() {
        return this.getSessionStarterInstance();
    }
}
