package com.ralvalor.sdk.appkits.notification.permission.internal;

import app.permission.NotificationPermissionHandler;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Class responsible for managing the notification permission requests.
 * <p/>
 * Below API 33, the permission is considered granted.
 * <br/>
 * From API 33 onward, if the permission is not granted, it starts
 * [NotificationPermissionTransparentActivity] to request the permission to the user.
 * <br/>
 */
public final class NotificationPermissionManager implements NotificationPermissionHandler {

  private final Context context;
  private final ArrayList<NotificationPermissionHandler.Listener> listeners = new ArrayList<>();

  public NotificationPermissionManager(Context context) {
    this.context = context;
  }

  @Override
  public void requestPermission() {
    if (isPermissionGranted()) return;
    NotificationPermissionTransparentActivity.Companion.start(context);
  }

  @Override
  public boolean isPermissionGranted() {
    boolean isEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
        context,
        "android.permission.POST_NOTIFICATIONS"
    ) == 0;
    return isEnabled;
  }

  @Override
  public void evaluateStatus() {
    for (NotificationPermissionHandler.Listener listener: new ArrayList<>(listeners)) listener.onPermissionResult();
  }

  @Override
  public void addListener(NotificationPermissionHandler.Listener listener) {
    if (!listeners.contains(listener)) listeners.add(listener);
  }

  @Override
  public void removeListener(NotificationPermissionHandler.Listener listener) {
    listeners.remove(listener);
  }
}
