package app.analytics4;

import androidx.annotation.NonNull;

import config.AppConfig;
import config.Preconditions;

import logging.Logger;

import java.io.IOException;
import java.util.List;

import oh.c0_2;
import oh.d0_2;
import oh.e0_2;

import org.json.JSONException;

class HttpEventSender implements EventSender {

    private final AnalyticsConfig config;
    private final String endpoint;
    private final oh.a0_2 client;

    HttpEventSender(AnalyticsConfig config) {
        Preconditions.checkNotNull(config);
        this.client = config.getHttpClient();
        this.config = config;
        // The endpoint is fixed at construction; later config changes do not affect it.
        this.endpoint = buildUrl();
    }

    private String buildUrl() {
        // The China host applies only when analytics is enabled and the environment is CHINA;
        // non-production adds the dev prefix, and %s is filled with getRegion().
        boolean isChina = config.isEnabled() && AppConfig.Region.CHINA == config.getEnvironment();
        return String.format(isChina ?
                (config.isProduction() ? "https://event-dot-%s-china.appspot.com/ev" : "https://dev-dot-event-dot-%s-china.appspot.com/ev")
                : (config.isProduction() ? "https://event-dot-%s.appspot.com/ev" : "https://dev-dot-event-dot-%s.appspot.com/ev"),
                config.getRegion());
    }

    private static final oh.y_2 JSON_MEDIA_TYPE = oh.y_2.g("application/json; charset=utf-8");

    private void postJson(final String url, final String json) {
        d0_2 body = d0_2.d(JSON_MEDIA_TYPE, json);
        c0_2.a_2 builder = new c0_2.a_2()
                .p(url)
                .h(body);
        HttpHeaders.applyHeaders(builder, config);
        c0_2 request = builder.b();

        oh.e_2 client = this.client.b(request);

        oh.f_2 listener = new oh.f_2() {
            @Override
            public void a(@NonNull oh.e_2 call, @NonNull e0_2 response) {
                // The failure log includes the url and the full request body.
                String reason = response.a0() ?
                        "Events sent" :
                        "Events not sent. Code: " + response.q() + " Url: " + url + " Body: " + json;
                Logger.log("EventApiOkHttp", reason);
            }

            @Override
            public void b(@NonNull oh.e_2 call, @NonNull IOException exception) {
                String reason = "Events not sent, error : " + exception.getMessage();
                Logger.log("EventApiOkHttp", reason);
            }
        };

        client.g0(listener);

    }

    @Override
    public void send(List<AnalyticsEvent> eventList) {
        try {
            // Events are wrapped in an object under the "events" key before posting.
            String json = "{\"events\":" + AnalyticsEvent.toJsonArray(eventList) + "}";
            postJson(endpoint, json);
        }
        catch (JSONException e) {
            Logger.logError("EventApiOkHttp", "Events to sent conversion to JSON failed", e);
        }
    }
}
