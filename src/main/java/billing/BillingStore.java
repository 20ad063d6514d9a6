/*
 * Declares a store of product details that are added and removed in batches and looked up by id.
 * ProductIdsHelper derives an id list from getProducts.
 */
package billing;

import androidx.annotation.Nullable;

import com.ralvalor.sdk.billingkit.ManagedProductDetails;
import com.ralvalor.sdk.billingkit.StoreProductDetails;
import com.ralvalor.sdk.billingkit.SubscriptionDetails;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public interface BillingStore {

    final class ProductIdsHelper {

        /**
         * Builds the list by taking each product's SKU in getProducts order. The 10 is only the
         * starting capacity, used when the size of the iterable is unknown.
         */
        public static List<String> collectIds(BillingStore store) {
            Iterable<SubscriptionDetails> products = store.getProducts();
            List<String> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(products, 10));
            for (SubscriptionDetails product : products) {
                ids.add(product.getSku());
            }
            return ids;
        }
    }

    void addProducts(List<StoreProductDetails> details);

    void removeProducts(List<StoreProductDetails> details);

    @Nullable SubscriptionDetails getProduct(String productId);

    @Nullable
    ManagedProductDetails getSubscription(String subscriptionId);

    List<SubscriptionDetails> getProducts();

    List<String> getProductIds();
}
