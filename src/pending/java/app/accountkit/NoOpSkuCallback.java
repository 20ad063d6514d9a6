package app.accountkit;

import app.account.AccountFlows;

import kotlin.jvm.internal.Intrinsics;

public final class NoOpSkuCallback implements AccountFlows.SkuResultCallback {

    /**
     * Empty callback.
     */
    NoOpSkuCallback() {

    }

    @Override
    public void onResult(String sku, boolean buffered) {
        Intrinsics.checkNotNullParameter(sku, "sku");

    }
}
