package app.ads;

/**
 * The app's country delegate handed to the dynamic-screen SDK; it has no members.
 */
public interface CountryDelegate {
}
