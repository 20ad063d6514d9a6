/*
 * Links a completed store purchase to the user's account. It finds the purchased product for a
 * sku, signs in to the account service with the product id, type and purchase token, then
 * refreshes the session. The outcome reaches the given PurchaseCompletion through two chained
 * callbacks: LinkCallback for the sign-in and InvertedCallback for the refresh.
 */
package app.account;

import app.ads.StoreBilling;
import com.ralvalor.sdk.accountkit.AccountService;
import com.ralvalor.sdk.accountkit.InAppType;
import com.ralvalor.sdk.billingkit.BillingService;
import com.ralvalor.sdk.billingkit.PurchasedProduct;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Objects;

public final class PurchaseLinker {

  public static final PurchaseLinker INSTANCE = new PurchaseLinker();

  private PurchaseLinker() {
  }

  public final void linkPurchasedSku(@NonNull BillingService billingManager,
      @NonNull AccountService accountManager, @NonNull String sku,
      @NonNull final StoreBilling.PurchaseCompletion completion) {
    Iterable<PurchasedProduct> purchasedProducts = billingManager.getPurchasedProducts();

    // look for the purchased product of this sku
    PurchasedProduct purchasedProduct = null;
    // Takes the first purchased product whose id equals the sku; Objects.equals also copes with a
    // null product id without throwing.
    Iterator<PurchasedProduct> iterator = purchasedProducts.iterator();
    while (iterator.hasNext()) {
      PurchasedProduct item = iterator.next();
      if (Objects.equals(item.getProductId(), sku)) {
        purchasedProduct = item;
        break;
      }
    }

    //purchase not found
    if (purchasedProduct == null) {
      // A sku with no purchased product is reported as success, with no account call.
      completion.onSuccess();
      return;
    }

    Object productDetails = billingManager.getSubscriptionDetails(
        purchasedProduct.getProductId());
    // A product with subscription details is linked as Subscription, and any other as Product.
    InAppType productType =
        productDetails != null ? InAppType.Subscription : InAppType.Product;

    accountManager.signInWithProvider(purchasedProduct.getProductId(), productType,
        purchasedProduct.getPurchaseToken(), new LinkCallback(accountManager, completion));
  }

  public final class LinkCallback implements AccountService.ErrorCallback {

    final AccountService accountService;
    final StoreBilling.PurchaseCompletion completion;

    LinkCallback(AccountService accountService, StoreBilling.PurchaseCompletion completion) {
      this.accountService = accountService;
      this.completion = completion;
    }

    @Override
    public void onSuccess() {
      // Once the sign-in succeeds, the session is refreshed and its result decides the completion;
      // a sign-in error fails the completion with no refresh.
      accountService.refreshSession(new InvertedCallback(completion));
    }

    @Override
    public void onError(int i) {
      completion.onFailure();
    }

    /**
     * Passes the refresh result straight through: success goes to onSuccess and any error code to
     * onFailure.
     */
    public final class InvertedCallback implements AccountService.ErrorCallback {

      final StoreBilling.PurchaseCompletion completion;

      InvertedCallback(StoreBilling.PurchaseCompletion completion) {
        this.completion = completion;
      }

      @Override
      public void onSuccess() {
        completion.onSuccess();
      }

      @Override
      public void onError(int i) {
        completion.onFailure();
      }
    }
  }
}
