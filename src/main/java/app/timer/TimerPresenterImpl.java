/*
 * Presents the timer screen. It keeps a local timerEnabled flag, seeded from the timer manager and
 * changed by setTimerEnabled, and pushes that flag to the manager only while the player reports an
 * active timer. Attaching a view registers a lazily created listener with the timer manager and
 * shows the switch state and the current flow name; detaching removes the same listener. A
 * duration change starts the player's timer, resumes playback if it is paused and starts the
 * countdown. Most methods call getView and need an attached view.
 */
package app.timer;

import app.analytics3.AnalyticsEvents;
import app.audio.PlayerTrack;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import mvp.BasePresenter;
import playback2.PlaybackController;

public final class TimerPresenterImpl extends BasePresenter<TimerView> implements TimerPresenter {
    private final TimerManager timerManager;
    private final PlaybackController flowPlayer;
    private final AnalyticsEvents analyticsEventSender;
    /**
     * The switch state chosen in the UI, which can differ from the manager's until
     * updateTimerState syncs them.
     */
    private boolean timerEnabled;
    /**
     * Created on the first getListener call and then reused, so detachView removes the instance
     * that attachView added.
     */
    private final Lazy<TimerListenerImpl> lazyListener;

    /**
     * Public constructor.
     */
    public TimerPresenterImpl(final TimerManager timerManager, final PlaybackController flowPlayer,
                              final AnalyticsEvents analyticsEventSender) {
        Intrinsics.checkNotNullParameter(timerManager, "timerManager");
        Intrinsics.checkNotNullParameter(flowPlayer, "flowPlayer");
        Intrinsics.checkNotNullParameter(analyticsEventSender, "analyticsEventSender");
        this.timerManager = timerManager;
        this.flowPlayer = flowPlayer;
        this.analyticsEventSender = analyticsEventSender;
        timerEnabled = timerManager.isTimerEnabled();
        this.lazyListener = LazyKt.lazy(new Function0<TimerListenerImpl>() {
            public final TimerListenerImpl invoke() {
                return newListener();
            }
        });
    }

    private final TimerListenerImpl newListener() {
        return new TimerListenerImpl();
    }

    private final TimerListenerImpl getListener() {
        return this.lazyListener.getValue();
    }

    private final void updateTimerState() {
        // LiveData values are unboxed directly, so each must already hold a value, or a
        // NullPointerException is thrown.
        if ((Boolean) flowPlayer.isTimerActiveLiveData().getValue()) {
            // Syncing happens only on a difference, so the analytics event fires only when the
            // flag changes to enabled.
            if (timerManager.isTimerEnabled() != timerEnabled) {
                timerManager.setTimerEnabled(timerEnabled);
                if (timerEnabled) {
                    analyticsEventSender.onPlayerOpened();
                }
            }
        }

        final TimerView view = getView();
        Intrinsics.checkNotNull(view);
        view.showTimerState();
    }

    private final void updateFlowName() {
        final TimerView view = getView();
        Intrinsics.checkNotNull(view);
        final PlayerTrack currentTrack = (PlayerTrack) flowPlayer.getCurrentSoundScapeLiveData().getValue();
        // Throws NullPointerException if the player has no current track.
        Intrinsics.checkNotNull(currentTrack);
        view.setFlowName(currentTrack.getSoundScape().getName());
    }

    @Override
    public void setTimerEnabled(final boolean enabled) {
        timerEnabled = enabled;
    }

    @Override
    public void onStartPlayback() {
        updateTimerState();
    }

    @Override
    public void onStopPlayback() {
        updateTimerState();
    }

    @Override
    public void attachView(final TimerView screen) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        super.attachView(screen);
        // The listener is registered while a view is attached, and removed in detachView.
        timerManager.addTimerListener(getListener());
        screen.setTimerChecked(timerEnabled);
        updateFlowName();
    }

    @Override
    public void detachView(final TimerView screen) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        super.detachView(screen);
        timerManager.removeTimerListener(getListener());
    }

    @Override
    public void onTimerDurationChanged(final long durationMinutes) {
        // Nothing starts unless playback has begun; the view state is refreshed either way.
        if ((Boolean) flowPlayer.isStartedLiveData().getValue()) {
            flowPlayer.startTimer(durationMinutes);
            // The countdown and the analytics event run only if startTimer left the timer active.
            if ((Boolean) flowPlayer.isTimerActiveLiveData().getValue()) {
                if (!(Boolean) flowPlayer.isPlaying().getValue()) {
                    flowPlayer.togglePlayPause();
                }
                timerManager.start();
                analyticsEventSender.onTimerSet((int)durationMinutes);
            }
        }
        this.updateTimerState();
    }

    @Override
    public void setTimerDisplay(final int minutes, final int seconds) {
        final TimerView view = getView();
        Intrinsics.checkNotNull(view);
        // Enabled while any time remains: 0:30 enables the settings and 0:00 disables them.
        view.setSettingsEnabled(minutes != 0 || seconds != 0);
    }
}
