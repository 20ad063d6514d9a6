package billing;

import java.util.HashMap;
import java.util.Map;

import com.ralvalor.sdk.billingkit.BillingConfig;

import okhttp3.Request;

/**
 * Utility class to add headers to HTTP request.
 */
public final class BillingHeaders {

    private BillingHeaders() {}

    public static final BillingHeaders INSTANCE = new BillingHeaders();

    /**
     * Add headers to the builder from the config.
     *
     * @param builder for a request.
     * @param config to collect the headers.
     */
    public static void addHeaders(Request.Builder builder, BillingConfig config) {
        // HashMap has no fixed iteration order, so the headers are added in an unspecified order.
        for (Map.Entry<String, String> entry : INSTANCE.buildHeaders(config).entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }

    private Map<String, String> buildHeaders(BillingConfig config) {
        Map<String, String> headers = new HashMap<>();
        // Values come straight from the config and are not checked here.
        headers.put("X-App-Id", config.getAppId());
        headers.put("X-App-Key", config.getApiKey());
        headers.put("X-App-Version", config.getAppName());
        // The device type is constant; every other value depends on the config.
        headers.put("X-Device-Type", "android");
        headers.put("X-Sdk-Version", config.getSdkVersion());
        // "prod" only when config.isStoreAvailable() is true; every other config sends "dev".
        headers.put("X-Env", config.isStoreAvailable() ? "prod" : "dev");
        return headers;
    }
}
