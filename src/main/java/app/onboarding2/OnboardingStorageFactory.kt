package app.onboarding2

import android.content.Context
import app.torrelio.TorreLio

/** Builds the onboarding flag storage over the SDK's debug-params store and a private preferences file. */
class OnboardingStorageFactory {
    fun create(): OnboardingStorage = OnBoardingState(
        TorreLio.sharedRemoteConfig(),
        TorreLio.sharedContext().getSharedPreferences("on_boarding", Context.MODE_PRIVATE)
    )
}
