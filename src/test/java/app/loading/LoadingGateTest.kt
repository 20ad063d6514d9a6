/*
 * Tests LoadingSessionController with proxy fakes for billing, completed sessions, catalog status
 * and sync. start calls the start, initialize and synchronize methods of the last three in that
 * order. The loading state turns LOADED only once sessions and catalog report initialized, billing
 * has succeeded, and the delay passed to begin has elapsed on the main looper. The billing fake
 * keeps the purchase listener that the gate registers, so a test can call onComplete to report
 * billing finishing late.
 */
package app.loading

import android.os.Looper
import app.ads.SyncController
import app.session.CompletedSessionRepository
import app.state.live.MutableStateLiveData
import catalog.CatalogStatusProvider
import com.ralvalor.sdk.billingkit.BillingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

/** A2's gate: Home's prompts wait until billing, catalog and sessions are ready and the loading session has ended. */
@RunWith(RobolectricTestRunner::class)
class LoadingGateTest {

    private var billingState = BillingService.InitializationState.INITIALIZING
    private var billingListener: BillingService.PurchaseListener? = null
    private val sessions = MutableStateLiveData(CompletedSessionRepository.SessionState.INITIALIZING)
    private val catalog = MutableStateLiveData(CatalogStatusProvider.InitStatus.INITIALIZING)
    private val started = ArrayList<String>()

    /**
     * Wraps any interface in a dynamic proxy that hands each method name and its arguments to
     * answer and returns what answer gives.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args)
        } as T

    private fun gate() = LoadingSessionController(
        fake { name, args ->
            when (name) {
                "getState" -> billingState
                "addPurchaseListener" -> { billingListener = args!![0] as BillingService.PurchaseListener; null }
                else -> null
            }
        },
        fake<CompletedSessionRepository> { name, _ -> if (name == "getState") sessions else { started += "sessions.$name"; null } },
        fake<CatalogStatusProvider> { name, _ -> if (name == "getStatus") catalog else { started += "catalog.$name"; null } },
        fake<SyncController> { name, _ -> started += "sync.$name"; null }
    )

    private fun ready() {
        sessions.setValue(CompletedSessionRepository.SessionState.INITIALIZED)
        catalog.setValue(CatalogStatusProvider.InitStatus.INITIALIZED)
        billingState = BillingService.InitializationState.INITIALIZED_SUCCEEDED
    }

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun loadedOnlyOnceEverythingIsReadyAndTheSessionDelayHasPassed() {
        val gate = gate()
        gate.start()
        assertEquals(listOf("sessions.start", "catalog.initialize", "sync.synchronize"), started)
        gate.begin(2000)
        ready()
        // After 1000 of the 2000 ms every source is ready but the state stays LOADING; the next
        // 1000 ms brings it to LOADED.
        advance(1000)
        assertEquals(LoadingManager.LoadingState.LOADING, gate.loadingState.value)
        advance(1000)
        assertEquals(LoadingManager.LoadingState.LOADED, gate.loadingState.value)
    }

    @Test
    fun billingFinishingAfterTheDelayEndsTheLoading() {
        val gate = gate()
        gate.start()
        gate.begin(2000)
        sessions.setValue(CompletedSessionRepository.SessionState.INITIALIZED)
        catalog.setValue(CatalogStatusProvider.InitStatus.INITIALIZED)
        // The delay passes while billing still reports initializing, so the state stays LOADING.
        advance(2000)
        assertEquals(LoadingManager.LoadingState.LOADING, gate.loadingState.value)
        billingState = BillingService.InitializationState.INITIALIZED_SUCCEEDED
        // The listener's onComplete re-checks the sources and loads at once, with no further
        // looper time.
        billingListener!!.onComplete()
        assertEquals(LoadingManager.LoadingState.LOADED, gate.loadingState.value)
    }
}
