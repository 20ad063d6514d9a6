package app.ads;

/**
 * The app's country delegate handed to the SDK at initialization.
 */
public interface CountryDelegate {
}
