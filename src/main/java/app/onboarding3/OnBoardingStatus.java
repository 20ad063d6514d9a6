/*
 * Contract for asking whether onboarding is due and recording that it was shown.
 */
package app.onboarding3;

public interface OnBoardingStatus {
  boolean shouldShowOnBoarding();

  void markOnBoardingShown();
}
