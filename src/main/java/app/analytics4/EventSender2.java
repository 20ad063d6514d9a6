/*
 * Entry point accepting typed event values and extra per-event parameter listeners.
 */
package app.analytics4;

public interface EventSender2 {
    void send(String eventType, String value);

    void addListener(EventParameter param);
}
