/*
 * Assembles a SessionPlayTimeManager, returned as a PlaybackTracker. It takes the sound player,
 * time provider and analytics events from the FlowApp graph, plus a private SharedPreferences file
 * named session_play_time.
 */
package playback4;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics3.AnalyticsEvents;
import app.audio.SoundPlayer;
import app.container.AppContainer;
import app.time.TimeProvider;

import com.ralvalor.flow.app.FlowApp;

public final class SessionPlayTimeFactory {

    public PlaybackTracker create() {
        AppContainer graph = FlowApp.Companion.getGraph();

        Context context = graph.getContext();
        SoundPlayer soundPlayer = graph.getSoundPlayer();
        TimeProvider timeProvider = graph.getTimeProvider();
        AnalyticsEvents analyticsEventBus = graph.getAnalyticsEvents();
        // Android returns the same preferences instance for the same name, so every tracker built
        // by this factory reads and writes the same stored data.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "session_play_time",
                Context.MODE_PRIVATE
        );

        return new SessionPlayTimeManager(
                sharedPreferences, soundPlayer, timeProvider, analyticsEventBus
        );
    }
}
