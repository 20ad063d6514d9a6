package app.accountkit;

/**
 * The start-up module ServiceLocator.init runs once the services exist.
 */
public interface AccountModule {

    void initialize();
}
