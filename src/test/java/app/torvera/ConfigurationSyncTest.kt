package app.torvera

import android.app.Application
import android.os.Looper
import app.ads.AdProvider
import app.ads.AdsSdk
import app.ads.ProductQuery
import app.ads.StoreBilling
import app.ads.StoreSource
import app.ads.SurveyQuestionRequirement
import app.route.Route
import app.torrelio.TorreLio
import config.AppConfig
import distribution.StoreDistribution
import dynamic.config.DynamicConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.StoreType
import stubbackend.StubBackend
import java.lang.reflect.Proxy

/** D1: the SDK, configured as the app does, downloads, extracts and parses the served configuration. */
@RunWith(RobolectricTestRunner::class)
class ConfigurationSyncTest {

    private lateinit var backend: StubBackend
    private val queried = mutableListOf<String>()

    @Before
    fun start() {
        backend = StubBackend.start()
    }

    @After
    fun stop() = StubBackend.stop()

    @Test
    fun theServedConfigurationIsSynchronizedAfterItsSkusAreQueried() {
        val app = RuntimeEnvironment.getApplication() as Application
        AdsSdk.initialize(
            AppConfig.create(app, "gcp", "flow", "app-token", StoreType.GMS, StoreDistribution.GOOGLE, true),
            emptySet<AdProvider>(),
            mapOf(
                "FLOW#application_start#onboarding" to setOf(SurveyQuestionRequirement("interest_selection")),
                "FLOW#playlist#store" to emptySet(),
                "FLOW#soundscape#store" to emptySet(),
                "FLOW#premium_banner#store" to emptySet(),
                "FLOW#quick_start#store" to emptySet(),
            ),
            none(), none(),
            object : StoreBilling by none<StoreBilling>() {
                override fun getConnectionState() = StoreBilling.ConnectionState.INITIALIZED_SUCCEEDED
            },
            none(), StoreSource.HOLDER.source, none(), none(), none(),
            object : ProductQuery by none<ProductQuery>() {
                override fun querySkus(skus: List<String>, callback: ProductQuery.QueryCallback) {
                    queried += skus
                    callback.onSuccess()
                }
            },
            Route.RouteFactory().create(),
        )
        val manager = TorreLio.sharedNavigator()

        manager.requestSynchronization(DynamicConfigSyncManager.SyncReason.APPLICATION_SYNCHRONIZATION_CALL)
        val deadline = System.currentTimeMillis() + 20_000
        while (manager.syncStatus != DynamicConfigSyncManager.SyncStatus.SYNCHRONIZED && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }

        assertEquals(DynamicConfigSyncManager.SyncStatus.SYNCHRONIZED, manager.syncStatus)
        val request = backend.received("/dynamic-configuration").single()
        assertEquals("app-token", request.header("X-App-Token"))
        assertTrue(request.body.contains("FLOW#application_start#onboarding"))
        assertEquals(listOf("flow_premium_yearly"), queried)
        val configuration = manager.storageData!!
        assertTrue(configuration.getPageContainerForPlacement("FLOW#application_start#onboarding") is DynamicConfiguration.PageContainerWithMovingPages)
    }

    private inline fun <reified T> none(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        when (method.returnType) {
            java.lang.Boolean.TYPE -> false
            java.lang.Integer.TYPE, java.lang.Long.TYPE -> 0
            else -> null
        }
    } as T
}
