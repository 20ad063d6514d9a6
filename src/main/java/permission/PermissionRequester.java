/*
 * Contract for asking the platform for permissions and passing back the result; the callback
 * receives the requested names and one granted flag.
 */
package permission;

import android.app.Activity;

import java.util.List;

public interface PermissionRequester {
  public void setCallback(PermissionCallback callback);

  public void requestPermissions(Activity activity, List<String> permissions);

  public void onRequestPermissionsResult(
      Activity activity,
      int requestCode,
      String[] permissions,
      int[] grantResults);

  public interface PermissionCallback {
    public void onResult(List<String> permissions, boolean wasPermissionGranted);
  }
}
