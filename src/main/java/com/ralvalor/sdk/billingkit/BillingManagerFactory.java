/*
 * Creates GmsBillingManager instances, each with a GmsClient built from the application context
 * rather than the passed context.
 */
package com.ralvalor.sdk.billingkit;

import android.content.Context;

class BillingManagerFactory {
    private final Context appContext;

    BillingManagerFactory(Context context) {
        appContext = context.getApplicationContext();
    }

    GmsBillingManager createManager() {
        return new GmsBillingManager(new GmsClient(appContext));
    }
}
