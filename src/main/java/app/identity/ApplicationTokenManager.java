package app.identity;

/**
 * The application token sent to the dynamic-screen servers (X-App-Token).
 */
public interface ApplicationTokenManager {

    String getApplicationToken();
}
