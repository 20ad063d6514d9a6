package app.permission;

/**
 * Asks for the notification permission and tells listeners when the user has answered.
 */
public interface NotificationPermissionHandler {

    void requestPermission();

    boolean isPermissionGranted();

    /** Called once the request has an answer: listeners read the new state. */
    void evaluateStatus();

    void addListener(Listener listener);

    void removeListener(Listener listener);

    interface Listener {
        void onPermissionResult();
    }
}
