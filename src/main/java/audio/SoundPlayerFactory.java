/*
 * Builds the app's sound player from the application graph, using the audio service and the
 * graph's timer, executor, network and time services.
 */
package audio;

import android.content.Context;
import android.media.AudioManager;

import app.audio.AudioPlaybackManager;
import app.audio.MediaPlayerWrapper;
import app.audio.SoundPlayer;
import app.container.AppContainer;

import com.ralvalor.flow.app.FlowApp;

public final class SoundPlayerFactory {

    /**
     * The audio engine on two platform players.
     */
    public SoundPlayer create() {
        AppContainer graph = FlowApp.Companion.getGraph();
        AudioManager audioManager = (AudioManager) graph.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Each call returns a new manager with its own pair of players; nothing is cached.
        return new AudioPlaybackManager(audioManager, new MediaPlayerWrapper(), new MediaPlayerWrapper(),
                graph.getTimerManager(), graph.getTaskExecutor(), graph.getNetworkMonitor(), graph.getTimeProvider());
    }
}
