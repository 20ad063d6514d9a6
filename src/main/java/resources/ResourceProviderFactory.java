/*
 * Returns a new, member-less ResourceProvider instance on every call.
 */
package resources;

public final class ResourceProviderFactory {

    public final ResourceProvider create() {
        return new ResourceProvider() { };
    }
}
