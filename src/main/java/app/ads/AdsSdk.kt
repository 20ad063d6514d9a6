/*
 * Gives static access to services held by TorreLio and one setup entry point. The companion
 * getters forward to TorreLio's shared accessors on every read. initialize hands its delegates
 * straight to TorreLio.configure, and setDebugParams passes its value to TorreLio's shared remote
 * config.
 */
package app.ads

import app.navigation.PlacementStarter
import app.torrelio.TorreLio
import app.route.Route
import app.survey.SurveyAnswerSource
import config.AppConfig
import app.preferences.Preferences
import playback.Playable
import java.util.concurrent.TimeUnit

class AdsSdk internal constructor() {
  interface ResultCallback {
    fun onResult(error: AuthError)
  }
  
  companion object {
    /**
     * Twelve hours, which is 43,200,000 milliseconds.
     */
    val cacheTtlMillis: Long = TimeUnit.HOURS.toMillis(12)
    
    /**
     * These getters read TorreLio on every access, so nothing is cached here.
     */
    val preferences: Preferences
      get() = TorreLio.sharedLayoutFactory()
    
    @JvmStatic
    val onBoardingManager: Playable
      get() = TorreLio.sharedStateMachine()
    
    @JvmStatic
    val placementStarter: PlacementStarter
      get() = TorreLio.sharedShareIntents()
    
    val metrics: SurveyAnswerSource
      get() = TorreLio.sharedModelStore()
    
    @JvmStatic
    val configStore: SyncController
      get() = TorreLio.sharedProductCatalog()
    
    fun initialize(
      baseConfig: AppConfig,
      appCapabilities: Set<AdProvider>,
      appPlacementKeyToRequirements: Map<String, Set<TrackedEvent>>,
      accountDelegate: AuthProvider,
      adsRewardDelegate: StoreInitializer,
      billingDelegate: StoreBilling,
      countryDelegate: CountryDelegate,
      mobileServicesDelegate: StoreSource,
      userQualifier: LayerObservable,
      listener: AnalyticsReporter,
      imageLoader: ImageLoader,
      productQuery: ProductQuery?,
      pageContainerCustomUi: Route
    ) {
      // Without a product query, in-app products are not supported.
      var productQuery: ProductQuery? = productQuery
      // A null query is swapped for UnsupportedBilling, so TorreLio always gets a non-null
      // ProductQuery. Any later product lookup then throws instead of failing on null.
      if (productQuery == null) {
        productQuery = UnsupportedBilling()
      }
      
      // The arguments are positional. The fifth is always a new empty ArrayList, so this path
      // gives TorreLio no entries in that list.
      TorreLio.configure(
        baseConfig,
        appCapabilities,
        appPlacementKeyToRequirements,
        imageLoader,
        ArrayList(),
        productQuery,
        accountDelegate,
        adsRewardDelegate,
        billingDelegate,
        countryDelegate,
        mobileServicesDelegate,
        userQualifier,
        listener,
        pageContainerCustomUi
      )
    }
    
    /**
     * Replaces whatever debug params the shared remote config holds, with no check or merge done
     * here.
     */
    fun setDebugParams(debugParams: DebugParams) {
      TorreLio.sharedRemoteConfig().setDebugParams(debugParams)
    }
    
    /**
     * Both methods throw IllegalStateException. querySkus never invokes its callback, so a caller
     * waiting on that callback gets the exception instead.
     */
    class UnsupportedBilling : ProductQuery {
      override fun querySkus(skus: List<String>, callback: ProductQuery.QueryCallback) {
        throw IllegalStateException("Can't query in apps")
      }
      
      override fun getInApp(sku: String): InAppProduct {
        throw IllegalStateException("Sku not supported: $sku")
      }
    }
  }
}
