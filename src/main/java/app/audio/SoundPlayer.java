/*
 * Declares a player that starts a PlayerTrack on one of two player ids, pauses, seeks, stops and
 * releases it, and exposes its current track and its looping, playing and ready flags as
 * observable data. Listeners get start/stop and play/pause callbacks.
 */
package app.audio;

import androidx.lifecycle.LiveData;

import app.state.live.StateLiveData;

public interface SoundPlayer {

    final class SoundPlayerDefaults {
        /**
         * Bits in i mark omitted arguments: 2 gives MAIN_PLAYER, 4 sets j to 0, 8 drops the
         * listener; e.g. i = 6 keeps only the given listener.
         */
        public static void start(SoundPlayer soundPlayer, PlayerTrack playerTrack, PlayerId playerId, long j, PlaybackListener playbackListener, int i, Object object) {
            if (object != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: start");
            }
            if ((i & 2) != 0) {
                playerId = PlayerId.MAIN_PLAYER;
            }
            if ((i & 4) != 0) {
                j = 0;
            }
            if ((i & 8) != 0) {
                playbackListener = null;
            }
            soundPlayer.start(playerTrack, playerId, j, playbackListener);
        }
    }

    enum PlayerId {
        MAIN_PLAYER,
        SECOND_PLAYER
    }

    void dispose();
    LiveData<PlayerTrack> getTrackLiveData();
    long getCurrentPosition();
    long getDuration();
    StateLiveData<Boolean> isLooping();
    StateLiveData<Boolean> isPlaying();
    StateLiveData<Boolean> isReady();
    void setListener(PlayerListener playerListener);
    long getPosition();
    void next();
    void pause();
    void release();
    void seekTo(long j);

    void start(PlayerTrack playerTrack, PlayerId playerId, long j, PlaybackListener playbackListener);

    void stop();

    public static interface PlayerListener {
        void onStarted();

        void onStopped();
    }

    public static interface PlaybackListener {
        void onPause();

        void onPlay();
    }
}
