/*
 * Each create call returns a new JsonHttpClient typed as an EventSender.
 */
package analytics.base;

public final class EventSenderFactory {

    public final EventSender create() {
        return new JsonHttpClient();
    }
}
