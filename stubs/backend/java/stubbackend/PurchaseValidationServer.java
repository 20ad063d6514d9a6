// Part of the stub backend (see StubBackend): the purchase-validation server. POST
// /validate/standalone/purchase with {installation_id, bundle, app_key, in_apps:[{sku, purchase_token, ...}]}
// answers one {sku, purchase_token, is_active} per purchase; no purchase is ever active here (unpaid).
package stubbackend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseValidationServer {

    static void install(StubBackend backend) {
        backend.route("/validate/standalone/purchase", (request, exchange) -> {
            JSONArray answer = new JSONArray();
            try {
                JSONArray inApps = new JSONObject(request.body).getJSONArray("in_apps");
                for (int i = 0; i < inApps.length(); i++) {
                    JSONObject inApp = inApps.getJSONObject(i);
                    answer.put(new JSONObject()
                            .put("sku", inApp.getString("sku"))
                            .put("purchase_token", inApp.getString("purchase_token"))
                            .put("is_active", false));
                }
            } catch (JSONException e) {
                StubBackend.reply(exchange, 400, "text/plain", e.getMessage());
                return;
            }
            StubBackend.json(exchange, 200, answer.toString());
        });
    }
}
