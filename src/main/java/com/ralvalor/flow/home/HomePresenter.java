/*
 * Presents the home screen. attachView registers a network listener, a remote-config listener and
 * a loading-state observer, starts loading with a two-second timeout and runs the start-up steps,
 * while detachView removes the same three objects and stops loading. When loading reaches LOADED,
 * the observer first tries to start the onboarding placement and, only if that does not start,
 * takes the first matching follow-up. The tab callbacks send tab-bar analytics events or refresh
 * the loading indicator. attachView and detachView must be called in pairs, since nothing else
 * unregisters the listeners.
 */
package com.ralvalor.flow.home;

import android.app.Activity;

import androidx.lifecycle.Observer;

import app.accountkit.AppInitializer;
import app.analytics3.AnalyticsEvents;
import app.config.remote.RemoteConfig;
import app.loading.LoadingManager;
import app.navigation.PlacementStarter;
import app.onboarding3.OnBoardingStatus;
import app.premium.PremiumManager;
import app.reminder.ReminderDialog;
import app.review.ReviewTrigger;
import app.whatsnew.WhatsNewStrategy;

import kotlin.jvm.internal.Intrinsics;

import dailyreminder.DisplayDailyReminderScreenManager;

import home.HomeTab;
import home.HomeView;
import home.HomeViewListener;

import mvp.BasePresenter;

import playback.Playable;

import network.NetworkConnectionCardBroadcaster;

import java.util.concurrent.TimeUnit;

public final class HomePresenter extends BasePresenter<HomeViewListener> implements HomeView {
    /**
     * Provides the Activity that the onboarding placement is started from.
     */
    private final HostActivityProvider addOn;
    private final PlacementStarter pageContainerManager;
    private final AnalyticsEvents analyticsEventSender;
    private final DisplayDailyReminderScreenManager displayDailyReminderScreenManager;
    private final WhatsNewStrategy whatsNewStrategy;
    private final ReviewTrigger storeRatingManager;
    private final RemoteConfig remoteConfig;
    private final PremiumManager premiumUserManager;
    private final OnBoardingStatus notificationPermissionManager;
    private final NetworkConnectionCardBroadcaster networkConnectionCardBroadcaster;
    private final Playable onBoardingManager;
    private final LoadingManager loadingManager;
    private final ReminderDialog dailyReminderNotificationManager;
    /**
     * Created once in the constructor so that detachView removes exactly the instances attachView
     * added; a new instance would not match them.
     */
    private final NetworkConnectionCardBroadcaster.NetworkConnectionListener networkListener;
    private final RemoteConfig.RemoteConfigListener remoteConfigListener;
    private final Observer<LoadingManager.LoadingState> loadingObserver;

    public HomePresenter(
            ReminderDialog dailyReminderNotificationManager,
            LoadingManager loadingManager,
            Playable onBoardingManager,
            NetworkConnectionCardBroadcaster networkConnectionCardBroadcaster,
            OnBoardingStatus notificationPermissionManager,
            PremiumManager premiumUserManager,
            RemoteConfig remoteConfig,
            ReviewTrigger storeRatingManager,
            WhatsNewStrategy whatsNewStrategy,
            DisplayDailyReminderScreenManager displayDailyReminderScreenManager,
            AnalyticsEvents analyticsEventSender,
            PlacementStarter pageContainerManager,
            HostActivityProvider addOn
    ) {
        Intrinsics.checkNotNullParameter(dailyReminderNotificationManager, "dailyReminderNotificationManager");
        Intrinsics.checkNotNullParameter(loadingManager, "loadingManager");
        Intrinsics.checkNotNullParameter(onBoardingManager, "onBoardingManager");
        Intrinsics.checkNotNullParameter(networkConnectionCardBroadcaster, "networkConnectionCardBroadcaster");
        Intrinsics.checkNotNullParameter(notificationPermissionManager, "notificationPermissionManager");
        Intrinsics.checkNotNullParameter(premiumUserManager, "premiumUserManager");
        Intrinsics.checkNotNullParameter(remoteConfig, "remoteConfig");
        Intrinsics.checkNotNullParameter(storeRatingManager, "storeRatingManager");
        Intrinsics.checkNotNullParameter(whatsNewStrategy, "whatsNewStrategy");
        Intrinsics.checkNotNullParameter(displayDailyReminderScreenManager, "displayDailyReminderScreenManager");
        Intrinsics.checkNotNullParameter(analyticsEventSender, "analyticsEventSender");
        Intrinsics.checkNotNullParameter(pageContainerManager, "pageContainerManager");
        Intrinsics.checkNotNullParameter(addOn, "addOn");

        this.dailyReminderNotificationManager = dailyReminderNotificationManager;
        this.loadingManager = loadingManager;
        this.onBoardingManager = onBoardingManager;
        this.networkConnectionCardBroadcaster = networkConnectionCardBroadcaster;
        this.notificationPermissionManager = notificationPermissionManager;
        this.premiumUserManager = premiumUserManager;
        this.remoteConfig = remoteConfig;
        this.storeRatingManager = storeRatingManager;
        this.whatsNewStrategy = whatsNewStrategy;
        this.displayDailyReminderScreenManager = displayDailyReminderScreenManager;
        this.analyticsEventSender = analyticsEventSender;
        this.pageContainerManager = pageContainerManager;
        this.addOn = addOn;
        this.networkListener = createNetworkListener();
        this.remoteConfigListener = createRemoteConfigListener();
        this.loadingObserver = createLoadingObserver();
    }

    private final Observer<LoadingManager.LoadingState> createLoadingObserver() {
        return state -> onLoadingStateChanged(HomePresenter.this, state);
    }

    /**
     * Runs on each loading-state change, and only LOADED leads to any work. If onboarding starts,
     * nothing else happens. Otherwise the first true branch wins: the daily reminder prompt sends
     * the session-ended event and hides the tabs, what's-new shows the tabs and is marked shown,
     * the notification onboarding is marked shown, and otherwise the review trigger receives
     * HOME_SCREEN_LAUNCHED.
     */
    private static final void onLoadingStateChanged(HomePresenter presenter, LoadingManager.LoadingState state) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");

        if (state != LoadingManager.LoadingState.LOADED) return;

        if (!presenter.tryShowOnboarding()) {
            if (presenter.displayDailyReminderScreenManager.shouldShowPrompt()) {
                presenter.analyticsEventSender.onSessionEnded();
                HomeViewListener homeViewListener = presenter.getView();
                // checkNotNull throws if no view is attached.
                Intrinsics.checkNotNull(homeViewListener);
                homeViewListener.onTabsHidden();
            } else if (presenter.whatsNewStrategy.shouldShow()) {
                HomeViewListener homeViewListener = presenter.getView();
                Intrinsics.checkNotNull(homeViewListener);
                homeViewListener.onTabsShown();
                presenter.whatsNewStrategy.markShown();
            } else if (presenter.notificationPermissionManager.shouldShowOnBoarding()) {
                presenter.notificationPermissionManager.markOnBoardingShown();
            } else {
                presenter.storeRatingManager.onTrigger(ReviewTrigger.Trigger.HOME_SCREEN_LAUNCHED);
            }
        }
    }

    private final NetworkConnectionCardBroadcaster.NetworkConnectionListener createNetworkListener() {
        return new NetworkConnectionCardBroadcaster.NetworkConnectionListener() {
            @Override
            public void onNetworkAvailable() {
                // Every network-available event rechecks the library selection card.
                HomePresenter.onNetworkReconnected(HomePresenter.this);
            }
        };
    }

    public static final void onNetworkReconnected(HomePresenter presenter) {
        presenter.showLibrarySelection();
    }

    private final RemoteConfig.RemoteConfigListener createRemoteConfigListener() {
        return new RemoteConfig.RemoteConfigListener() {
            @Override
            public void onInitialized() {
                // Tracks the config values whenever remote config finishes initializing after this
                // listener was added.
                HomePresenter.onRemoteConfigLoaded(HomePresenter.this);
            }
        };
    }

    public static final void onRemoteConfigLoaded(HomePresenter presenter) {
        presenter.trackRemoteConfig();
    }

    /**
     * Returns true only when loading has finished and the onboarding manager is not active, after
     * starting the onboarding placement from the host activity with the FINISH_AFFINITY close
     * behaviour. A false result lets the caller fall through to the other prompts.
     */
    private final boolean tryShowOnboarding() {
        // Wait for loading to finish
        LoadingManager loadingManager = this.loadingManager;
        // This check makes the attach-time call do nothing until loading is done; the observer
        // tries again on LOADED.
        if (loadingManager.getLoadingState().getValue() != LoadingManager.LoadingState.LOADED) return false;

        if (onBoardingManager.isActive()) return false;

        pageContainerManager.startPlacement(
                addOn.getActivity(),
                AppInitializer.FlowPlacement.ON_BOARDING.getTag(),
                PlacementStarter.CloseBehaviour.FINISH_AFFINITY);
        return true;
    }

    private final void trackRemoteConfig() {
        analyticsEventSender.onRemoteConfigsReceived(remoteConfig.getConfigValues());
    }

    private final long getLoadingTimeoutMillis() {
        // The timeout passed to loadingManager.begin: 2 seconds, which is 2000 ms.
        return TimeUnit.SECONDS.toMillis(2);
    }

    private final void showLibrarySelection() {
        NetworkConnectionCardBroadcaster.CardType cardType = NetworkConnectionCardBroadcaster.CardType.LIBRARY_SELECTION;
        // Acts only while the library selection card is showing. It switches the view to the
        // discovery tab and hides the card, so a later reconnect does nothing.
        if (!networkConnectionCardBroadcaster.isDisplayed(cardType)) return;

        HomeViewListener homeViewListener = getView();
        Intrinsics.checkNotNull(homeViewListener);
        homeViewListener.onTabSelected(HomeTab.DISCOVERY);
        networkConnectionCardBroadcaster.hide(cardType);
    }

    private final void refreshScreen() {
        HomeViewListener homeViewListener = getView();
        Intrinsics.checkNotNull(homeViewListener);

        // Sets the loading indicator from whether a tab is selected on the view.
        homeViewListener.setLoading(homeViewListener.isTabSelected());
    }

    /**
     * The tab callbacks map to analytics tabs as follows: showTabs sends TODAY, showProfile sends
     * DISCOVER and refresh sends PROFILE, while hideTabs only refreshes the loading indicator.
     */
    @Override
    public void showTabs() {
        analyticsEventSender.onTabBarOpened(AnalyticsEvents.BottomTab.TODAY);
    }

    @Override
    public void hideTabs() {
        refreshScreen();
    }

    @Override
    public void showProfile() {
        analyticsEventSender.onTabBarOpened(AnalyticsEvents.BottomTab.DISCOVER);
    }

    @Override
    public void refresh() {
        analyticsEventSender.onTabBarOpened(AnalyticsEvents.BottomTab.PROFILE);
    }

    @Override
    public void attachView(HomeViewListener screen) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        // The base class receives the view before any listener that calls getView is registered.
        super.attachView(screen);

        networkConnectionCardBroadcaster.addListener(networkListener);
        remoteConfig.addListener(remoteConfigListener);
        // observeForever is not bound to a lifecycle, so the observer stays until detachView
        // removes it. If the state already holds a value, LiveData delivers it right away.
        loadingManager.getLoadingState().observeForever(loadingObserver);
        // Loading starts after the observer is registered, so its state changes reach the handler.
        loadingManager.begin(getLoadingTimeoutMillis());

        // Covers a load that has already finished; the return value is not used here.
        tryShowOnboarding();

        dailyReminderNotificationManager.dismiss();

        // Remote config may have been called before this listener has been set, in this case, track it.
        if (remoteConfig.isInitialized()) {
            trackRemoteConfig();
        }

        // Runs the card check once on attach as well as on each reconnect.
        showLibrarySelection();

        premiumUserManager.refresh();
    }

    @Override
    public void detachView(HomeViewListener screen) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        super.detachView(screen);

        networkConnectionCardBroadcaster.removeListener(networkListener);
        remoteConfig.removeListener(remoteConfigListener);
        loadingManager.getLoadingState().removeObserver(loadingObserver);
        // Ends the loading begun in attachView.
        loadingManager.stop();
    }

    /**
     * Supplies the Activity that onboarding placements are launched from, and is asked again each
     * time onboarding starts.
     */
    public interface HostActivityProvider {
        Activity getActivity();
    }
}
