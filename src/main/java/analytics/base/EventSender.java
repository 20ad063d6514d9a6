/*
 * Contract for delivering a named event with string properties and a JSON array payload.
 */
package analytics.base;

import java.util.Map;

import org.json.JSONArray;

public interface EventSender {
    void send(String eventName,
            Map<String, String> properties,
            JSONArray content);
}
