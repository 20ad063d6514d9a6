/*
 * Returns a fresh, memberless PermissionsProvider on each create call.
 */
package app.permissions;

public final class PermissionsProviderFactory {

    public PermissionsProvider create() {
        return new PermissionsProvider() {
        };
    }
}
