/*
 * Builds the fixed header set for upload requests from the analytics config and copies it onto an
 * OkHttp request builder.
 */
package app.analytics4;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import store.StoreType;

final class HttpHeaders {

    static void applyHeaders(final Request.Builder request, final AnalyticsConfig config) {
        // addHeader appends, so a header already on the builder is kept and this value is added
        // alongside it.
        for (Map.Entry<String, String> header : buildHeaders(config).entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
    }

    static Map<String, String> buildHeaders(final AnalyticsConfig config) {
        // The device type is "hms" only when getMobileService is HMS, and "android" otherwise.
        boolean isHmsDevice = config.getMobileService() == StoreType.HMS;
        final String deviceType = isHmsDevice ? "hms" : "android";

        final Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent(config));
        headers.put("X-App-Id", config.getSecret());
        headers.put("X-App-Key", config.getName());
        headers.put("X-App-Version", config.getAppName());
        headers.put("X-Device-Type", deviceType);
        headers.put("X-Sdk-Version", config.getSdkVersion());
        // X-Env is "prod" only when isProduction is true; every other config reports "dev".
        headers.put("X-Env", config.isProduction() ? "prod" : "dev");
        return headers;
    }

    /**
     * Joins getSecret and getAppName with a slash and appends a fixed client token; secret "a"
     * with app name "b" gives a user agent starting "a/b ".
     */
    private static String userAgent(AnalyticsConfig config) {
        String appId = config.getSecret();
        String version = config.getAppName();
        return appId + "/" + version + " okhttp/4.10.0";
    }

}
