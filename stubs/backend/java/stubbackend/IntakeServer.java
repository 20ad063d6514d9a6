// Part of the stub backend (see StubBackend): the intake servers. Event backend POST /ev {"events":[...]},
// performance tracking POST /performance-tracking [...], heartbeat POST /ping, the analytics library's upload
// POST / (form fields, the events' JSON array in "e"; answers "success" as its client expects). Each keeps what it received
// (StubBackend.received) and answers 200; a body that is not the JSON the server takes gets 400.
package stubbackend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class IntakeServer {

    static void install(StubBackend backend) {
        backend.route("/ev", (request, exchange) -> {
            try {
                new JSONObject(request.body).getJSONArray("events");
            } catch (JSONException e) {
                StubBackend.reply(exchange, 400, "text/plain", e.getMessage());
                return;
            }
            StubBackend.json(exchange, 200, "{}");
        });
        backend.route("/performance-tracking", (request, exchange) -> {
            try {
                new JSONArray(request.body);
            } catch (JSONException e) {
                StubBackend.reply(exchange, 400, "text/plain", e.getMessage());
                return;
            }
            StubBackend.json(exchange, 200, "{}");
        });
        backend.route("/", (request, exchange) -> {
            if (!request.path.equals("/")) {
                StubBackend.reply(exchange, 404, "text/plain", "no route");
                return;
            }
            String events = null;
            for (String field : request.body.split("&"))
                if (field.startsWith("e=")) events = java.net.URLDecoder.decode(field.substring(2), java.nio.charset.StandardCharsets.UTF_8);
            try {
                new JSONArray(events);
            } catch (JSONException | NullPointerException e) {
                StubBackend.reply(exchange, 400, "text/plain", "invalid_request");
                return;
            }
            StubBackend.reply(exchange, 200, "text/plain", "success");
        });
        backend.route("/ping", (request, exchange) -> StubBackend.reply(exchange, 200, "text/plain", "pong"));
    }
}
