/*
 * Emits periodic heartbeats to registered listeners and stops them only after a pause has lasted
 * past a grace period. Three states drive it. Resume from DEAD starts beating. Pause from ALIVE
 * moves to ALIVE_BUT_DYING and arms a death timer. Resume during that grace period cancels the
 * timer, and the timer firing removes the pending beat and returns to DEAD. Every state read and
 * write goes through a delegate that logs each change. For example, with interval 1000 and timeout
 * 5000, pausing at 2500 ms keeps beats at 3000 through 7000 ms and stops them at 7500 ms unless
 * resume comes first.
 */
package app.heartbeat;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import logging.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AndroidHeartbeatEmitter implements app.heartbeat.HeartbeatEmitter {

    /**
     * Property reference handed to the status delegate on every getValue and setValue; the
     * delegate receives it as the property argument of afterChange.
     */
    static final KProperty<Object>[] statusProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(AndroidHeartbeatEmitter.class, "status", "getStatus()Lcom/ralvalor/sdk/zalrovex/internal/HeartbeatEmitterAndroid$Status;", 0))};
    private final long interval;
    private final long timeout;
    private final Logger2 logger;
    /**
     * Holds the current state and starts as DEAD, so the first resume goes through start.
     */
    private final ReadWriteProperty<Object, HeartbeatStatus> status;
    private final List<HeartbeatListener> listeners = new ArrayList<>();
    /**
     * Beats and the death timer are posted to the main looper, so once scheduled they run on the
     * main thread one after another, never interleaved.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each runnable is created once, so removeCallbacks can find the exact instance that was
     * posted.
     */
    private final Runnable beatRunnable = createBeatRunnable();
    private Runnable deathRunnable = this.createDeathRunnable();

    /**
     * 心跳
     *
     * @param interval 每隔多少毫秒
     * @param timeout  心跳超时多久
     * @param logger   日志
     */
    public AndroidHeartbeatEmitter(
            final long interval,
            final long timeout,
            @NonNull final Logger2 logger
    ) {
        super();
        this.interval = interval;
        this.timeout = timeout;
        this.logger = logger;
        final var initialState = HeartbeatStatus.DEAD;
        this.status = new app.heartbeat.HeartbeatStatusObserver(
                initialState,
                this
        );
    }

    Logger2 getLogger() {
        return logger;
    }

    private final void start() {
        checkStatus(HeartbeatStatus.DEAD);
        setStatus(HeartbeatStatus.ALIVE);
        // Only valid from DEAD. The first beat runs synchronously on the caller's thread, and
        // later beats run on the main looper.
        beatRunnable.run();
    }

    private final void cancelDeathTimer() {
        handler.removeCallbacks(deathRunnable);
    }

    //每隔一段时间执行
    private Runnable createBeatRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // A beat must never fire after death. onDeathTimeout removes pending beats before
                // setting DEAD, so a posted beat does not reach this state through the normal
                // flow.
                if (getStatus() == HeartbeatStatus.DEAD) {
                    throw new IllegalStateException(
                            "Was about to emit an heartbeat but status is " + getStatus());
                }
                notifyListeners();
                // Reposts itself, so beats continue every interval through both ALIVE and
                // ALIVE_BUT_DYING until removeCallbacks ends the chain.
                handler.postDelayed(
                        this,
                        interval
                );
            }
        };
    }

    private Runnable createDeathRunnable() {
        return AndroidHeartbeatEmitter.this::onDeathTimeout;
    }

    private void onDeathTimeout() {
        checkStatus(HeartbeatStatus.ALIVE_BUT_DYING);
        // Removing the pending beat is what ends the chain; otherwise the next beat would find
        // DEAD and throw.
        handler.removeCallbacks(beatRunnable);
        setStatus(HeartbeatStatus.DEAD);
    }

    /**
     * Each listener is called once per beat, in insertion order. An exception from one listener
     * stops the rest and, inside the beat runnable, also skips the repost.
     */
    private void notifyListeners() {
        Iterator<HeartbeatListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onHeartbeat();
        }

    }

    /**
     * Every private transition calls this first, so an out-of-order call fails fast with
     * IllegalStateException.
     */
    private void checkStatus(@NonNull final HeartbeatStatus expectedState) {
        if (getStatus() != expectedState) {
            throw new IllegalStateException(
                    "Was expecting status " + expectedState + " but was in status " + getStatus());
        }

    }

    private HeartbeatStatus getStatus() {
        return (HeartbeatStatus) status.getValue(
                this,
                statusProperties[0]
        );
    }

    private void revive() {
        checkStatus(HeartbeatStatus.ALIVE_BUT_DYING);
        // The beat chain was never removed during the grace period, so cancelling the timer lets
        // beats continue without a gap.
        cancelDeathTimer();
        setStatus(HeartbeatStatus.ALIVE);
    }

    private void scheduleDeath() {
        checkStatus(HeartbeatStatus.ALIVE);
        setStatus(HeartbeatStatus.ALIVE_BUT_DYING);
        // The timer fires timeout milliseconds after pause, and beats keep coming until then.
        handler.postDelayed(
                deathRunnable,
                timeout
        );
    }

    private void setStatus(HeartbeatStatus status) {
        this.status.setValue(
                this,
                statusProperties[0],
                status
        );
    }

    /**
     * Each branch matches the precondition of the transition it calls, so resume never throws from
     * checkStatus, and a second resume while ALIVE does nothing.
     */
    public void resume() {
        switch (getStatus()) {
            case ALIVE:
                break;
            case ALIVE_BUT_DYING:
                revive();
                break;
            case DEAD:
                start();
                break;
        }
    }

    /**
     * Only ALIVE arms the death timer. A repeated pause while dying leaves the original deadline
     * unchanged.
     */
    public void pause() {
        switch (getStatus()) {
            case ALIVE_BUT_DYING:
            case DEAD:
                break;
            case ALIVE:
                scheduleDeath();
                break;
        }
    }

    public void addListener(@NonNull HeartbeatListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Listeners equal to one already registered are ignored, so each listener gets one call
        // per beat.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

    }

    enum HeartbeatStatus {
        DEAD, ALIVE, ALIVE_BUT_DYING;
    }
}
