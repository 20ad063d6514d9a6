/*
 * Callback contract that receives a previous event name, a string-to-string data map and a JSON
 * array.
 */
package analytics;

import java.util.Map;

import org.json.JSONArray;

public interface JsonEventCallback {
    void onEvent(String previousEventName, Map<String, String> data, JSONArray jsonArray);
}
