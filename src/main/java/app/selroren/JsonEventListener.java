/*
 * Receives analytics events as JSON objects; PerformanceTracker is one implementation.
 */
package app.selroren;

import org.json.JSONObject;

public interface JsonEventListener {

    void onEvent(JSONObject analyticsEvent);
}
