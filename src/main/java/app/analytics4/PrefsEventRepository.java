/*
 * Keeps a bounded in-memory event list mirrored as one JSON string in SharedPreferences. The
 * stored list is read lazily on first use, and every add or clear rewrites the whole string.
 */
package app.analytics4;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.torrelio.Preconditions;
import logging.Logger;

class PrefsEventRepository implements EventRepository {

    private final SharedPreferences prefs;
    private final List<AnalyticsEvent> events;

    private final int maxSize;

    /**
     * Guards loadEvents, so the stored JSON is read at most once per instance.
     */
    private boolean loaded = false;

    PrefsEventRepository(SharedPreferences prefs, int maxSize) {
        Preconditions.checkNotNull(prefs);
        this.prefs = prefs;
        this.maxSize = maxSize;
        this.events = new ArrayList<>();
    }

    private void loadEvents() {
        if (loaded) {
            return;
        }
        String json = prefs.getString("events", null);
        // A parse failure is logged and the list starts empty; the next save then replaces the
        // stored text.
        if (json != null) {
            try {
                List<AnalyticsEvent> events = AnalyticsEvent.parseList(json);
                this.events.addAll(events);
            } catch (JSONException e) {
                Logger.error("EventRepositoryImpl", "Events load from repository failed", e);
            }
        }
        loaded = true;
    }

    private void saveEvents() {
        try {
            String json = AnalyticsEvent.toJsonArray(events);
            prefs.edit().putString("events", json).apply();
        } catch (JSONException e) {
            Logger.error("EventRepositoryImpl", "Events save to repository failed", e);
        }
    }

    @Override
    public void add(AnalyticsEvent event) {
        loadEvents();
        // At capacity the oldest entry is dropped first: with a max of 300 and 300 held, index 0
        // goes and the size stays 300.
        if (events.size() >= maxSize) {
            events.remove(0);
        }
        events.add(event);
        saveEvents();
    }

    @Override
    public void clear() {
        loadEvents();
        events.clear();
        saveEvents();
    }

    @Override
    public List<AnalyticsEvent> get() {
        // Returns a copy, so callers may mutate it, as flush does with addAll, without touching
        // the stored list.
        loadEvents();
        return new ArrayList<>(events);
    }

}
