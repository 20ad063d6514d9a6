package app.screen.debug;

/**
 * Told whether the debug indicator should be shown.
 */
public interface VisibilityListener {

    void onVisibilityChanged(boolean visible);
}
