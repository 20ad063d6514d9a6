package app.container;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import app.onboarding3.OnBoardingStatus;
import app.onboarding3.OnBoardingStatusFactory;

/**
 * Shared supplier for the onboarding status holder. Each invoke() builds a fresh
 * OnBoardingStatusFactory.
 */
final class PreferencesFactory extends Lambda<OnBoardingStatus>
        implements Function0<OnBoardingStatus> {

    public static final PreferencesFactory INSTANCE = new PreferencesFactory();

    PreferencesFactory() {
        super(0);
    }

    @Override
    public final OnBoardingStatus invoke() {
        // A new factory per call; this class keeps no state.
        return new OnBoardingStatusFactory().create();
    }
}
