/*
 * Supplies the JSON event callback, returning a new JsonPostClient on each call.
 */
package analytics;

public final class CallbackFactory {
    public final JsonEventCallback createCallback() {
        return new JsonPostClient();
    }
}
