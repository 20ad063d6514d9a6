package app.onboarding2

/** Where the onboarding-completed flag is kept. */
interface OnboardingStorage {
    fun markCompleted()
    val isCompleted: Boolean
}
