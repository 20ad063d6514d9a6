/*
 * Drives a SoundPlayer through an ordered list of soundscape tracks and mirrors the player's state
 * into LiveData for the UI. Choosing soundscapes, a playlist or a quick start rebuilds the list
 * through changeSoundScapes. After that, next and previous, the player callbacks and the skip
 * listener move currentIndex around the list with wraparound. Listening time is tracked as
 * sessions through sessionStartTime, which is -1 when no session is open; a session is saved and
 * reported when playback stops or the track changes. A quick start runs on the TimerManager, and
 * the timer listener logs it and clears it when the timer stops for a quick-start reason.
 */
package playback2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.analytics3.AnalyticsEvents;
import app.audio.PlayerTrack;
import app.audio.SoundPlayer;
import app.state.live.MutableStateLiveData;
import app.state.live.StateLiveData;
import app.time.TimeProvider;
import app.timer.TimerManager;

import catalog.Objective;
import catalog.QuickStart;
import catalog.SoundScape;

import app.session.CompletedSession;
import app.session.CompletedSessionRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import playlist.Playlist;

import quickstart.QuickStartManager;

import ringtone.TimerRingToneManager;

import trackpath.TrackPathGenerator;

public final class PlaybackControllerImpl implements PlaybackController {
    /**
     * Index into soundScapes of the current track; every reader passes it to soundScapes.get, so
     * the list must hold more than currentIndex entries.
     */
    private int currentIndex;
    private final AnalyticsEvents analyticsEventSender;
    /**
     * Wall-clock millis when the running quick start began, or -1 when none; logQuickStartSession
     * subtracts it from the current time.
     */
    private long quickStartStartTime;
    private final SoundPlayer player;
    private final QuickStartManager quickStartManager;
    /**
     * Created on first use by getSkipListener, so every playCurrent call hands the player the same
     * listener instance.
     */
    private final Lazy<SoundPlayer.PlaybackListener> secondPlayerListener;
    private final CompletedSessionRepository sessionRepository;
    /**
     * Millis when the current listening session began, or -1 when no session is open; logSession
     * does nothing while it is -1.
     */
    private long sessionStartTime;
    /**
     * Tracks built from the last chosen soundscapes, each paired with its generated file path;
     * changeSoundScapes replaces the whole list.
     */
    private final List<PlayerTrack> soundScapes;
    private final TrackPathGenerator trackPathGenerator;
    private final TimeProvider timeProvider;
    private final MutableStateLiveData<Boolean> timerActive;
    private final TimerManager timerManager;
    private final TimerRingToneManager timerRingToneManager;
    /**
     * True only while the player is playing the track at currentIndex, not merely any track.
     */
    private final MutableStateLiveData<Boolean> isPlaying;
    private final MutableStateLiveData<Boolean> isStarted;
    private final MutableStateLiveData<Boolean> isLoading;
    private final MutableStateLiveData<PlaybackMode> mode;
    private final MutableLiveData<Playlist> currentPlaylist;
    private final MutableLiveData<PlayerTrack> currentSoundScape;

    public PlaybackControllerImpl(SoundPlayer player, CompletedSessionRepository sessionRepository, TrackPathGenerator trackPathGenerator, TimerManager timerManager, TimerRingToneManager timerRingToneManager, AnalyticsEvents analyticsEventSender, TimeProvider timeProvider, QuickStartManager quickStartManager) {
        this.player = player;
        this.sessionRepository = sessionRepository;
        this.trackPathGenerator = trackPathGenerator;
        this.timerManager = timerManager;
        this.timerRingToneManager = timerRingToneManager;
        this.analyticsEventSender = analyticsEventSender;
        this.timeProvider = timeProvider;
        this.quickStartManager = quickStartManager;
        this.soundScapes = new ArrayList();
        this.timerActive = new MutableStateLiveData<>(Boolean.FALSE);
        this.currentPlaylist = new MutableLiveData<>(null);
        this.currentSoundScape = new MutableLiveData<>(null);
        this.isPlaying = new MutableStateLiveData<>(Boolean.FALSE);
        this.isStarted = new MutableStateLiveData<>(Boolean.FALSE);
        this.isLoading = new MutableStateLiveData<>(Boolean.FALSE);
        this.mode = new MutableStateLiveData<>(PlaybackMode.UNKNOWN);
        this.secondPlayerListener = LazyKt.lazy(() -> createSkipListener());
        // Both start times begin at the -1 sentinel, so the first play opens a session instead of
        // logging one.
        this.sessionStartTime = -1L;
        this.quickStartStartTime = -1L;
        // From here on the player's callbacks and LiveData feed this controller. The observers are
        // registered with observeForever and are never removed here.
        player.setListener(createPlayerListener());
        player.isPlaying().observeForever(createPlayingObserver());
        player.isReady().observeForever(createLoadingObserver());
        player.isLooping().observeForever(createStartedObserver());
        player.getTrackLiveData().observeForever(createSoundScapeObserver());
        // Every timer stop, including quick-start ends and cancels, reaches the switch in
        // createTimerStopListener.
        timerManager.addTimerListener(createTimerStopListener());
    }

    /**
     * Does nothing without a current quick start. Otherwise it stops the timer with
     * QUICK_START_CANCELED, the reason whose listener branch logs the quick start as MANUAL and
     * clears it.
     */
    private final void cancelQuickStart() {
        if (quickStartManager.getCurrentQuickStart() != null) {
            timerManager.stopTimer(TimerManager.StopReason.QUICK_START_CANCELED);
        }
    }

    private final SoundPlayer.PlayerListener createPlayerListener() {
        return new SoundPlayer.PlayerListener() {



            @Override
            public void onStarted() {
                // Acts only when the player's track is the list's current track; next then also
                // closes the running session through updateSession.
                if (Objects.equals(soundScapes.get(currentIndex), player.getTrackLiveData().getValue())) {
                    next();
                }
            }

            @Override
            public void onStopped() {
                if (Objects.equals(soundScapes.get(currentIndex), player.getTrackLiveData().getValue())) {
                    playSecondPlayer();
                }
            }
        };
    }

    /**
     * Passed to the player in playCurrent. Its onPause callback steps back one track and its
     * onPlay callback steps forward. Both go through the public previous and next, so sessions are
     * updated.
     */
    private final SoundPlayer.PlaybackListener createSkipListener() {
        return new SoundPlayer.PlaybackListener() {



            @Override
            public void onPause() {
                previous();
            }

            @Override
            public void onPlay() {
                next();
            }
        };
    }

    private final Observer<Boolean> createPlayingObserver() {
        return new Observer() {

            public final void onChanged(Object obj) {
                onPlayingChanged(PlaybackControllerImpl.this, (Boolean) obj);
            }
        };
    }

    /**
     * Runs on each change of the player's isPlaying LiveData. An empty track list ignores the
     * change entirely, so no session opens before soundscapes are set.
     */
    private static final void onPlayingChanged(PlaybackControllerImpl controller, Boolean isPlaying) {
        MutableStateLiveData<Boolean> mutableStateLiveData = controller.isPlaying;
        List<PlayerTrack> list = controller.soundScapes;
        if (list.isEmpty()) {
            return;
        }
        PlayerTrack currentTrack = list.get(controller.currentIndex);
        // Compares the player's track with the list entry, so a different track loaded on the
        // player publishes false even while it plays.
        boolean playingCurrentTrack = isPlaying.booleanValue() && Objects.equals(controller.player.getTrackLiveData().getValue(), currentTrack);
        mutableStateLiveData.setValue(playingCurrentTrack);
        // A true value opens a session only if none is open, so repeated true values keep the
        // first start time.
        if (isPlaying.booleanValue()) {
            if (controller.sessionStartTime == -1) {
                controller.sessionStartTime = controller.timeProvider.currentTimeMillis();
                return;
            }
            return;
        }
        // Any false value closes the session: it is logged against the current track's soundscape
        // and the start time is reset to -1.
        controller.logSession(currentTrack.getSoundScape());
        controller.sessionStartTime = -1L;
    }

    private final Observer<Boolean> createStartedObserver() {
        return new Observer() {

            public final void onChanged(Object obj) {
                onStartedChanged(PlaybackControllerImpl.this, (Boolean) obj);
            }
        };
    }

    private static final void onStartedChanged(PlaybackControllerImpl controller, Boolean isStarted) {
        MutableStateLiveData<Boolean> mutableStateLiveData = controller.isStarted;
        mutableStateLiveData.setValue(isStarted);
    }

    private final Observer<Boolean> createLoadingObserver() {
        return new Observer() {

            public final void onChanged(Object obj) {
                onLoadingChanged(PlaybackControllerImpl.this, (Boolean) obj);
            }
        };
    }

    /**
     * Loading is the inverse of player.isReady(): true until the main player has prepared its track.
     */
    private static final void onLoadingChanged(PlaybackControllerImpl controller, Boolean ready) {
        MutableStateLiveData<Boolean> mutableStateLiveData = controller.isLoading;
        mutableStateLiveData.setValue(!ready);
    }

    private final TimerManager.TimerListener createTimerStopListener() {
        return new TimerManager.TimerListener() {



            @Override
            public void onTimerEnded() {
            }

            @Override
            public void onTimerStopped(TimerManager.StopReason stopReason) {


                // Logging runs before setCurrentQuickStart(null) and the time reset, because
                // logQuickStartSession reads both. Both quick-start branches require a current
                // quick start, or quickStart.getId() throws.
                switch (stopReason) {
                    // The ring tone sounds only if the timer is enabled; playback pauses either
                    // way.
                    case TIMER_ENDED:
                        if (timerManager.isTimerEnabled()) {
                            timerRingToneManager.play();
                        }
                        player.pause();
                        break;
                    case QUICK_START_ENDED:
                        // Playback stops before the quick start is logged as finished
                        // AUTOMATICALLY.
                        player.stop();
                        QuickStart currentQuickStart = quickStartManager.getCurrentQuickStart();
                        PlaybackControllerImpl.this.logQuickStartSession(currentQuickStart, AnalyticsEvents.CompletionType.AUTOMATICALLY);
                        quickStartManager.setCurrentQuickStart(null);
                        quickStartStartTime = -1L;
                        break;
                    case QUICK_START_CANCELED:
                        QuickStart canceledQuickStart = quickStartManager.getCurrentQuickStart();
                        PlaybackControllerImpl.this.logQuickStartSession(canceledQuickStart, AnalyticsEvents.CompletionType.MANUAL);
                        quickStartManager.setCurrentQuickStart(null);
                        quickStartStartTime = -1L;
                        break;
                    default:
                        break;
                }
                // Every stop reason, including ones with no branch, ends with the timer reported
                // as inactive.
                timerActive.setValue(Boolean.FALSE);
            }
        };
    }

    private final Observer<PlayerTrack> createSoundScapeObserver() {
        return new Observer() {

            public final void onChanged(Object obj) {

                onCurrentSoundScapeChange(PlaybackControllerImpl.this, (PlayerTrack) obj);
            }
        };
    }

    private static final void onCurrentSoundScapeChange(PlaybackControllerImpl controller, PlayerTrack playerTrack) {
        controller.currentSoundScape.setValue(playerTrack);
    }

    private final SoundPlayer.PlaybackListener getSkipListener() {
        return (SoundPlayer.PlaybackListener) this.secondPlayerListener.getValue();
    }

    // Starts the following track on the second player
    private final void playSecondPlayer() {
        // Wraps to the first track after the last: index 2 of 3 gives (2+1)%3 = 0. The track
        // starts at position 0 on SECOND_PLAYER with no skip listener. An empty list makes the
        // modulo throw ArithmeticException.
        int nextIndex = (this.currentIndex + 1) % this.soundScapes.size();
        SoundPlayer.SoundPlayerDefaults.start(this.player, this.soundScapes.get(nextIndex), SoundPlayer.PlayerId.SECOND_PLAYER, 0L, null, 12, null);
    }

    private final long minutesToMillis(long durationInMinutes) {
        return TimeUnit.MINUTES.toMillis(durationInMinutes);
    }

    /**
     * Each index change restarts playback at the new position from 0 through playCurrent.
     */
    private final void setIndex(int index) {
        this.currentIndex = index;
        playCurrent();
    }

    /**
     * currentSoundScape must be non-null, because its id is read. It is matched against the
     * player's loaded track by id, while its list position is found with equals.
     */
    private final void changeSoundScapes(List<SoundScape> soundScapes, SoundScape currentSoundScape) {
        // Position of the selected soundscape in the list, -1 if absent
        Iterator<SoundScape> iterator = soundScapes.iterator();
        int i = 0;
        while (true) {
            if (!iterator.hasNext()) {
                i = -1;
                break;
            }
            if (Objects.equals(iterator.next(), currentSoundScape)) {
                break;
            }
            i++;
        }
        int sameAsCurrentIndex = i;
        String newSoundScapeId = currentSoundScape.getId();
        PlayerTrack value = this.currentSoundScape.getValue();
        SoundScape soundScape = value != null ? value.getSoundScape() : null;
        // The soundscape already loaded was selected again: restart it
        if (Objects.equals(newSoundScapeId, soundScape != null ? soundScape.getId() : null)) {
            // A restart keeps the existing track list and mode. The session so far is logged, a
            // new session begins, and the track goes back to 0.
            updateSession();
            seekTo(0L);
            Boolean currentlyPlaying = this.player.isPlaying().getValue();
            if (!currentlyPlaying.booleanValue()) {
                this.player.dispose();
                return;
            }
            return;
        }
        // A different soundscape replaces the whole list and plays the chosen entry. It then
        // starts a new session and sets the mode to DISCOVER.
        this.soundScapes.clear();
        // The capacity is the input's size; collectionSizeOrDefault falls back to 10 only for
        // iterables that are not Collections.
        Collection<PlayerTrack> tracks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(soundScapes, 10));
        for (SoundScape item : soundScapes) {
            tracks.add(new PlayerTrack(item, this.trackPathGenerator.generatePath(item.getFileName())));
        }
        this.soundScapes.addAll(tracks);
        setIndex(sameAsCurrentIndex);
        updateSession();
        this.mode.setValue(PlaybackMode.DISCOVER);
    }

    private final void logSession(SoundScape soundScape) {
        if (this.sessionStartTime == -1) {
            return;
        }
        long timeNow = this.timeProvider.currentTimeMillis();
        // Duration is cut to whole seconds, e.g. 61_500 ms gives 61 and 999 ms gives 0. A zero
        // result records nothing.
        long duration = TimeUnit.MILLISECONDS.toSeconds(timeNow - this.sessionStartTime);
        if (duration > 0) {
            String soundscapeId = soundScape.getId();
            String id = UUID.randomUUID().toString();
            // The stored session has a fresh random id plus the start and end in millis; analytics
            // gets the value in seconds.
            this.sessionRepository.addSession(new CompletedSession(id, soundscapeId, soundScape.getMainCategory().getCategoryId(), this.sessionStartTime, timeNow));
            this.analyticsEventSender.onSoundscapeTrackPlayed(duration, soundscapeId, Objective.Companion.fromCategory(soundScape.getMainCategory()), soundScape.getName());
        }
    }

    private final void logQuickStartSession(QuickStart quickStart, AnalyticsEvents.CompletionType completionType) {
        long timeNow = this.timeProvider.currentTimeMillis();
        // The reported length is whole seconds since quickStartStartTime, e.g. a start of 10_000
        // and a now of 70_500 give 60. quickStart must be non-null.
        this.analyticsEventSender.onQuickStartCompleted(quickStart.getId(), quickStart.getName(), quickStart.getObjective(), TimeUnit.MILLISECONDS.toSeconds(timeNow - this.quickStartStartTime), this.quickStartManager.getMainPlaylist().getName(), completionType);
    }

    // Logs the running session and starts a new one, once at least a second of the track is known
    private final void updateSession() {
        SoundScape currentSoundScape = this.soundScapes.get(this.currentIndex).getSoundScape();
        // This is integer division, so a duration under 1000 gives 0 and skips both steps.
        // Otherwise the start time is reset even when logSession found no open session, so a
        // session is open afterwards.
        if (this.player.getDuration() / 1000 > 0) {
            logSession(currentSoundScape);
            this.sessionStartTime = this.timeProvider.currentTimeMillis();
        }
    }

    private final void playCurrent() {
        // Starts the current list track on the default player from 0 with the skip listener, so
        // its callbacks move through the list.
        SoundPlayer.SoundPlayerDefaults.start(this.player, this.soundScapes.get(this.currentIndex), null, 0L, getSkipListener(), 6, null);
    }

    @Override
    public StateLiveData<Boolean> isStartedLiveData() {
        return this.isStarted;
    }

    @Override
    public long getPosition() {
        return this.player.getPosition();
    }

    @Override
    public long getDuration() {
        return this.player.getDuration();
    }

    @Override
    public void seekTo(long time) {
        this.player.seekTo(time);
    }

    @Override
    public long getProgress() {
        return this.player.getCurrentPosition();
    }

    @Override
    public void previous() {
        updateSession();
        // Wraps backwards: from index 0 of 3 it goes to 3-1 = 2, otherwise to one less.
        // updateSession runs first, so the session belongs to the outgoing track.
        setIndex((this.currentIndex == 0 ? this.soundScapes.size() : this.currentIndex) - 1);
    }

    @Override
    public void setSoundScapes(List<SoundScape> soundScapes, SoundScape currentSoundScape) {
        cancelQuickStart();
        // A plain soundscape list has no playlist, so observers of the playlist get null.
        this.currentPlaylist.setValue(null);
        changeSoundScapes(soundScapes, currentSoundScape);
    }

    @Override
    public StateLiveData<Boolean> isTimerActiveLiveData() {
        return this.timerActive;
    }

    @Override
    public StateLiveData<Boolean> isPlaying() {
        return this.isPlaying;
    }

    @Override
    public StateLiveData<Boolean> isLoadingLiveData() {
        return this.isLoading;
    }

    @Override
    public void startTimer(long durationLeftInMinutes) {
        // For example, 15 minutes becomes 900_000 ms. Only the duration and the flag are set here;
        // startQuickStart calls timerManager.start separately.
        long durationInMillis = minutesToMillis(durationLeftInMinutes);
        this.timerManager.setTimerDuration(durationInMillis);
        this.timerActive.setValue(Boolean.TRUE);
    }

    @Override
    public void togglePlayPause() {
        PlayerTrack currentPlayerTrack = this.soundScapes.get(this.currentIndex);
        // If the player holds another track, or none, the current list track is started instead of
        // toggled.
        if (!Objects.equals(this.player.getTrackLiveData().getValue(), currentPlayerTrack)) {
            playCurrent();
            return;
        }
        Boolean isPlaying = this.player.isPlaying().getValue();
        if (isPlaying.booleanValue()) {
            this.player.pause();
        } else {
            this.player.dispose();
        }
    }

    @Override
    public LiveData<Playlist> getCurrentPlaylistLiveData() {
        return this.currentPlaylist;
    }

    @Override
    public LiveData<PlayerTrack> getCurrentSoundScapeLiveData() {
        return this.currentSoundScape;
    }

    @Override
    public void next() {
        updateSession();
        // Wraps forward: index 2 of 3 goes to 0. updateSession runs before the index changes, so
        // the session belongs to the outgoing track.
        setIndex((this.currentIndex + 1) % this.soundScapes.size());
    }

    @Override
    public void startQuickStart(QuickStart quickStart, int playlistIndex) {
        // Stopping with QUICK_START_CANCELED while a quick start is still set lets it be logged
        // before setCurrentQuickStart replaces it.
        TimerManager.StopReason stopReason = this.quickStartManager.getCurrentQuickStart() != null ? TimerManager.StopReason.QUICK_START_CANCELED : TimerManager.StopReason.USER_CANCELED_TIMER;
        TimerManager.StopReason state = stopReason;
        this.timerManager.stopTimer(state);
        // The timer gets its duration before start is called, and setCurrentQuickStart comes only
        // after the old timer was stopped.
        startTimer(quickStart.getDurationMinutes());
        this.timerManager.start();
        this.quickStartManager.setCurrentQuickStart(quickStart);
        // playlistIndex must fall within getPlaylists, and the chosen playlist must be nonempty,
        // since its first soundscape becomes the selected one.
        Playlist playlist = (Playlist) this.quickStartManager.getPlaylists().get(playlistIndex);
        SoundScape soundScape = (SoundScape) CollectionsKt.first(playlist.getSoundScapes());
        this.quickStartManager.setMainPlaylistId(playlist.getId());
        this.currentPlaylist.setValue(playlist);
        changeSoundScapes(playlist.getSoundScapes(), soundScape);
        // The start time is taken after the track list is rebuilt, and logQuickStartSession
        // measures from this point.
        this.quickStartStartTime = this.timeProvider.currentTimeMillis();
    }

    @Override
    public void stopTimer() {
        // Clears the duration and the flag directly without timerManager.stopTimer, so no stop
        // reason is passed to the timer listener.
        this.timerManager.setTimerDuration(0L);
        this.timerActive.setValue(Boolean.FALSE);
    }

    @Override
    public StateLiveData<PlaybackMode> getModeState() {
        return this.mode;
    }

    @Override
    public void startPlaylist(Playlist playlist, SoundScape currentSoundScape) {
        cancelQuickStart();
        this.currentPlaylist.setValue(playlist);
        changeSoundScapes(playlist.getSoundScapes(), currentSoundScape);
    }

}
