/*
 * Hands out a new PermissionRequesterImpl on every call.
 */
package permission;

public final class PermissionRequesterFactory {

  public final PermissionRequester createRequester() {
    return new PermissionRequesterImpl();
  }
}
