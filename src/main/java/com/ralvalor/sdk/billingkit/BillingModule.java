/*
 * Wires the billing service from one store-specific graph found on the classpath. The constructor
 * picks the GMS or HMS graph by class name and builds it reflectively. getBillingService then
 * lazily assembles a BillingKitImpl from that graph's store manager, mapper and serializer, plus
 * two SharedPreferences-backed stores and the local and remote validators. The service is built
 * once per module and shared by later calls.
 */
package com.ralvalor.sdk.billingkit;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import billing.Base64XorCodec;
import billing.BillingRepository;
import billing.BillingStore;
import billing.DeviceInfo;

import app.torrelio.Preconditions;

import store.StoreType;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class BillingModule {

  /**
   * HTTP client handed only to the RemoteValidator; the two-argument constructor lets callers
   * supply their own.
   */
  private final okhttp3.OkHttpClient clock;
  private final BillingConfig config;
  private final InternalGraph graph;
  private BillingService billingService;

  public BillingModule(BillingConfig config) {
    this(config, new okhttp3.OkHttpClient());
  }

  public BillingModule(BillingConfig config, okhttp3.OkHttpClient clock) {
    Preconditions.checkNotNull(config);
    Preconditions.checkNotNull(clock);
    this.config = config;
    this.clock = clock;
    this.graph = createGraph(config.getApplication());
  }

  /**
   * Returns null instead of throwing when the class is absent, so createGraph can use the result
   * as a presence test.
   */
  private static Class<?> loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      return null;
    }
  }

  private BillingService createBillingService() {
    Application application = config.getApplication();
    boolean isDebug = config.isDebugMode();

    // The purchase store is created before the remote validator because the validator is given
    // that store.
    PurchaseSerializer purchaseSerializer = graph.getVerifiedTransactionParser();
    PurchaseStore purchaseStore = createPurchaseStore(application, purchaseSerializer);
    LocalValidator localValidator = new LocalValidator();
    RemoteValidator remoteValidator = new RemoteValidator(
        config,
        clock,
        purchaseStore,
        graph.getTransactionValidatorConverter()
    );
    BillingStore productDetailsStore = createProductDetailsStore(application);

    return new BillingKitImpl(
        graph.getStoreBillingManager(),
        localValidator,
        remoteValidator,
        productDetailsStore,
        purchaseStore,
        config.getAdditionalProducts(),
        isDebug
    );
  }

  private BillingStore createProductDetailsStore(Context context) {
    SharedPreferences billingPrefs = context.getSharedPreferences("billingkit_product_details", Context.MODE_PRIVATE);
    return new BillingRepository(billingPrefs);
  }

  private PurchaseStore createPurchaseStore(Context context, PurchaseSerializer serializer) {
    Preconditions.checkNotNull(context);
    // The HMS store type uses its own preferences file, so purchases saved under one store type
    // are not read under the other.
    String identifier = config.getStoreConfig() == StoreType.HMS
                        ? "billingkit_verified_purchased_product_hms"
                        : "billingkit_verified_purchased_product";
    SharedPreferences storePrefs = context.getSharedPreferences(identifier, Context.MODE_PRIVATE);
    // The device name becomes the store's device key, and the codec below forwards each value and
    // key to Base64XorCodec.
    String deviceUniqueKey = DeviceInfo.getDeviceName();
    SharedPreferencesPurchaseStore.KeyCodec keyCodec = new SharedPreferencesPurchaseStore.KeyCodec() {
      @Override
      public String decode(String value, String key) {
        return Base64XorCodec.decrypt(value, key);
      }

      @Override
      public String encode(String value, String key) {
        return Base64XorCodec.encrypt(value, key);
      }
    };
    return new SharedPreferencesPurchaseStore(storePrefs, deviceUniqueKey, keyCodec, serializer);
  }

  private static InternalGraph createGraph(Context context) {
    Class<?> gms = loadClass("com.ralvalor.sdk.billingkit.GmsBillingGraph");
    Class<?> hms = loadClass("com.ralvalor.sdk.billingkit.HmsBillingGraph");
    boolean gmsExists = gms != null;
    boolean hmsExists = hms != null;

    // Exactly one implementation must be present. Finding both or neither ends in
    // IllegalStateException, so a misconfigured build fails when the module is constructed.
    if (gmsExists && hmsExists) {
      throw new IllegalStateException("Your application cannot depends on both GMS and HMS implementation of " +
          "billing-kit");
    } else if (gmsExists) {
      return instantiateGraph(gms, context);
    } else if (hmsExists) {
      return instantiateGraph(hms, context);
    } else {
      throw new IllegalStateException("Your application should depends on GMS or HMS implementation of billing-kit");
    }
  }

  private static InternalGraph instantiateGraph(Class<?> clazz, Context context) {
    InternalGraph internalGraph;
    try {
      // The graph class must expose a public constructor taking a Context. Any reflective failure,
      // including an exception thrown inside that constructor, is rethrown wrapped in
      // IllegalStateException.
      Constructor<?> graphConstructor = clazz.getConstructor(Context.class);
      internalGraph = (InternalGraph) graphConstructor.newInstance(context);
    }
    catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
      throw new IllegalStateException(e);
    }
    return internalGraph;
  }

  public BillingService getBillingService() {
    // Locking on the module makes concurrent first calls create only one service.
    synchronized (this) {
      if (billingService == null) {
        billingService = createBillingService();
      }
      return billingService;
    }
  }

  interface InternalGraph {

    @Keep
    StoreBillingManager getStoreBillingManager();

    @Keep
    PurchaseMapper getTransactionValidatorConverter();

    @Keep
    PurchaseSerializer getVerifiedTransactionParser();
  }
}
