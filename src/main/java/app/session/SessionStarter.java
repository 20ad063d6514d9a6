package app.session;

/**
 * Counts the app's sessions; started once per process.
 */
public interface SessionStarter {

    void startSession();
}
