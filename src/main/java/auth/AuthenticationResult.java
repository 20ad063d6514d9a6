/*
 * Immutable sign-in result whose static factories pair each status with its payload. Only success
 * sets the token and only error sets the message, so the other getter returns null.
 */
package auth;

/**
 * Status of a provider sign-in: -1 signed out, 1 pending, 2 success (with the provider's id
 * token), 3 error (with a message).
 */
public final class AuthenticationResult {

    /**
     * No constant is 0, so a zero status matches none of them.
     */
    public static final int STATUS_SIGNED_OUT = -1;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_ERROR = 3;

    private final int status;
    private final String token;
    private final String error;

    /**
     * Package-private, so code outside auth builds results only through the factories.
     */
    AuthenticationResult(int status, String token, String error) {
        this.status = status;
        this.token = token;
        this.error = error;
    }

    public static AuthenticationResult signedOut() {
        return new AuthenticationResult(STATUS_SIGNED_OUT, null, null);
    }

    public static AuthenticationResult pending() {
        return new AuthenticationResult(STATUS_PENDING, null, null);
    }

    /**
     * Nothing checks the token, so a success may hold null.
     */
    public static AuthenticationResult success(String idToken) {
        return new AuthenticationResult(STATUS_SUCCESS, idToken, null);
    }

    public static AuthenticationResult error(String message) {
        return new AuthenticationResult(STATUS_ERROR, null, message);
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getError() {
        return error;
    }
}
