/*
 * Answers ActionInstaller's SKU lookups by asking TorreLio's shared in-app provider on every call,
 * with nothing cached here; a null sku throws before the lookup.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_single_page_view;

import kotlin.jvm.internal.Intrinsics;

import app.ads.InAppProduct;

import app.torrelio.TorreLio;

import app.inapp.action.ActionInstaller;

public final class ActionSkuInAppProvider implements ActionInstaller.SkuProvider {
    ActionSkuInAppProvider() {
    }

    @Override
    public InAppProduct lookupSku(String sku) {
        Intrinsics.checkNotNullParameter(sku, "sku");
        return TorreLio.Companion.sharedInAppProvider().getInApp(sku);
    }
}
