package app.ads;

import java.util.List;

public interface ProductQuery {

    void querySkus(List<String> skus, ProductQuery.QueryCallback callback);

    InAppProduct getInApp(String sku);

    interface QueryCallback {

        void onSuccess();

        void onFailure();
    }

}
