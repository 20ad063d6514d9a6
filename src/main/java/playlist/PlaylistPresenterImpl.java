/*
 * Drives a playlist screen: it loads a playlist from the catalog, pushes it to the attached view,
 * and keeps the view's play state, highlighted soundscape and favorite flag in step with the
 * player, the favorites store and premium status. loadPlaylist must run before attachView and
 * before any action, because most paths read currentPlaylist and source and throw if they are
 * unset. attachView registers three forever-observers and a premium listener, and detachView
 * removes those same instances, which the lazy fields keep stable. User actions first pass a lock
 * check that sends non-premium users to the store, then start or toggle playback, record analytics
 * and schedule a hook with the current time.
 */
package playlist;

import androidx.lifecycle.Observer;

import app.accountkit.AppInitializer;
import app.analytics3.AnalyticsEvents;
import app.audio.PlayerTrack;
import app.favorite.FavoriteRepository;
import app.favorite.FavoriteType;
import app.belsalin.BelsaLin;
import app.premium.PremiumManager;
import app.time.TimeProvider;
import catalog.CatalogRepository;
import catalog.SoundScape;
import playback2.PlaybackController;
import mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PlaylistPresenterImpl extends BasePresenter<PlaylistScreen> implements PlaylistPresenter {
  private final PlaybackController flowPlayer;
  private final CatalogRepository catalogRepository;
  private final FavoriteRepository favoritesRepository;
  private final PremiumManager premiumUserManager;
  private final AnalyticsEvents analyticsEventSender;
  private final BelsaLin hookManager;
  private final TimeProvider timeProvider;
  /**
   * Each observer is built on first use and then reused, so attachView and detachView register and
   * remove the very same instance; a fresh lambda per call would leave the registered one
   * attached.
   */
  private final Lazy soundScapeObserver;
  private final Lazy isPlayingObserver;
  private final Lazy favoritesObserver;
  /**
   * Created once in the constructor for the same reason: removeListener in detachView needs the
   * instance that addListener received.
   */
  private final PremiumManager.PremiumListener playbackListener;
  /**
   * Set by loadPlaylist; until then every read throws an uninitialized-property exception naming
   * the field.
   */
  private Playlist currentPlaylist;
  /**
   * Set together with currentPlaylist; read by the lock check and by each analytics mapping.
   */
  private PlaylistSource source;
  
  public PlaylistPresenterImpl(PlaybackController flowPlayer, CatalogRepository catalogRepository, FavoriteRepository favoritesRepository, PremiumManager premiumUserManager, AnalyticsEvents analyticsEventSender, BelsaLin hookManager, TimeProvider timeProvider) {
    super();
    Intrinsics.checkNotNullParameter(flowPlayer, "flowPlayer");
    Intrinsics.checkNotNullParameter(catalogRepository, "catalogRepository");
    Intrinsics.checkNotNullParameter(favoritesRepository, "favoritesRepository");
    Intrinsics.checkNotNullParameter(premiumUserManager, "premiumUserManager");
    Intrinsics.checkNotNullParameter(analyticsEventSender, "analyticsEventSender");
    Intrinsics.checkNotNullParameter(hookManager, "hookManager");
    Intrinsics.checkNotNullParameter(timeProvider, "timeProvider");
    this.flowPlayer = flowPlayer;
    this.catalogRepository = catalogRepository;
    this.favoritesRepository = favoritesRepository;
    this.premiumUserManager = premiumUserManager;
    this.analyticsEventSender = analyticsEventSender;
    this.hookManager = hookManager;
    this.timeProvider = timeProvider;
    this.soundScapeObserver = LazyKt.lazy((Function0)(() -> soundScapeObserverOf(this)));
    this.isPlayingObserver = LazyKt.lazy((Function0)(() -> isPlayingObserverOf(this)));
    this.favoritesObserver = LazyKt.lazy((Function0)(() -> favoritesObserverOf(this)));
    this.playbackListener = this.createPlaybackListener();
  }

  private final Observer<List<FavoriteRepository.Favorite>> getFavoritesObserver() {
    return (Observer)this.favoritesObserver.getValue();
  }

  private final Observer<Boolean> getIsPlayingObserver() {
    return (Observer)this.isPlayingObserver.getValue();
  }

  private final Observer<PlayerTrack> getSoundScapeObserver() {
    return (Observer)this.soundScapeObserver.getValue();
  }

  // Premium playlists are locked for non-premium users, except when opened as the daily playlist
  private final boolean isLocked() {
    // Throws if loadPlaylist has not run. Example: a premium playlist, a non-premium user and
    // source DISCOVER give true; the same opened from DAILY_PLAYLIST gives false; a premium user
    // is never locked.
    Playlist playlist = this.currentPlaylist;
    if(playlist == null) {
      Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
    }

    if(playlist.isPremium() && !this.premiumUserManager.isPremium()) {
      PlaylistSource playlistSource = this.source;
      if(playlistSource == null) {
        Intrinsics.throwUninitializedPropertyAccessException("source");
      }

      if(playlistSource != PlaylistSource.DAILY_PLAYLIST) {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns true when the playlist is locked, after logging a store banner for the source and
   * sending the attached view to the playlist store; callers abandon their action on true. The
   * view must be attached, or checkNotNull throws.
   */
  private final boolean redirectIfLocked() {
    if(this.isLocked()) {
      PlaylistSource playlistSource = this.source;
      if(playlistSource == null) {
        Intrinsics.throwUninitializedPropertyAccessException("source");
      }

      // CREATOR is logged under the same banner source as DAILY_PLAYLIST.
      switch(playlistSource) {
      case CREATOR:
      case DAILY_PLAYLIST:
        analyticsEventSender.onBannerShown(AnalyticsEvents.BannerSource.PLAYLIST_TODAY);
        break;
      case DISCOVER:
        analyticsEventSender.onBannerShown(AnalyticsEvents.BannerSource.PLAYLIST_DISCOVER);
        break;
      default:
        break;
      }

      PlaylistScreen screen = this.getView();
      Intrinsics.checkNotNull(screen);
      screen.navigateTo(AppInitializer.FlowPlacement.PLAYLIST_STORE);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Logs that this playlist was opened, translating the screen source to the analytics enum, with
   * DAILY_PLAYLIST reported as DAILY_FLOW.
   */
  private final void sendPlaylistStartEvent() {
    PlaylistSource playlistSource = this.source;
    if(playlistSource == null) {
      Intrinsics.throwUninitializedPropertyAccessException("source");
    }

    AnalyticsEvents.PlaylistSource eventSource;
    switch(playlistSource) {
    case CREATOR:
      eventSource = AnalyticsEvents.PlaylistSource.CREATOR;
      break;
    case DAILY_PLAYLIST:
      eventSource = AnalyticsEvents.PlaylistSource.DAILY_FLOW;
      break;
    case DISCOVER:
      eventSource = AnalyticsEvents.PlaylistSource.DISCOVER;
      break;
    default:
      // Only reachable if PlaylistSource gains a constant that this switch does not map.
      throw new NoWhenBranchMatchedException();
    }

    AnalyticsEvents sender = this.analyticsEventSender;
    Playlist playlist = this.currentPlaylist;
    if(playlist == null) {
      Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
    }

    String playlistId = playlist.getId();
    playlist = this.currentPlaylist;
    if(playlist == null) {
      Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
    }

    sender.onPlaylistOpenedFrom(playlistId, playlist.getName(), eventSource);
  }

  /**
   * Logs the chosen soundscape together with the playlist id; unlike the playlist-start event,
   * DISCOVER is reported here as PLAYLIST.
   */
  private final void sendSoundScapeEvent(SoundScape soundScape) {
    PlaylistSource playlistSource = this.source;
    if(playlistSource == null) {
      Intrinsics.throwUninitializedPropertyAccessException("source");
    }

    AnalyticsEvents.SoundscapeSource eventSource;
    switch(playlistSource) {
    case CREATOR:
      eventSource = AnalyticsEvents.SoundscapeSource.CREATOR;
      break;
    case DAILY_PLAYLIST:
      eventSource = AnalyticsEvents.SoundscapeSource.DAILY_FLOW;
      break;
    case DISCOVER:
      eventSource = AnalyticsEvents.SoundscapeSource.PLAYLIST;
      break;
    default:
      throw new NoWhenBranchMatchedException();
    }

    AnalyticsEvents sender = this.analyticsEventSender;
    String soundScapeId = soundScape.getId();
    String soundScapeName = soundScape.getName();
    Playlist playlist = this.currentPlaylist;
    if(playlist == null) {
      Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
    }

    sender.onSoundscapeSelected(soundScapeId, soundScapeName, playlist.getId(), eventSource);
  }

  /**
   * Derives the play button state. LOCKED takes precedence; after that, PLAYING needs the player
   * to be playing and its current playlist to equal this one by Playlist.equals, so a different
   * playlist playing, or nothing playing, shows PAUSED. Runs on every isPlaying change and every
   * premium change, and after togglePlayback.
   */
  private final void updatePlaybackState() {
    // Unboxing throws a NullPointerException if isPlaying holds no value yet.
    boolean playing = ((Boolean)this.flowPlayer.isPlaying().getValue()).booleanValue();
    PlaylistScreen screen = this.getView();
    Intrinsics.checkNotNull(screen);
    PlaybackState state;
    if(this.isLocked()) {
      state = PlaybackState.LOCKED;
    } else if(playing) {
      Object playingPlaylist = this.flowPlayer.getCurrentPlaylistLiveData().getValue();
      Playlist playlist = this.currentPlaylist;
      if(playlist == null) {
        Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
      }

      if(Intrinsics.areEqual(playingPlaylist, playlist)) {
        state = PlaybackState.PLAYING;
      } else {
        state = PlaybackState.PAUSED;
      }
    } else {
      state = PlaybackState.PAUSED;
    }

    screen.setPlaybackState(state);
  }

  /**
   * Collects the ids of all favorites, of any type, and flags this playlist as favorite when its
   * id is among them.
   */
  private final void updateFavoriteState(List<FavoriteRepository.Favorite> favorites) {
    PlaylistScreen screen = this.getView();
    Intrinsics.checkNotNull(screen);
    // Pre-sizes the list to the number of favorites.
    ArrayList favoriteIds = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable)favorites, 10));
    Iterator iterator = favorites.iterator();

    while(iterator.hasNext()) {
      favoriteIds.add(((FavoriteRepository.Favorite)iterator.next()).getId());
    }

    Playlist playlist = this.currentPlaylist;
    if(playlist == null) {
      Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
    }

    screen.setFavorite(favoriteIds.contains(playlist.getId()));
  }

  /**
   * Called by the lazy fields, each once, on first access.
   */
  private static final Observer soundScapeObserverOf(PlaylistPresenterImpl presenter) {
    return presenter.createSoundScapeObserver();
  }

  private static final Observer isPlayingObserverOf(PlaylistPresenterImpl presenter) {
    return presenter.createIsPlayingObserver();
  }

  private static final Observer favoritesObserverOf(PlaylistPresenterImpl presenter) {
    return presenter.createFavoritesObserver();
  }

  private final Observer<List<FavoriteRepository.Favorite>> createFavoritesObserver() {
    return (favorites) -> onFavoritesChanged(this, favorites);
  }

  /**
   * The Kotlin check throws if the favorites LiveData emits null.
   */
  private static final void onFavoritesChanged(PlaylistPresenterImpl presenter, List favorites) {
    Intrinsics.checkNotNullParameter(presenter, "this$0");
    Intrinsics.checkNotNullExpressionValue(favorites, "favorites");
    presenter.updateFavoriteState(favorites);
  }

  /**
   * The anonymous listener keeps a reference to this presenter; a premium change can lift or
   * impose the lock, so the play state is recomputed.
   */
  private final PremiumManager.PremiumListener createPlaybackListener() {
    return new PremiumManager.PremiumListener() {
      @Override
      public void onPremiumChanged() {
        PlaylistPresenterImpl.this.updatePlaybackState();
      }
    };
  }

  private final Observer<Boolean> createIsPlayingObserver() {
    return (playing) -> onIsPlayingChanged(this, playing);
  }

  /**
   * The emitted value is ignored; updatePlaybackState reads isPlaying from the player itself.
   */
  private static final void onIsPlayingChanged(PlaylistPresenterImpl presenter, Boolean playing) {
    Intrinsics.checkNotNullParameter(presenter, "this$0");
    presenter.updatePlaybackState();
  }

  private final Observer<PlayerTrack> createSoundScapeObserver() {
    return (track) -> onSoundScapeChanged(this, track);
  }

  /**
   * Highlights the track's soundscape only when a track exists, the playlist is not locked and the
   * player's current playlist equals this one; each other case passes null to clear the highlight.
   */
  private static final void onSoundScapeChanged(PlaylistPresenterImpl presenter, PlayerTrack track) {
    Intrinsics.checkNotNullParameter(presenter, "this$0");
    if(track == null) {
      PlaylistScreen screen = presenter.getView();
      Intrinsics.checkNotNull(screen);
      screen.setCurrentSoundScape((String)null);
    } else if(presenter.isLocked()) {
      PlaylistScreen screen = presenter.getView();
      Intrinsics.checkNotNull(screen);
      screen.setCurrentSoundScape((String)null);
    } else {
      if(presenter.flowPlayer.getCurrentPlaylistLiveData().getValue() != null) {
        Object playingPlaylist = presenter.flowPlayer.getCurrentPlaylistLiveData().getValue();
        Playlist playlist = presenter.currentPlaylist;
        if(playlist == null) {
          Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
        }

        if(Intrinsics.areEqual(playingPlaylist, playlist)) {
          PlaylistScreen screen = presenter.getView();
          Intrinsics.checkNotNull(screen);
          screen.setCurrentSoundScape(track.getSoundScape().getId());
          return;
        }
      }

      PlaylistScreen screen = presenter.getView();
      Intrinsics.checkNotNull(screen);
      screen.setCurrentSoundScape((String)null);
    }

  }

  /**
   * super.attachView runs first so that getView returns this screen inside the callbacks.
   * observeForever delivers an already-set value at once, so the update methods can run during
   * this call and need currentPlaylist and source loaded beforehand; these observers are not tied
   * to a lifecycle and stay registered until detachView.
   */
  @Override
  public void attachView(PlaylistScreen screen) {
    Intrinsics.checkNotNullParameter(screen, "screen");
    super.attachView(screen);
    Playlist playlist = this.currentPlaylist;
    if(playlist == null) {
      Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
    }

    screen.showPlaylist(playlist);
    this.flowPlayer.getCurrentSoundScapeLiveData().observeForever(this.getSoundScapeObserver());
    this.flowPlayer.isPlaying().observeForever(this.getIsPlayingObserver());
    this.favoritesRepository.observeAll().observeForever(this.getFavoritesObserver());
    this.premiumUserManager.addListener((PremiumManager.PremiumListener)this.playbackListener);
  }

  /**
   * Only stores the playlist and source; the screen is rendered on the next attachView, so this
   * must be called first.
   */
  @Override
  public void loadPlaylist(String playlistId, PlaylistSource source) {
    Intrinsics.checkNotNullParameter(playlistId, "playlistId");
    Intrinsics.checkNotNullParameter(source, "source");
    this.currentPlaylist = this.catalogRepository.getPlaylist(playlistId);
    this.source = source;
  }

  /**
   * Requires an attached view; checkNotNull throws otherwise.
   */
  @Override
  public void navigateBack() {
    PlaylistScreen screen = this.getView();
    Intrinsics.checkNotNull(screen);
    screen.close();
  }

  /**
   * Looks up the first soundscape with the given id, in list order. The soundscape analytics event
   * is sent before the lock check, so taps on a locked playlist are logged as well. When unlocked,
   * it starts the player at that soundscape, shows PLAYING directly without waiting for the
   * isPlaying observer, and schedules the hook at the current time.
   */
  @Override
  public void playSoundScape(String soundScapeId) {
    Intrinsics.checkNotNullParameter(soundScapeId, "soundScapeId");
    Playlist playlist = this.currentPlaylist;
    if(playlist == null) {
      Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
    }

    Iterator iterator = playlist.getSoundScapes().iterator();

    while(true) {
      if(iterator.hasNext()) {
        SoundScape soundScape = (SoundScape)iterator.next();
        if(!Intrinsics.areEqual(soundScape.getId(), soundScapeId)) {
          continue;
        }

        this.sendSoundScapeEvent(soundScape);
        if(this.redirectIfLocked()) {
          break;
        }

        PlaybackController player = this.flowPlayer;
        playlist = this.currentPlaylist;
        if(playlist == null) {
          Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
        }

        player.startPlaylist(playlist, soundScape);
        PlaylistScreen screen = this.getView();
        Intrinsics.checkNotNull(screen);
        screen.setPlaybackState(PlaybackState.PLAYING);
        this.hookManager.schedule(this.timeProvider.currentTimeMillis());
        break;
      }

      // Reached only when the list runs out without a match, including when the soundscape list is
      // empty.
      throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

  }

  /**
   * When this playlist is already the player's current one, only play/pause flips. Otherwise
   * playback starts over at the first soundscape, both analytics events are sent, the highlight is
   * set at once and the hook is scheduled.
   */
  @Override
  public void togglePlayback() {
    // Locked: the redirect has already happened, so nothing else runs.
    if(this.redirectIfLocked()) {
    } else {
      Playlist playingPlaylist = (Playlist)this.flowPlayer.getCurrentPlaylistLiveData().getValue();
      if(playingPlaylist != null) {
        Playlist playlist = this.currentPlaylist;
        if(playlist == null) {
          Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
        }

        if(Intrinsics.areEqual(playingPlaylist, playlist)) {
          flowPlayer.togglePlayPause();
          updatePlaybackState();
          return;
        }
      }

      Playlist playlist = this.currentPlaylist;
      if(playlist == null) {
        Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
      }

      // Throws IndexOutOfBoundsException if the playlist has no soundscapes.
      SoundScape firstSoundScape = (SoundScape)playlist.getSoundScapes().get(0);
      PlaybackController player = this.flowPlayer;
      playlist = this.currentPlaylist;
      if(playlist == null) {
        Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
      }

      player.startPlaylist(playlist, firstSoundScape);
      this.sendSoundScapeEvent(firstSoundScape);
      this.sendPlaylistStartEvent();
      PlaylistScreen screen = this.getView();
      Intrinsics.checkNotNull(screen);
      screen.setCurrentSoundScape(firstSoundScape.getId());
      this.hookManager.schedule(this.timeProvider.currentTimeMillis());
      // Recomputes the button from the player instead of assuming PLAYING, unlike playSoundScape.
      this.updatePlaybackState();
    }
  }

  /**
   * Adds or removes this playlist as a favorite keyed by its id, stamped with the current time
   * when added; only adding is logged. After either branch it reports how many PLAYLIST-type
   * favorites the repository's current value holds.
   */
  @Override
  public void toggleFavorite() {
    if(this.redirectIfLocked()) {
    } else {
      Playlist playlist = this.currentPlaylist;
      if(playlist == null) {
        Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
      }

      String playlistId = playlist.getId();
      if(this.favoritesRepository.contains(playlistId)) {
        this.favoritesRepository.remove(playlistId);
      } else {
        FavoriteRepository.Favorite favorite = new FavoriteRepository.Favorite(playlistId, FavoriteType.PLAYLIST, this.timeProvider.currentTimeMillis());
        this.favoritesRepository.add(favorite);
        AnalyticsEvents sender = this.analyticsEventSender;
        playlist = this.currentPlaylist;
        if(playlist == null) {
          Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
        }

        String favoriteId = playlist.getId();
        playlist = this.currentPlaylist;
        if(playlist == null) {
          Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
        }

        String favoriteName = playlist.getName();
        playlist = this.currentPlaylist;
        if(playlist == null) {
          Intrinsics.throwUninitializedPropertyAccessException("currentPlaylist");
        }

        sender.onPlaylistAddedToFavorites(favoriteId, favoriteName, playlist.getObjective());
      }

      AnalyticsEvents sender = this.analyticsEventSender;
      // Reads the LiveData value directly; a null value would make the iteration throw.
      Iterable favorites = (Iterable)this.favoritesRepository.observeAll().getValue();
      Collection playlistFavorites = (Collection)(new ArrayList());
      Iterator iterator = favorites.iterator();

      while(iterator.hasNext()) {
        Object item = iterator.next();
        if(((FavoriteRepository.Favorite)item).getType() == FavoriteType.PLAYLIST) {
          playlistFavorites.add(item);
        }
      }

      // Counts only PLAYLIST favorites, so other favorite types do not change the number.
      sender.onNotificationCountChanged(((List)playlistFavorites).size());
    }
  }

  /**
   * Removes exactly the observer and listener instances that attachView registered, then lets the
   * base class detach; skipping one would leave callbacks that still reach this presenter and its
   * screen.
   */
  @Override
  public void detachView(PlaylistScreen screen) {
    Intrinsics.checkNotNullParameter(screen, "screen");
    this.flowPlayer.getCurrentSoundScapeLiveData().removeObserver(this.getSoundScapeObserver());
    this.flowPlayer.isPlaying().removeObserver(this.getIsPlayingObserver());
    this.favoritesRepository.observeAll().removeObserver(this.getFavoritesObserver());
    this.premiumUserManager.removeListener((PremiumManager.PremiumListener)this.playbackListener);
    super.detachView(screen);
  }
}
