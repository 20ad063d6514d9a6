/*
 * GMS-side graph that BillingModule instantiates by class name through its public Context
 * constructor, which @Keep preserves. It builds the store billing manager via
 * BillingManagerFactory, plus a DefaultPurchaseMapper and a JsonPurchaseSerializer, once. Each
 * getter returns the same instance on every call.
 */
package com.ralvalor.sdk.billingkit;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import billing.NullChecks;

@Keep
class GmsBillingGraph implements BillingModule.InternalGraph {

  private final GmsBillingManager gmsBillingManager;
  private final DefaultPurchaseMapper transactionValidatorConverter;
  private final JsonPurchaseSerializer verifiedTransactionParser;

  @Keep
  public GmsBillingGraph(@NonNull Context applicationContext) {
    NullChecks.checkNotNull(applicationContext);
    // createManager is called once here, so the whole module shares one GMS billing manager.
    gmsBillingManager = new BillingManagerFactory(applicationContext).createManager();
    transactionValidatorConverter = new DefaultPurchaseMapper();
    verifiedTransactionParser = new JsonPurchaseSerializer();
  }

  @Keep
  @Override
  public StoreBillingManager getStoreBillingManager() {
    return gmsBillingManager;
  }

  @Keep
  @Override
  public PurchaseMapper getTransactionValidatorConverter() {
    return transactionValidatorConverter;
  }

  @Keep
  @Override
  public PurchaseSerializer getVerifiedTransactionParser() {
    return this.verifiedTransactionParser;
  }
}
