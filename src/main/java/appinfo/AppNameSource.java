package appinfo;

/**
 * The app's display name.
 */
public interface AppNameSource {
    String getAppName();
}
