/*
 * Each call creates a new ContentStore with no members.
 */
package app.content;

public final class ContentStoreSourceFactory {

    public ContentStore create() {
        return new ContentStore() {
        };
    }
}
