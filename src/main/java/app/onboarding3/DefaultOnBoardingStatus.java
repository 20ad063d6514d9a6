/*
 * Decides whether onboarding is due from the notification permission, the onboarding manager's
 * active flag and a per-instance shown flag. It requests the permission when onboarding is marked
 * shown.
 */
package app.onboarding3;

import android.content.Context;

import app.permission.PermissionHolder;
import playback.Playable;

public final class DefaultOnBoardingStatus implements OnBoardingStatus {

  private final Playable onBoardingManager;
  /**
   * Held in memory only, so a new instance starts unshown.
   */
  private boolean shown;

  public DefaultOnBoardingStatus(Context context, Playable onBoardingManager) {
    this.onBoardingManager = onBoardingManager;
    // Initializes the permission holder here because shouldShowOnBoarding reads its component.
    PermissionHolder.Companion.init(context);
  }

  @Override
  public boolean shouldShowOnBoarding() {
    boolean isNotificationPermissionOk = PermissionHolder.Companion.getPermissionComponent().isPermissionGranted();
    if (isNotificationPermissionOk) return false;

    if (!onBoardingManager.isActive()) return false;

    return !shown;
  }

  @Override
  public void markOnBoardingShown() {
    // Requests the permission and sets shown only while onboarding is still due, so a second call
    // does nothing.
    if (shouldShowOnBoarding()) {
      PermissionHolder.Companion.getPermissionComponent().requestPermission();
      shown = true;
    }
  }
}
