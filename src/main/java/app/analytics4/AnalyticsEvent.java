/*
 * Models one analytics event as three key maps, for string, boolean and long values, and
 * serializes lists of events to and from JSON. Every construction path, whether Builder.build or
 * parsing, ends in the private constructor, which copies the maps and throws IllegalStateException
 * if a required key is absent. Parsing runs parseList, fromJson, fromMap, sorting each JSON value
 * into a map by its Java type. Writing runs toJsonArray, which joins the toJson output of each
 * event.
 */
package app.analytics4;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEvent {

    private final Map<String, String> stringParams;
    private final Map<String, Boolean> boolParams;
    private final Map<String, Long> longParams;

    /**
     * Copies the input maps so later Builder calls cannot change an event already built, then
     * validates.
     */
    private AnalyticsEvent(Map<String, String> stringParams, Map<String, Boolean> boolParams, Map<String, Long> longParams) {
        this.stringParams = new HashMap<>(stringParams);
        this.boolParams = new HashMap<>(boolParams);
        this.longParams = new HashMap<>(longParams);
        validate(this);
    }

    /**
     * Integer values are widened to long, so 3 read as an Integer is stored as 3L. Null and values
     * of any other type, such as Double, are dropped, and if such a key was required the
     * constructor then throws.
     */
    private static AnalyticsEvent fromMap(Map<String, Object> map) {
        Map<String, String> stringMap = new HashMap<>();
        Map<String, Boolean> boolMap = new HashMap<>();
        Map<String, Long> longMap = new HashMap<>();
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value instanceof String) {
                stringMap.put(key, (String) value);
            }
            else if (value instanceof Boolean) {
                boolMap.put(key, (Boolean) value);
            }
            else if (value instanceof Long) {
                longMap.put(key, (Long) value);
            }
            else if (value instanceof Integer) {
                longMap.put(key, ((Integer) value).longValue());
            }
            else {
                // values of other types are ignored
            }
        }
        return new AnalyticsEvent(stringMap, boolMap, longMap);
    }

    /**
     * Each put replaces an earlier value for the same key in that type's map, but the same key can
     * sit in two maps at once.
     */
    public static class Builder {
        private final Map<String, String> stringParams = new HashMap<>();
        private final Map<String, Boolean> boolParams = new HashMap<>();
        private final Map<String, Long> longParams = new HashMap<>();

        public AnalyticsEvent build() {
            return new AnalyticsEvent(stringParams, boolParams, longParams);
        }

        public Builder putLong(String key, long value) {
            longParams.put(key, value);
            return this;
        }

        public Builder putString(String key, String value) {
            stringParams.put(key, value);
            return this;
        }

        public Builder putBoolean(String key, boolean value) {
            boolParams.put(key, value);
            return this;
        }
    }

    /**
     * Eight keys every event must carry; built when the class loads, before any constructor can
     * validate.
     */
    private static final Set<String> REQUIRED_KEYS = buildRequiredKeys();

    private static Set<String> buildRequiredKeys() {
        Set<String> keys = new HashSet<>();
        keys.add("installation_id");
        keys.add("event_type");
        keys.add("value");
        keys.add("local_ts_millis");
        keys.add("local_event_index");
        keys.add("online");
        keys.add("vendor_id");
        keys.add("apps_flyer_id");
        return keys;
    }

    /**
     * A key counts as present if any of the three maps holds it, whatever its type. The first
     * missing key in HashSet iteration order is reported, so which key the message names is not
     * fixed when several are missing.
     */
    private static void validate(AnalyticsEvent instance) {
        for (String key : REQUIRED_KEYS) {
            if (!(instance.stringParams.containsKey(key) || instance.boolParams.containsKey(key) || instance.longParams.containsKey(key))) {
                throw new IllegalStateException("Required key missing: " + key);
            }
        }
    }

    /**
     * Only the index is defaulted; any other missing required key makes fromMap throw.
     */
    private static AnalyticsEvent fromJson(JSONObject json) throws JSONException {
        Map<String, Object> map = JsonUtils.toMap(json);
        // events stored without an index get -1
        if (!map.containsKey("local_event_index")) {
            map.put("local_event_index", -1L);
        }
        return fromMap(map);
    }

    /**
     * One malformed or incomplete element fails the whole list, through JSONException or
     * IllegalStateException.
     */
    static List<AnalyticsEvent> parseList(String json) throws JSONException {
        JSONArray jsonArray = new JSONArray(json);
        int size = jsonArray.length();
        List<AnalyticsEvent> eventList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            eventList.add(fromJson(jsonArray.getJSONObject(i)));
        }
        return eventList;
    }

    /**
     * Builds the array text by hand from each event's JSON: two events give [{...},{...}] and an
     * empty list gives [].
     */
    static String toJsonArray(@NonNull List<AnalyticsEvent> eventList) throws JSONException {
        StringBuilder json = new StringBuilder();
        json.append('[');

        int size = eventList.size();
        for (int i = 0; i < size; i++) {
            AnalyticsEvent event = eventList.get(i);
            json.append(toJson(event));

            if (i < size - 1) {
                json.append(',');
            }
        }
        json.append(']');
        return json.toString();
    }

    /**
     * Writes strings, then booleans, then longs. A key held in more than one map ends with the
     * value written last, so a long wins over a string under the same key.
     */
    static String toJson(AnalyticsEvent event) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : event.stringParams.keySet()) {
            json.put(key, event.stringParams.get(key));
        }
        for (String key : event.boolParams.keySet()) {
            json.put(key, event.boolParams.get(key));
        }
        for (String key : event.longParams.keySet()) {
            json.put(key, event.longParams.get(key));
        }

        return json.toString();
    }
}
