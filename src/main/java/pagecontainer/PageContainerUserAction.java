package pagecontainer;

import android.app.Activity;

/**
 * What the page container activity tells its presenter: lifecycle, permission results, back,
 * visibility, retry.
 */
public interface PageContainerUserAction {

    void onActivityCreated(Activity activity);

    void onActivityPaused(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onCloseRequested();

    void onVisibilityChanged(boolean isVisible);

    void onDestroy();

    void onRetryClicked();
}
