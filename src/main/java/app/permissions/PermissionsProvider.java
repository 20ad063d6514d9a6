package app.permissions;

/**
 * The SDK's permissions provider; nothing reads from it yet (permission requests go through
 * permission.PermissionRequester).
 */
public interface PermissionsProvider {
}
