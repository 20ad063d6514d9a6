/*
 * Forwards billing outcomes to the event logger: attach registers one purchase listener that logs
 * each error as "purchase_error" with the exception message and each purchase as a "purchase" JSON
 * report.
 */
package purchases;

import androidx.annotation.NonNull;

import app.analytics4.EventLogger;

import com.ralvalor.sdk.billingkit.BillingService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the store's purchases to the event backend.
 */
public final class PurchaseEvents {

    private PurchaseEvents() {
    }

    /**
     * Each call registers a new listener object; nothing in this class removes it.
     */
    public static void attach(EventLogger eventLogger, BillingService billingService) {
        billingService.addPurchaseListener(new BillingService.PurchaseListener() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                eventLogger.logActivityReport("purchase_error", String.valueOf(throwable.getMessage()));
            }

            @Override
            public void onPurchased(@NonNull String productId, boolean isAutoRenew, @NonNull String purchaseToken, boolean verified, boolean autoRenewing) {
                try {
                    // The report carries the product id under "sku", the token, the verified flag
                    // and the auto-renewing flag.
                    eventLogger.logActivityReportJson("purchase", new JSONObject()
                            .put("sku", productId)
                            .put("purchase_token", purchaseToken)
                            .put("verified", verified)
                            .put("auto_renewing", autoRenewing));
                } catch (JSONException e) {
                    // If building the JSON fails, the same event name is still logged, with only
                    // the product id as its text.
                    eventLogger.logActivityReport("purchase", productId);
                }
            }

            // Completion is not reported.
            @Override
            public void onComplete() {
            }
        });
    }
}
