/*
 * Presents one catalog playlist. loadPlaylist fetches it by id; attachView renders its information
 * and lock state and starts listening for premium changes; detachView stops listening. A premium
 * change only refreshes the lock flag, because the playlist itself is not reloaded. A playlist is
 * locked when it is premium and the user is not.
 */
package app.soundscape;

import androidx.annotation.NonNull;

import app.analytics3.AnalyticsEvents;
import app.premium.PremiumManager;
import catalog.CatalogRepository;
import kotlin.jvm.internal.Intrinsics;
import playlist.Playlist;
import mvp.BasePresenter;

public final class PlaylistPresenter extends BasePresenter<PlaylistScreen> implements PlaylistPresenterContract {

    private final CatalogRepository catalogRepository;
    private final PremiumManager premiumUserManager;
    private final AnalyticsEvents analyticsEventSender;
    /**
     * Created once so the same instance goes to addListener and removeListener.
     */
    private final PremiumManager.PremiumListener observer = createPremiumListener();
    /**
     * Set only by loadPlaylist. Every read goes through checkNotNull, so using the presenter
     * before loading throws NullPointerException.
     */
    private Playlist playlist;

    public PlaylistPresenter(
            @NonNull CatalogRepository catalogRepository,
            @NonNull PremiumManager premiumUserManager,
            @NonNull AnalyticsEvents analyticsEventSender
    ) {
        this.catalogRepository = catalogRepository;
        this.premiumUserManager = premiumUserManager;
        this.analyticsEventSender = analyticsEventSender;
    }

    private PremiumManager.PremiumListener createPremiumListener() {
        return new PremiumManager.PremiumListener() {
            @Override
            public void onPremiumChanged() {
                // Runs only while the listener is registered, between attachView and detachView, so a
                // screen is expected here.
                PlaylistScreen playlistScreen = getView();
                Intrinsics.checkNotNull(playlistScreen);
                playlistScreen.setLocked(isLocked());
            }
        };
    }

    private boolean isLocked() {
        Intrinsics.checkNotNull(playlist);
        // Example: a premium playlist gives true && true, locked, for a user without premium, and
        // true && false, unlocked, once the user is premium.
        return playlist.isPremium() && !premiumUserManager.isPremium();
    }

    private void updateScreen() {
        Intrinsics.checkNotNull(playlist);
        PlaylistScreen playlistScreen = getView();
        Intrinsics.checkNotNull(playlistScreen);
        playlistScreen.showInformation(new PlaylistInformation(
                playlist.getName(),
                playlist.getSoundScapes().size(),
                playlist.getCoverName(),
                playlist.getColors()
        ));
        playlistScreen.setLocked(isLocked());
    }

    /**
     * Must run before attachView, which renders the loaded playlist and throws if there is none.
     */
    public void loadPlaylist(@NonNull String playlistId) {
        this.playlist = catalogRepository.getPlaylist(playlistId);
    }

    public void onPlayClicked() {
        Intrinsics.checkNotNull(playlist);
        // Both checks run before any screen call or analytics event, so a click without a loaded
        // playlist or attached view records nothing.
        Intrinsics.checkNotNull(getView());
        getView().showTitle(playlist.getId());
        analyticsEventSender.onPlaylistOpened(
                playlist.getId(),
                playlist.getName()
        );
    }

    @Override
    public void attachView(PlaylistScreen playlistScreen) {
        Intrinsics.checkNotNullParameter(playlistScreen, "screen");
        super.attachView(playlistScreen);

        // Listen on premium
        premiumUserManager.addListener(observer);

        // Runs after super.attachView because updateScreen reads the screen through getView.
        updateScreen();
    }

    @Override
    public void detachView(PlaylistScreen playlistScreen) {
        Intrinsics.checkNotNullParameter(playlistScreen, "screen");

        // Stop listening on premium
        premiumUserManager.removeListener(observer);

        // Listener removal comes before the superclass call, reversing the order used in
        // attachView.
        super.detachView(playlistScreen);
    }
}
