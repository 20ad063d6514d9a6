package app.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.ads.StoreBilling;
import com.ralvalor.sdk.billingkit.BillingService;

import java.util.List;

/**
 * One purchase of one sku: launches the store's flow and reports its end once. The kit reports a
 * bought sku through its purchase listener, and a flow that ends without a purchase (unknown
 * product, cancelled, store error) as a lost connection to its purchases observers.
 */
final class PurchaseFlow {

  private final BillingService billingService;
  private final String sku;
  private final AccountFlows.SkuResultCallback skuResultCallback;
  private final StoreBilling.PurchaseCompletion completion;
  private boolean finished;

  private final BillingService.PurchaseListener purchaseListener =
      new BillingService.PurchaseListener() {
        @Override
        public void onError(@NonNull Throwable throwable) {
          finish(false);
        }

        @Override
        public void onPurchased(@NonNull String productId, boolean isAutoRenew,
            @NonNull String purchaseToken, boolean verified, boolean autoRenewing) {
          if (sku.equals(productId)) {
            finish(true);
          }
        }

        @Override
        public void onComplete() {
        }
      };

  private final BillingService.PurchasesObserver purchasesObserver =
      new BillingService.PurchasesObserver() {
        @Override
        public void onConnectionChanged(boolean isConnected) {
          if (!isConnected) {
            finish(false);
          }
        }

        @Override
        public void onPurchasesUpdated(@NonNull List<com.ralvalor.sdk.billingkit.PurchasedProduct> products) {
        }
      };

  PurchaseFlow(BillingService billingService, String sku, boolean userSignedIn,
      AccountFlows.SkuResultCallback skuResultCallback,
      StoreBilling.PurchaseCompletion completion) {
    this.billingService = billingService;
    this.sku = sku;
    this.skuResultCallback = skuResultCallback;
    this.completion = completion;
  }

  void launch(Activity activity) {
    billingService.addPurchaseListener(purchaseListener);
    billingService.addPurchasesObserver(purchasesObserver);
    billingService.launchPurchaseFlow(activity, sku);
  }

  private void finish(boolean success) {
    if (finished) {
      return;
    }
    finished = true;
    // The kit is still walking its listener lists and records a bought product only after telling
    // them: the flow leaves them and reports on the next turn of the loop.
    new Handler(Looper.getMainLooper()).post(() -> {
      billingService.removePurchaseListener(purchaseListener);
      billingService.removePurchasesObserver(purchasesObserver);
      skuResultCallback.onResult(sku, success);
      if (success) {
        completion.onSuccess();
      } else {
        completion.onFailure();
      }
    });
  }
}
