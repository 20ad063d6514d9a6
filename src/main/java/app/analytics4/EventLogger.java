/*
 * Accepts events as a type and a string value and forwards them to an EventSender2. On the first
 * logged event it also tries once to add the advertising id as its own event. The id lookup runs
 * on a new background thread, and the result is posted back to the main looper, where it goes
 * through the same logEvent path.
 */
package app.analytics4;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.torrelio.Preconditions;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogger {

    private final Application application;
    private final AdvertisingIdProvider idProvider;

    private boolean advertisingIdSent;
    private final Handler handler;
    private final EventSender2 eventStore;

    /**
     * Held by this instance so the weak reference registered in the constructor stays valid while
     * the logger lives.
     */
    private final ListenerRegistry.Listener listener = createListener();

    EventLogger(Application application, EventSender2 eventStore, AdvertisingIdProvider idProvider) {
        Preconditions.checkNotNull(application);
        Preconditions.checkNotNull(eventStore);
        this.application = application;
        this.eventStore = eventStore;
        this.idProvider = idProvider;
        this.handler = new Handler(Looper.getMainLooper());
        this.advertisingIdSent = false;

        ListenerRegistry.addListener(new WeakReference<>(listener));
    }

    private static void requireNonNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException("Object can not be null. " + message);
        }
    }

    private ListenerRegistry.Listener createListener() {
        return new ListenerRegistry.Listener() {
        };
    }

    /**
     * The flag is set before the thread starts, so the advertising_id event logged later re-enters
     * here and returns without starting another lookup. A null id is not retried. While
     * ListenerRegistry reports initialized nothing happens, and the flag stays false.
     */
    private void requestAdvertisingId() {

        if (ListenerRegistry.isInitialized()) {
            return;
        }

        if (advertisingIdSent) {
            return;
        }

        advertisingIdSent = true;
        new Thread() {
            @Override
            public void run() {
                fetchAdvertisingId();
            }
        }.start();
    }

    private void fetchAdvertisingId() {
        String advertisingId = idProvider.getId(application);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (advertisingId != null) {
                    logEvent("advertising_id", advertisingId);
                }
            }
        });
    }

    /**
     * Packs kind and content into a JSON object under activity_report_kind and
     * activity_report_content, and logs its text as an activity_report event.
     */
    public void logActivityReport(String kind, String content) {
        try {
            JSONObject activityReport = new JSONObject();
            activityReport.put("activity_report_kind", kind);
            activityReport.put("activity_report_content", content);
            logEvent("activity_report", activityReport.toString());
        }
        catch (JSONException exception) {
            // the report is dropped if building the json fails
            Log.e("EventLogger", "Error while sending activity report", exception);
        }
    }

    public void logActivityReportJson(String kind, JSONObject content) {
        logActivityReport(kind, content.toString());
    }

    public void logAppStart() {
        // Logs application_start with an empty value, which the null checks accept.
        logEvent("application_start", "");
    }

    public void logEvent(String eventType, String value) {
        requireNonNull(eventType, "Null event type: " + eventType);
        requireNonNull(value, "Null value for event type: " + eventType);
        eventStore.send(eventType, value);

        requestAdvertisingId();
    }
}
