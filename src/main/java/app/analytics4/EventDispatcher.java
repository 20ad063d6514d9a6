/*
 * Batches analytics events and uploads them, parking events in a repository while offline. send
 * checks its arguments and moves work onto the scheduler thread. There, dispatchEvent builds each
 * event from the environment plus every registered listener, then stores it or adds it to the
 * pending batch. One flushTask instance is cancelled and re-posted per event, so a batch leaves
 * after a quiet gap, an age limit or a size limit. flush hands stored events and the batch to the
 * uploader as one list.
 */
package app.analytics4;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.torrelio.Preconditions;

class EventDispatcher implements EventSender2 {
    /**
     * Guarded by its own lock because addListener may run on any thread while buildEvent reads the
     * list on the scheduler thread.
     */
    private final List<EventParameter> listeners = new ArrayList<>();
    /**
     * Only touched from the scheduler thread, through dispatchEvent and flushTask, so it needs no
     * lock.
     */
    private final List<AnalyticsEvent> pendingEvents = new ArrayList<>();
    private final EventSender uploader;
    private final EventRepository store;
    private final EventScheduler scheduler;
    private final DispatchEnvironment environment;
    /**
     * elapsedRealtime of the first event in the current batch; set again whenever an event arrives
     * while the batch is empty.
     */
    private long batchStartTime = 0;
    /**
     * A single instance, so scheduler.cancel can find and remove the flush posted for an earlier
     * event.
     */
    private final Runnable flushTask = createFlushTask();

    EventDispatcher(
            EventSender uploader,
            EventRepository store,
            EventScheduler scheduler,
            DispatchEnvironment environment) {

        Preconditions.checkNotNull(uploader);
        Preconditions.checkNotNull(store);
        Preconditions.checkNotNull(scheduler);
        Preconditions.checkNotNull(environment);
        this.uploader = uploader;
        this.store = store;
        this.scheduler = scheduler;
        this.environment = environment;
    }

    private void flush() {
        if (!environment.isOnline()) {
            return;
        }
        // Stored offline events go first, then the current batch, keeping older events ahead. Both
        // sources are emptied before the upload call; a batch the server did not take goes back to
        // the store for the next flush.
        List<AnalyticsEvent> events = store.get();
        store.clear();
        events.addAll(pendingEvents);
        pendingEvents.clear();
        // Store writes from the retry callback are posted back to the scheduler thread, whichever
        // thread the uploader invokes it on.
        uploader.send(events, () -> scheduler.post(() -> {
            for (AnalyticsEvent event : events) {
                store.add(event);
            }
        }));
    }

    private void sendOnThread(String eventType, String value) {
        dispatchEvent(eventType, value);
    }

    private AnalyticsEvent buildEvent(String eventType, String value) {
        String installationId = environment.getInstallationId();
        long time = environment.currentTimeMillis();
        boolean online = environment.isOnline();
        Map<String, String> configs = environment.getConfigs();

        AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder()
                .putString("installation_id", installationId)
                .putString("event_type", eventType)
                .putString("value", value)
                .putLong("local_ts_millis", time)
                .putBoolean("online", online)
                .putString("configs", toJsonArray(configs))
                .putString("os_version", String.valueOf(Build.VERSION.SDK_INT));

        // Listeners run after the fixed fields, in registration order, under the same lock
        // addListener takes.
        synchronized (listeners) {

            for (EventParameter listener : listeners) {
                listener.apply(builder);
            }
        }
        return builder.build();
    }

    /**
     * Flushes at once when the batch holds 20 events or its first event is 3000 ms old; otherwise
     * waits at most 1500 ms, trimmed so the batch does not outlive 3000 ms.
     */
    private void dispatchEvent(String etype, String value) {
        AnalyticsEvent event = buildEvent(etype, value);
        // While offline each event is persisted at once rather than batched, and a later online
        // flush picks it up from the store.
        if (!environment.isOnline()) {
            store.add(event);
            return;
        }
        long now = environment.elapsedRealtime();
        if (pendingEvents.size() == 0) {
            batchStartTime = now;
        }
        pendingEvents.add(event);
        // Cancelling first leaves at most one flush pending, whichever branch follows.
        scheduler.cancel(flushTask);
        long batchAge = now - batchStartTime;
        boolean limitReached = pendingEvents.size() >= 20;
        boolean ageReached = batchAge >= 3000;
        if (limitReached || ageReached) {
            flushTask.run();
        } else {
            // Example: a first event at 0 ms posts a flush in min(1500, 3000) = 1500 ms; a second
            // at 1000 ms cancels it and posts one in min(1500, 2000) = 1500 ms; a third at 2000 ms
            // gives min(1500, 1000) = 1000, so the batch still leaves at 3000 ms.
            long delay = 3000 - batchAge;
            delay = Math.min(1500, delay);
            scheduler.postDelayed(flushTask, delay);
        }
    }

    /**
     * Works across threads.
     */
    @Override
    public void send(String etype, String value) {
        // Arguments are checked before the thread hop, so a null fails on the caller's thread
        // rather than on the scheduler.
        requireNonNull(etype, "Null event type: " + etype);
        requireNonNull(value, "Null value for event type: " + etype);
        if (scheduler.isOnCurrentThread()) {
            dispatchEvent(etype, value);
        } else {
            scheduler.post(() -> sendOnThread(etype, value));
        }
    }

    @Override
    public void addListener(EventParameter listener) {
        // A listener already in the list, by equals, is ignored, so it is not applied twice.
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
    }

    private Runnable createFlushTask() {
        return () -> {
            flush();
        };
    }

    interface DispatchEnvironment {
        String getInstallationId();

        long elapsedRealtime();

        boolean isOnline();

        long currentTimeMillis();

        Map<String, String> getConfigs();
    }

    private static void requireNonNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException("Object can not be null. " + message);
        }
    }

    /**
     * Turns each entry into an object with "key" and "value"; a map holding mobile_services=google
     * becomes [{"key":"mobile_services","value":"google"}]. Entry order follows the map's
     * iteration order, and an entry whose put throws JSONException is skipped.
     */
    private static String toJsonArray(Map<String, String> map) {
        JSONArray array = new JSONArray();
        for (String key : map.keySet()) {
            try {
                JSONObject object = new JSONObject();
                object.put("key", key);
                object.put("value", map.get(key));
                array.put(object);
            } catch (JSONException ignored) {
            }
        }
        return array.toString();
    }

}
