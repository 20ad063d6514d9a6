package app.identity;

/** Gives the application token the dynamic-screen sync sends in its X-App-Token header. */
public interface ApplicationTokenManager {
    String getApplicationToken();
}
