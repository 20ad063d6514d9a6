/*
 * Builds a PlaybackControllerImpl from the application's dependency container, FlowApp's graph. It
 * takes each collaborator from the graph and passes them in the order the constructor expects.
 */
package playback2;

import app.analytics3.AnalyticsEvents;
import app.audio.SoundPlayer;
import app.container.AppContainer;
import app.time.TimeProvider;
import app.timer.TimerManager;

import com.ralvalor.flow.app.FlowApp;

import app.session.CompletedSessionRepository;

import quickstart.QuickStartManager;

import ringtone.TimerRingToneManager;

import trackpath.TrackPathGenerator;

public final class PlaybackControllerFactory {

    public final PlaybackController create() {
        AppContainer flowAppContainer = FlowApp.Companion.getGraph();
        flowAppContainer.getContext();
        SoundPlayer soundPlayer = flowAppContainer.getSoundPlayer();
        CompletedSessionRepository completedSessionRepository = flowAppContainer.getCompletedSessionRepository();
        TrackPathGenerator trackPathGenerator = flowAppContainer.getTrackPathGenerator();
        AnalyticsEvents analyticsEvents = flowAppContainer.getAnalyticsEvents();
        TimerManager timerManager = flowAppContainer.getTimerManager();
        TimerRingToneManager timerRingToneManager = flowAppContainer.getTimerRingToneManager();
        TimeProvider timeProvider = flowAppContainer.getTimeProvider();
        QuickStartManager quickStartManager = flowAppContainer.getQuickStartManager();
        // Each call returns a new controller, and each one registers its own listener and
        // observers on the player and timer manager it receives here.
        return new PlaybackControllerImpl(soundPlayer, completedSessionRepository, trackPathGenerator, timerManager, timerRingToneManager, analyticsEvents, timeProvider, quickStartManager);
    }
}
