/*
 * Drives the quick-start screen. On attach it fills the view with the daily playlist for each
 * objective, the catalog's first playlist, the flow-state test flag and level, and the quick
 * starts. It then shows or hides the premium banner and subscribes to premium changes, and detach
 * unsubscribes. Click handlers fetch a playlist or choose a screen, tell the view to show it and
 * send an analytics event. Finishing a quick start picks a starting playlist, starts playback and
 * shows the quick-start screen. Each click and finish handler requires an attached view.
 */
package app.quickstart;

import java.util.Iterator;

import app.ab.flowstate.FlowStateAbTest;
import app.analytics3.AnalyticsEvents;
import app.flow.state.FlowStateManager;
import app.playlist.PlaylistSource;
import app.premium.PremiumManager;
import kotlin.jvm.internal.Intrinsics;
import catalog.CatalogRepository;
import catalog.Objective;
import catalog.QuickStart;
import kotlin.collections.CollectionsKt;
import mvp.BasePresenter;
import playback2.PlaybackController;
import playlist.Playlist;
import quickstart.QuickStartManager;

public final class QuickStartPresenterImpl extends BasePresenter<QuickStartView> implements QuickStartPresenter {
    private final CatalogRepository catalogRepository;
    private final PlaylistSource dailyPlaylistsProvider;
    private final FlowStateAbTest abTestManager;
    private final FlowStateManager flowStateManager;
    private final QuickStartManager quickStartManager;
    private final PlaybackController flowPlayer;
    private final PremiumManager premiumUserManager;
    private final AnalyticsEvents analyticsEventSender;
    /**
     * Built once in the constructor, so detachView removes the very instance that attachView
     * registered.
     */
    private final PremiumManager.PremiumListener listener;

    /**
     * Public constructor.
     */
    public QuickStartPresenterImpl(final CatalogRepository catalogRepository,
                                   final PlaylistSource dailyPlaylistsProvider,
                                   final FlowStateAbTest abTestManager, FlowStateManager flowStateManager,
                                   final QuickStartManager quickStartManager,
                                   final PlaybackController flowPlayer,
                                   final PremiumManager premiumUserManager,
                                   final AnalyticsEvents analyticsEventSender) {
        Intrinsics.checkNotNullParameter(catalogRepository, "catalogRepository");
        Intrinsics.checkNotNullParameter(dailyPlaylistsProvider, "dailyPlaylistsProvider");
        Intrinsics.checkNotNullParameter(abTestManager, "abTestManager");
        Intrinsics.checkNotNullParameter(flowStateManager, "flowStateManager");
        Intrinsics.checkNotNullParameter(quickStartManager, "quickStartManager");
        Intrinsics.checkNotNullParameter(flowPlayer, "flowPlayer");
        Intrinsics.checkNotNullParameter(premiumUserManager, "premiumUserManager");
        Intrinsics.checkNotNullParameter(analyticsEventSender, "analyticsEventSender");
        this.catalogRepository = catalogRepository;
        this.dailyPlaylistsProvider = dailyPlaylistsProvider;
        this.abTestManager = abTestManager;
        this.flowStateManager = flowStateManager;
        this.quickStartManager = quickStartManager;
        this.flowPlayer = flowPlayer;
        this.premiumUserManager = premiumUserManager;
        this.analyticsEventSender = analyticsEventSender;
        this.listener = createListener();
    }

    private final PremiumManager.PremiumListener createListener() {
        return new PremiumManager.PremiumListener() {
            @Override
            public void onPremiumChanged() {
                // Premium changes only arrive between attach and detach, so a view is present when
                // the banner is refreshed.
                refreshPremiumBanner();
            }
        };
    }

    private final void refreshPremiumBanner() {
        final QuickStartView view = getView();
        // Intrinsics.checkNotNull throws NullPointerException when no view is attached.
        Intrinsics.checkNotNull(view);
        // The banner is visible only for users who are not premium.
        view.setPremiumBannerVisible(!premiumUserManager.isPremium());
    }

    @Override
    public void onFlowStateClicked() {
        final QuickStartView view = getView();
        Intrinsics.checkNotNull(view);
        view.showFlowStateScreen();
        analyticsEventSender.onFlowStateClicked();
        analyticsEventSender.onEntrySourceOpened(AnalyticsEvents.EntrySource.FLOW_STATE);
    }

    @Override
    public void onCatalogFlowClicked() {
        // Kotlin's first throws NoSuchElementException if the catalog returns an empty playlist
        // list.
        final Playlist playlist = CollectionsKt.first(catalogRepository.getPlaylists());
        final QuickStartView view = getView();
        Intrinsics.checkNotNull(view);
        view.showFlowPlaylist(playlist);
        analyticsEventSender.onPlaylistDeleted(playlist.getId(), playlist.getName());
    }

    @Override
    public void onPremiumBannerClicked() {
        final QuickStartView view = getView();
        Intrinsics.checkNotNull(view);
        view.showPremiumBanner();
        analyticsEventSender.onBannerShown(AnalyticsEvents.BannerSource.PREMIUM_BANNER_TODAY);
    }

    @Override
    public void onObjectiveSelected(final Objective objective) {
        Intrinsics.checkNotNullParameter(objective, "objective");
        // Each objective maps to its daily playlist, the same source that attachView uses for the
        // three objective tiles.
        final Playlist playlist = dailyPlaylistsProvider.getPlaylist(objective);
        final QuickStartView view = getView();
        Intrinsics.checkNotNull(view);
        view.showObjectivePlaylist(playlist);
        analyticsEventSender.onDailyFlowDetailsViewed(playlist.getId(), playlist.getName(), objective);
    }

    @Override
    public void attachView(final QuickStartView screen) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        super.attachView(screen);
        // The arguments go in sleep, relax, focus order, matching the view method's parameters.
        screen.showObjectivePlaylists(
                dailyPlaylistsProvider.getPlaylist(Objective.SLEEP),
                dailyPlaylistsProvider.getPlaylist(Objective.RELAX),
                dailyPlaylistsProvider.getPlaylist(Objective.FOCUS)
        );
        screen.showCurrentFlow(CollectionsKt.first(catalogRepository.getPlaylists()));
        screen.setAbTestEnabled(abTestManager.isEnabled());
        screen.setFlowState(flowStateManager.getCurrentFlowState());
        screen.setQuickStartFlows(quickStartManager.getQuickStarts());
        // The banner is set once here and is then kept current by the listener until detach.
        refreshPremiumBanner();
        premiumUserManager.addListener(listener);
    }

    @Override
    public void detachView(final QuickStartView screen) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        super.detachView(screen);
        // Unsubscribing stops premium callbacks from reaching a presenter that has no view.
        premiumUserManager.removeListener(listener);
    }

    @Override
    public void onQuickStartFinished(final QuickStart quickStart) {
        Intrinsics.checkNotNullParameter(quickStart, "quickStart");
        // If user is not premium, start at the first playlist of the quick start
        // which is not premium
        final Iterator<Playlist> iterator = quickStart.getPlaylists().iterator();
        // index counts premium playlists that come before the first non-premium one.
        // firstNonPremiumIndex keeps -1 and supplies the "not found" result.
        int index = 0;
        int firstNonPremiumIndex = -1;
        // With [premium, premium, free, premium] the loop stops at the free playlist with index 2.
        // If no playlist is non-premium, including an empty list, index becomes -1.
        while (true) {
            if (!iterator.hasNext()) {
                index = firstNonPremiumIndex;
                break;
            }
            if (!iterator.next().isPremium()) {
                break;
            }
            ++index;
        }
        // Premium users always start at 0. Others start at the found index, or at 0 when none was
        // found, so [premium, premium] starts at 0 for everyone.
        final int playlistStartingIndex = premiumUserManager.isPremium() ? 0 :
                (index == -1) ? 0 : index;
        // Playback starts before the analytics event and before the view switches screens.
        flowPlayer.startQuickStart(quickStart, playlistStartingIndex);
        analyticsEventSender.onQuickStartSelected(
                quickStart.getId(),
                quickStart.getName(),
                quickStart.getObjective(),
                quickStart.getDurationMinutes(),
                quickStartManager.getMainPlaylist().getName()
        );
        final QuickStartView view = getView();
        Intrinsics.checkNotNull(view);
        view.showQuickStart();
    }
}
