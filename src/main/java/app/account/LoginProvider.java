/*
 * Sign-in providers that the account controllers branch on to choose a login path.
 */
package app.account;

public enum LoginProvider {
    APPLE,
    FACEBOOK,
    GOOGLE,
    GOOGLE_WEB_VIEW
}
