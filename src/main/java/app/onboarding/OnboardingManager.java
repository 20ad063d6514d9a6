/*
 * Playable whose start marks onboarding completed in storage and then calls onEvent on each
 * registered listener. isActive is the stored completion flag, and start returns early while it is
 * true.
 */
package app.onboarding;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.onboarding2.OnboardingStorage;
import playback.Playable;

public final class OnboardingManager implements Playable {

    private final OnboardingStorage storage;

    /**
     * Deduplicated by equals in setListener and never cleared, so listeners are notified in the
     * order they were registered.
     */
    private final ArrayList<Listener> listeners;


    public OnboardingManager(OnboardingStorage onBoardingStorage) {
        Intrinsics.checkNotNullParameter(onBoardingStorage, "onBoardingStorage");
        this.storage = onBoardingStorage;
        this.listeners = new ArrayList<>();
    }

    @Override
    public void start() {
        if (isActive()) {
            return;
        }
        // Completion is stored before any listener runs.
        this.storage.markCompleted();
        for (Playable.Listener listener : this.listeners) {
            listener.onEvent();
        }
    }

    @Override
    public boolean isActive() {
        return this.storage.isCompleted();
    }

    @Override
    public void setListener(Playable.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        if (this.listeners.contains(listener)) {
            return;
        }
        this.listeners.add(listener);
    }
}
