/*
 * Sends a batch of analytics events as one JSON POST to an endpoint chosen once at construction.
 * send wraps the events as {"events":[...]}. postJson then adds the headers and enqueues the
 * request asynchronously. The OkHttp callback runs onNotSent for any non-2xx response or I/O
 * failure.
 */
package app.analytics4;

import androidx.annotation.NonNull;

import config.AppConfig;
import app.torrelio.Preconditions;

import logging.Logger;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

class HttpEventSender implements EventSender {

    private final AnalyticsConfig config;
    private final String endpoint;
    private final OkHttpClient client;

    HttpEventSender(AnalyticsConfig config) {
        Preconditions.checkNotNull(config);
        this.client = config.getHttpClient();
        this.config = config;
        this.endpoint = buildUrl();
    }

    private String buildUrl() {
        boolean isChina = config.isEnabled() && AppConfig.Region.CHINA == config.getEnvironment();
        return String.format(isChina ?
                (config.isProduction() ? "https://event-dot-%s-china.appspot.com/ev" : "https://dev-dot-event-dot-%s-china.appspot.com/ev")
                : (config.isProduction() ? "https://event-dot-%s.appspot.com/ev" : "https://dev-dot-event-dot-%s.appspot.com/ev"),
                config.getRegion());
    }

    private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    private void postJson(final String url, final String json, final Runnable onNotSent) {
        RequestBody body = RequestBody.create(json, JSON_MEDIA_TYPE);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);
        HttpHeaders.applyHeaders(builder, config);
        Request request = builder.build();

        Call client = this.client.newCall(request);

        // Runs on an OkHttp worker thread, not the caller's, so onNotSent is invoked from that
        // thread.
        Callback listener = new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                String reason = response.isSuccessful() ?
                        "Events sent" :
                        "Events not sent. Code: " + response.code() + " Url: " + url + " Body: " + json;
                if (!response.isSuccessful()) {
                    onNotSent.run();
                }
                // Closing the response releases its connection back to OkHttp.
                response.close();
                Logger.log("EventApiOkHttp", reason);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException exception) {
                String reason = "Events not sent, error : " + exception.getMessage();
                onNotSent.run();
                Logger.log("EventApiOkHttp", reason);
            }
        };

        client.enqueue(listener);

    }

    @Override
    public void send(List<AnalyticsEvent> eventList, Runnable onNotSent) {
        try {
            String json = "{\"events\":" + AnalyticsEvent.toJsonArray(eventList) + "}";
            postJson(endpoint, json, onNotSent);
        }
        catch (JSONException e) {
            Logger.logError("EventApiOkHttp", "Events to sent conversion to JSON failed", e);
        }
    }
}
