/*
 * Adds an event-builder listener that reads the resolver's assignments when each event is built,
 * so tests resolved later appear in later events.
 */
package app.analytics2;

import app.ab.AbTest;
import app.ab.AbTestResolver;
import app.analytics4.EventKit;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the A/B assignments (test id to variation) to every event.
 */
public final class AbTestInterceptors {

    private AbTestInterceptors() {
    }

    public static void register(EventKit eventModule, AbTestResolver abTests) {
        eventModule.addListener(builder -> {
            JSONObject assignments = new JSONObject();
            try {
                for (Map.Entry<String, AbTest> test : abTests.getResolvedAbTests().entrySet()) {
                    assignments.put(test.getKey(), test.getValue().getVariation());
                }
            } catch (JSONException e) {
                // A JSON error drops the whole ab_tests field for that event instead of sending a
                // partial object.
                return;
            }
            builder.putString("ab_tests", assignments.toString());
        });
    }
}
