/*
 * Declares tracking of events carrying a value or a string list, and of timing values.
 */
package app.tracking2;

import java.util.List;

public interface EventTracker {
    void trackEventWithValue(String category, String action, String value, long nanoseconds);

    void trackEventList(String category, String action, List<String> outgoingList);

    void trackTiming(String category, String action, long value);
}
