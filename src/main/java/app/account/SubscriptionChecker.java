/*
 * Turns the billing kit's product and subscription details into the InAppProduct objects that the
 * dynamic screens show prices with. querySkus only passes on success or failure. The lists it
 * loads are not kept, and getInApp later asks the billing service for one sku's details at a time.
 * A subscription whose period maps to a known value becomes a SubscriptionInApp with a localized
 * period label; any other described sku becomes a plain InAppProduct.
 */
package app.account;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.InAppProduct;
import app.ads.ProductQuery;
import app.ads.SubscriptionInApp;
import com.ralvalor.flow.R;
import com.ralvalor.sdk.billingkit.BillingService;
import com.ralvalor.sdk.billingkit.ManagedProductDetails;
import com.ralvalor.sdk.billingkit.SubscriptionDetails;

import java.util.List;

/**
 * Answers the dynamic screens' price questions from the billing kit: querySkus loads the details
 * from the store, getInApp reads what was loaded (null for a sku the store did not describe).
 */
final class SubscriptionChecker implements ProductQuery {

  private final Context context;
  private final BillingService billingService;

  SubscriptionChecker(Context context, BillingService billingService) {
    this.context = context;
    this.billingService = billingService;
  }

  @Override
  public void querySkus(List<String> skus, final QueryCallback callback) {
    billingService.queryProductDetails(skus, new BillingService.ProductQueryCallback() {
      @Override
      public void onFailure() {
        callback.onFailure();
      }

      @Override
      public void onProductsLoaded(@NonNull List<ManagedProductDetails> products,
          @NonNull List<SubscriptionDetails> subscriptions) {
        // The loaded lists are dropped here, because getInApp reads each sku's details back from
        // the billing service.
        callback.onSuccess();
      }
    });
  }

  @Override
  public InAppProduct getInApp(String sku) {
    // Subscriptions are checked first, so a sku the kit describes both ways is priced as a
    // subscription.
    SubscriptionDetails subscription = billingService.getSubscriptionDetails(sku);
    if (subscription != null) {
      SubscriptionInApp.SubscriptionPeriod period = toPeriod(subscription.getPeriod());
      // When toPeriod gives null (no period, or one it has no name for), the sku falls back to a
      // plain product with no trial or period label.
      if (period != null) {
        // The label comes from the string resources through context; for example, MONTHLY gives
        // the text of subscription_period_month.
        return new SubscriptionInApp(sku, subscription.getCurrencyCode(), subscription.getPrice(),
            subscription.getPriceAndCurrency(), subscription.getFreeTrial(), period,
            context.getString(periodText(period)));
      }
      return new InAppProduct(sku, subscription.getCurrencyCode(), subscription.getPrice(),
          subscription.getPriceAndCurrency());
    }
    // Reached only when the sku has no subscription details.
    ManagedProductDetails product = billingService.getProductDetails(sku);
    if (product != null) {
      return new InAppProduct(sku, product.getCurrencyCode(), product.getPrice(),
          product.getPriceAndCurrency());
    }
    // Null when neither lookup knows the sku, so callers must handle that case.
    return null;
  }

  /** A period the screens have no name for (or none) gives null. */
  private static SubscriptionInApp.SubscriptionPeriod toPeriod(SubscriptionDetails.SubscriptionPeriod period) {
    if (period == null) {
      return null;
    }
    switch (period) {
      case WEEKLY:
        return SubscriptionInApp.SubscriptionPeriod.WEEKLY;
      case MONTHLY:
        return SubscriptionInApp.SubscriptionPeriod.MONTHLY;
      case QUARTERLY:
        return SubscriptionInApp.SubscriptionPeriod.QUARTERLY;
      case HALF_YEARLY:
        return SubscriptionInApp.SubscriptionPeriod.HALF_YEARLY;
      case YEARLY:
        return SubscriptionInApp.SubscriptionPeriod.YEARLY;
      default:
        return null;
    }
  }

  /**
   * Its only caller passes a non-null period from toPeriod; YEARLY and any other value get the
   * year string.
   */
  private static int periodText(SubscriptionInApp.SubscriptionPeriod period) {
    switch (period) {
      case WEEKLY:
        return R.string.subscription_period_week;
      case MONTHLY:
        return R.string.subscription_period_month;
      case QUARTERLY:
        return R.string.subscription_period_quarter;
      case HALF_YEARLY:
        return R.string.subscription_period_half_year;
      default:
        return R.string.subscription_period_year;
    }
  }
}
