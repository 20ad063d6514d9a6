// Part of the stub backend (see StubBackend): the intake servers. Event backend POST /ev {"events":[...]},
// performance tracking POST /performance-tracking [...], heartbeat POST /ping. Each keeps what it received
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
        backend.route("/ping", (request, exchange) -> StubBackend.reply(exchange, 200, "text/plain", "pong"));
    }
}
