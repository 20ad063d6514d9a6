/*
 * Answers SolleVikActionExecutor's billing lookups by asking TorreLio's shared in-app provider on
 * every call; a null sku throws first.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_single_page_view;

import kotlin.jvm.internal.Intrinsics;

import app.ads.InAppProduct;

import app.sollevik.image.SolleVikActionExecutor;

import app.torrelio.TorreLio;

public final class SkuInAppProvider implements SolleVikActionExecutor.InAppProvider {
    SkuInAppProvider() {
    }

    @Override
    public InAppProduct getBillingProduct(String sku) {
        Intrinsics.checkNotNullParameter(sku, "sku");
        return TorreLio.Companion.sharedInAppProvider().getInApp(sku);
    }
}
