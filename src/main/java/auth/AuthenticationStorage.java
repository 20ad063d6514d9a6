package auth;

/** Keeps the last sign-in result; get() is never null and starts as signed out. */
public interface AuthenticationStorage {

    void save(AuthenticationResult result);

    AuthenticationResult get();
}
