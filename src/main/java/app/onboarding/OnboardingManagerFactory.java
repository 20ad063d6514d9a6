/*
 * Builds a new OnboardingManager on each create call, wrapping storage from a fresh
 * OnboardingStorageFactory, and returns it typed only as Playable.
 */
package app.onboarding;

import app.onboarding2.OnboardingStorageFactory;
import playback.Playable;

/**
 * Creates a new instance of {@link OnboardingManager}
 */
public final class OnboardingManagerFactory {

    public final Playable create() {
        final OnboardingStorageFactory onBoardingStorageFactory = new OnboardingStorageFactory();
        final Playable onboardingManagerCreation = new OnboardingManager(onBoardingStorageFactory.create());
        return onboardingManagerCreation;
    }
}
