/*
 * Defines the playback contract for the UI. It exposes LiveData for started, playing, loading,
 * timer and mode state and for the current playlist and track. It also has calls to choose
 * soundscapes or a playlist, start a quick start, move between tracks, seek, and run a countdown
 * timer.
 */
package playback2;

import androidx.lifecycle.LiveData;

import app.audio.PlayerTrack;
import app.state.live.StateLiveData;

import catalog.QuickStart;
import catalog.SoundScape;

import java.util.List;

import playlist.Playlist;

public interface PlaybackController {

    /**
     * Starts as UNKNOWN; the implementation shown switches to DISCOVER once a new soundscape list
     * is loaded.
     */
    public enum PlaybackMode {
        DISCOVER, UNKNOWN
    }

    StateLiveData<Boolean> isStartedLiveData();

    long getPosition();

    long getDuration();

    void seekTo(long position);

    long getProgress();

    void previous();

    void setSoundScapes(List<SoundScape> soundScapes, SoundScape currentSoundScape);

    StateLiveData<Boolean> isTimerActiveLiveData();

    StateLiveData<Boolean> isPlaying();

    StateLiveData<Boolean> isLoadingLiveData();

    void startTimer(long durationInMinutes);

    void togglePlayPause();

    LiveData<Playlist> getCurrentPlaylistLiveData();

    LiveData<PlayerTrack> getCurrentSoundScapeLiveData();


    void next();

    void startQuickStart(QuickStart quickStart, int playlistIndex);

    void stopTimer();

    StateLiveData<PlaybackMode> getModeState();

    void startPlaylist(Playlist playlist, SoundScape soundScape);
}
