package app.accountkit;

import app.account.AccountFlows;

import checks.NullChecks;

public final class NoOpSkuCallback implements AccountFlows.SkuResultCallback {

    /**
     * Empty callback.
     */
    NoOpSkuCallback() {

    }

    @Override
    public void onResult(String sku, boolean buffered) {
        NullChecks.checkParameter(sku, "sku");

    }
}
