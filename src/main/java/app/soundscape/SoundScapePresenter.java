/*
 * Presents one soundscape together with the list it is played from. setArguments stores the
 * soundscape and tag ids; attachView loads both and renders them. onPlayClicked either opens the
 * premium page or hands the list to playback. The tag id picks the list's source: favorite reads
 * favorites, offline reads stored files, and any other id reads that catalog tag. For users
 * without premium, premium items are dropped, and a premium change reruns the whole load.
 */
package app.soundscape;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import app.analytics3.AnalyticsEvents;
import app.favorite.FavoriteRepository;
import app.favorite.FavoriteType;
import app.belsalin.BelsaLin;
import app.premium.PremiumManager;
import app.soundscape.files.SoundScapeFileStore;
import app.time.TimeProvider;
import catalog.CatalogRepository;
import catalog.SoundScape;
import catalog.TagItemSoundScape;
import kotlin.jvm.internal.Intrinsics;
import playback2.PlaybackController;
import mvp.BasePresenter;

public final class SoundScapePresenter extends BasePresenter<SoundScapeScreen> implements SoundScapePresenterContract {

    private final CatalogRepository catalogRepository;
    private final PlaybackController flowPlayer;
    private final SoundScapeFileStore soundScapeFileManager;
    private final FavoriteRepository favoritesRepository;
    private final PremiumManager premiumUserManager;
    private final AnalyticsEvents analyticsEventSender;
    /**
     * Same instance is passed to addListener and removeListener.
     */
    private final PremiumManager.PremiumListener observer = createPremiumListener();
    private final BelsaLin hookManager;
    private final TimeProvider timeProvider;
    /**
     * Both ids come only from setArguments, and updateScreen requires them.
     */
    private String soundScapeId;
    private String tagId;
    /**
     * Play list built by updateScreen and already filtered for the user's premium status.
     */
    private List<SoundScape> items;
    private SoundScape soundScape;

    public SoundScapePresenter(
            @NonNull CatalogRepository catalogRepository,
            @NonNull PlaybackController flowPlayer,
            @NonNull SoundScapeFileStore soundScapeFileManager,
            @NonNull FavoriteRepository favoritesRepository,
            @NonNull PremiumManager premiumUserManager,
            @NonNull AnalyticsEvents analyticsEventSender,
            @NonNull BelsaLin hookManager,
            @NonNull TimeProvider timeProvider
    ) {
        this.catalogRepository = catalogRepository;
        this.flowPlayer = flowPlayer;
        this.soundScapeFileManager = soundScapeFileManager;
        this.favoritesRepository = favoritesRepository;
        this.premiumUserManager = premiumUserManager;
        this.analyticsEventSender = analyticsEventSender;
        this.hookManager = hookManager;
        this.timeProvider = timeProvider;
    }

    private PremiumManager.PremiumListener createPremiumListener() {
        return new PremiumManager.PremiumListener() {
            @Override
            public void onPremiumChanged() {
                SoundScapeScreen screen = getView();
                Intrinsics.checkNotNull(screen);
                // Rebuilds everything rather than only the lock flag, because the item filter also
                // depends on the user's premium status.
                updateScreen();
            }
        };
    }

    private boolean isLocked() {
        Intrinsics.checkNotNull(soundScape);
        // Example: a premium soundscape gives true && true, locked, for a user without premium,
        // and true && false once the user is premium.
        return soundScape.isPremium() && !premiumUserManager.isPremium();
    }

    private void updateScreen() {
        Intrinsics.checkNotNull(soundScapeId);
        Intrinsics.checkNotNull(tagId);

        SoundScapeScreen soundScapeScreen = getView();
        Intrinsics.checkNotNull(soundScapeScreen);

        // Fetched again on every refresh instead of being kept from an earlier call.
        soundScape = catalogRepository.getSoundScape(soundScapeId);

        // Get all sound scapes items
        List<SoundScape> items = new ArrayList<>();
        // Each branch keeps the source order and any duplicates it contains.
        if (Intrinsics.areEqual(tagId, "favorite")) {
            // Uses the current value of the observed favorites, which must be non-null for the
            // loop, and keeps only SOUNDSCAPE entries.
            Iterable<FavoriteRepository.Favorite> favorites = favoritesRepository.observeAll().getValue();
            for (FavoriteRepository.Favorite favorite : favorites) {
                if (favorite.getType() == FavoriteType.SOUNDSCAPE) {
                    items.add(catalogRepository.getSoundScape(favorite.getId()));
                }
            }
        } else if (Intrinsics.areEqual(tagId, "offline")) {
            // Each stored file name is mapped back to its catalog soundscape.
            for (String fileName : soundScapeFileManager.getFileNames()) {
                items.add(catalogRepository.getSoundScapeByFileName(fileName));
            }
        } else {
            // Tag items can be of several kinds; only TagItemSoundScape entries are added.
            for (Object item : catalogRepository.getTag(tagId).getItems()) {
                if (item instanceof TagItemSoundScape) {
                    items.add(((TagItemSoundScape) item).getSoundScape());
                }
            }
        }

        // Example: tag items A (free), B (premium) and C (free) give A and C for a user without
        // premium, and all three once premium. The selected soundscape is not filtered here; if it
        // is premium, isLocked is true and onPlayClicked shows the premium page instead of using
        // this list.
        if (!premiumUserManager.isPremium()) {
            // Remove locked sound scapes
            List<SoundScape> unlockedItems = new ArrayList<>();
            for (SoundScape item : items) {
                if (!item.isPremium()) {
                    unlockedItems.add(item);
                }
            }
            items = unlockedItems;
        }
        this.items = items;

        // Update screen
        soundScapeScreen.showInformation(new SoundScapeInformation(
                soundScape.getName(),
                soundScape.getCreatorName(),
                soundScape.getDurationInSeconds(),
                soundScape.getCoverName()
        ));
        soundScapeScreen.setLocked(isLocked());
    }

    /**
     * Only stores the ids. Nothing is loaded until attachView.
     */
    public void setArguments(
            @NonNull String soundScapeId,
            @NonNull String tagId
    ) {
        Intrinsics.checkNotNullParameter(soundScapeId, "soundScapeId");
        Intrinsics.checkNotNullParameter(tagId, "tagId");

        this.soundScapeId = soundScapeId;
        this.tagId = tagId;
    }

    public void onPlayClicked() {
        Intrinsics.checkNotNull(soundScape);

        // The selection is reported before the lock check, so taps on locked soundscapes are
        // counted too.
        analyticsEventSender.onSoundscapeSelected(
                soundScape.getId(),
                soundScape.getName(),
                null,
                AnalyticsEvents.SoundscapeSource.SOUNDSCAPE
        );

        if (isLocked()) {
            // Show premium page
            Intrinsics.checkNotNull(getView());
            // The locked path only shows the premium page and records a banner event; playback is
            // left untouched.
            getView().showPremiumDiscover();
            analyticsEventSender.onBannerShown(AnalyticsEvents.BannerSource.SOUNDSCAPE_DISCOVER);
        } else {
            // Go to player
            Intrinsics.checkNotNull(items);
            // Hands playback the filtered list together with the tapped soundscape.
            flowPlayer.setSoundScapes(
                    items,
                    soundScape
            );
            // The time comes from the injected TimeProvider rather than being read from the system
            // clock here.
            hookManager.schedule(timeProvider.currentTimeMillis());
        }
    }

    @Override
    public void attachView(SoundScapeScreen soundScapeScreen) {
        Intrinsics.checkNotNullParameter(soundScapeScreen, "screen");
        super.attachView(soundScapeScreen);

        // Listen on premium
        premiumUserManager.addListener(observer);

        // Runs after super.attachView because updateScreen reads the screen through getView.
        updateScreen();
    }

    @Override
    public void detachView(SoundScapeScreen soundScapeScreen) {
        Intrinsics.checkNotNullParameter(soundScapeScreen, "screen");

        // Stop listening on premium
        premiumUserManager.removeListener(observer);

        // Listener removal comes before the superclass call, reversing the order used in
        // attachView.
        super.detachView(soundScapeScreen);
    }
}
