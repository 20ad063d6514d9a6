package app.preferences;

import app.torrelio.TorreLio;

/**
 * The onboarding input values (texts typed into dynamic-screen inputs), read by key.
 */
public final class PreferencesFactory {

    public Preferences create() {
        return key -> TorreLio.sharedImageCatalog().getInputText(key);
    }
}
