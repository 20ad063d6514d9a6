// Part of the stub backend (see StubBackend): the account servers (auth host and API host), accounts kept in
// memory. Auth: POST /user/mail/register, /user/mail/login, /user/mail/reset-password/request, /token/refresh;
// with "Authorization: <access token>": /user/me/mail/add, /user/me/provider/{p}/add,
// /user/me/accept-terms/update. API: GET /me/account/state, GET /me/features, POST /me/installation/push-id,
// POST /me/purchase/validate (refused: no purchase is validated here). No purchase makes an account premium: features
// stay inactive (unpaid).
package stubbackend;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountServer {

    static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;

    static final class Account {
        final String id = UUID.randomUUID().toString();
        String email, password, pushId;
        boolean acceptTerms;
        final Map<String, String> providers = new HashMap<>();
    }

    private final Map<String, Account> byEmail = new HashMap<>();
    private final Map<String, Account> byAccessToken = new HashMap<>();
    private final Map<String, Account> byRefreshToken = new HashMap<>();

    static AccountServer install(StubBackend backend) {
        AccountServer server = new AccountServer();
        backend.route("/user/", server::user);
        backend.route("/token/refresh", server::refresh);
        backend.route("/me/", server::me);
        return server;
    }

    // The access tokens' lifetime has passed: each is refused from now on; the refresh tokens still hold.
    synchronized void expireAccessTokens() {
        byAccessToken.clear();
    }

    private synchronized void user(StubBackend.Request request, HttpExchange exchange) throws IOException {
        try {
            JSONObject body = request.body.isEmpty() ? new JSONObject() : new JSONObject(request.body);
            switch (request.path) {
                case "/user/mail/register": {
                    String email = body.getString("email");
                    if (byEmail.containsKey(email)) { error(exchange, 409, "account exists"); return; }
                    Account account = new Account();
                    account.email = email;
                    account.password = body.optString("password", null);
                    account.acceptTerms = body.optBoolean("accept_terms");
                    byEmail.put(email, account);
                    StubBackend.json(exchange, 200, tokens(account).toString());
                    return;
                }
                case "/user/mail/login": {
                    Account account = byEmail.get(body.getString("email"));
                    if (account == null) { error(exchange, 404, "no account"); return; }
                    if (account.password == null || !account.password.equals(body.getString("password"))) { error(exchange, 401, "wrong password"); return; }
                    JSONObject answer = tokens(account);
                    String query = request.query == null ? "" : request.query;
                    if (query.contains("additional_data")) {
                        JSONObject extra = new JSONObject();
                        if (query.contains("email_state")) extra.put("email_state", emailState(account));
                        if (query.contains("features")) extra.put("features", features(body.optString("app_key")));
                        answer.put("additional_data", extra);
                    }
                    StubBackend.json(exchange, 200, answer.toString());
                    return;
                }
                case "/user/mail/reset-password/request":
                    if (!byEmail.containsKey(body.getString("email"))) { error(exchange, 404, "no account"); return; }
                    StubBackend.reply(exchange, 204, "text/plain", "");
                    return;
                default:
            }
            Account account = signedIn(request);
            if (account == null) { error(exchange, 401, "not signed in"); return; }
            if (request.path.equals("/user/me/mail/add")) {
                String email = body.getString("email");
                if (byEmail.containsKey(email) && byEmail.get(email) != account) { error(exchange, 409, "mail taken"); return; }
                byEmail.remove(account.email);
                account.email = email;
                account.password = body.optString("password", null);
                byEmail.put(email, account);
            } else if (request.path.matches("/user/me/provider/[^/]+/add")) {
                account.providers.put(request.path.split("/")[4], body.optString("token"));
            } else if (request.path.equals("/user/me/accept-terms/update")) {
                account.acceptTerms = body.optBoolean("accept_terms");
            } else {
                error(exchange, 404, "no route " + request.path);
                return;
            }
            StubBackend.reply(exchange, 204, "text/plain", "");
        } catch (JSONException e) {
            error(exchange, 400, e.getMessage());
        }
    }

    private synchronized void refresh(StubBackend.Request request, HttpExchange exchange) throws IOException {
        try {
            Account account = byRefreshToken.get(new JSONObject(request.body).getString("refresh_token"));
            if (account == null) { error(exchange, 401, "unknown refresh token"); return; }
            String access = "at-" + UUID.randomUUID();
            byAccessToken.put(access, account);
            StubBackend.json(exchange, 200, new JSONObject().put("access_token", access)
                    .put("access_token_expiration_time", System.currentTimeMillis() + TOKEN_LIFETIME_MS).toString());
        } catch (JSONException e) {
            error(exchange, 400, e.getMessage());
        }
    }

    private synchronized void me(StubBackend.Request request, HttpExchange exchange) throws IOException {
        Account account = signedIn(request);
        if (account == null) { error(exchange, 401, "not signed in"); return; }
        try {
            switch (request.path) {
                case "/me/account/state": StubBackend.json(exchange, 200, emailState(account).toString()); return;
                case "/me/features": StubBackend.json(exchange, 200, features(null).toString()); return;
                case "/me/installation/push-id":
                    account.pushId = new JSONObject(request.body).optString("push_id", null);
                    StubBackend.reply(exchange, 204, "text/plain", "");
                    return;
                case "/me/purchase/validate":
                    // No store can vouch for a purchase token here, so no purchase is ever validated.
                    new JSONObject(request.body);
                    error(exchange, 403, "purchase not validated");
                    return;
                default: error(exchange, 404, "no route " + request.path);
            }
        } catch (JSONException e) {
            error(exchange, 400, e.getMessage());
        }
    }

    private Account signedIn(StubBackend.Request request) {
        String token = request.header("Authorization");
        return token == null ? null : byAccessToken.get(token);
    }

    private JSONObject tokens(Account account) throws JSONException {
        String access = "at-" + UUID.randomUUID();
        String refresh = "rt-" + UUID.randomUUID();
        byAccessToken.put(access, account);
        byRefreshToken.put(refresh, account);
        return new JSONObject().put("user_instance_id", account.id).put("access_token", access).put("refresh_token", refresh)
                .put("access_token_expiration_time", System.currentTimeMillis() + TOKEN_LIFETIME_MS);
    }

    private static JSONObject emailState(Account account) throws JSONException {
        JSONArray providers = new JSONArray();
        for (String provider : account.providers.keySet()) providers.put(new JSONObject().put("provider", provider));
        return new JSONObject().put("email", account.email).put("need_to_confirm", false).put("provider_credentials", providers);
    }

    // Entitlements per app key: none is active, since no purchase is ever validated here.
    private static JSONObject features(String appKey) throws JSONException {
        JSONObject features = new JSONObject();
        if (appKey != null && !appKey.isEmpty()) {
            features.put(appKey, new JSONObject().put("android", new JSONObject()).put("ios", new JSONObject()).put("web", new JSONObject()));
        }
        return features;
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        StubBackend.json(exchange, code, new JSONObject(Map.of("error", message)).toString());
    }
}
