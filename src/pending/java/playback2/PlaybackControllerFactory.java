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

    /**
     * Builds a new controller on each call, and each one registers its own observers on the
     * SoundPlayer the container returns.
     */
    public final PlaybackController create() {
        AppContainer flowAppContainer = FlowApp.Companion.getGraph();
        flowAppContainer.getContext();
        // The container getter names do not match the types they return, so match each dependency
        // by type when rewiring.
        SoundPlayer soundPlayer = flowAppContainer.getLogProvider();
        CompletedSessionRepository completedSessionRepository = flowAppContainer.getBillingProvider();
        TrackPathGenerator trackPathGenerator = flowAppContainer.getRegistryProvider();
        AnalyticsEvents analyticsEvents = flowAppContainer.getEventBusProvider();
        TimerManager timerManager = flowAppContainer.getCodecProvider();
        TimerRingToneManager timerRingToneManager = flowAppContainer.getSchemaProvider();
        TimeProvider timeProvider = flowAppContainer.getNetworkProvider();
        QuickStartManager quickStartManager = flowAppContainer.getCrashProvider();
        return new PlaybackControllerImpl(soundPlayer, completedSessionRepository, trackPathGenerator, timerManager, timerRingToneManager, analyticsEvents, timeProvider, quickStartManager);
    }
}
