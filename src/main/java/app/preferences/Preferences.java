package app.preferences;

/**
 * The texts typed into the dynamic screens' inputs, by input key.
 */
public interface Preferences {

    String getValue(String key);
}
