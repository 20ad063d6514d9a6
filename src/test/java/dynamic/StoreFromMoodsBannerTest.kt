package dynamic

import app.accountkit.ServiceLocator
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.sdk.billingkit.BillingService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * D2, D3, B1, B3, B4: the Moods premium banner opens the store placement's single page, whose price text shows the
 * page's default (the store knows no price), whose buy button runs the billing kit's purchase flow on the store
 * stand-in, which ends unpaid: the page stays, premium reads false, and the close button closes it.
 */
@RunWith(RobolectricTestRunner::class)
class StoreFromMoodsBannerTest {

    @Test
    fun theBannerOpensTheStoreWhoseBuyEndsUnpaid() {
        val store = FromStart.store()
        assertNotNull(FromStart.shown(store, "Unlock every soundscape and playlist"))
        assertNotNull(FromStart.shown(store, "-- per year"))

        var flowEnded = false
        ServiceLocator.billingModule.billingService.addPurchasesObserver(object : BillingService.PurchasesObserver() {
            override fun onConnectionChanged(isConnected: Boolean) { if (!isConnected) flowEnded = true }
        })
        FromStart.tap(store, "Go premium")
        FromStart.settle(2_000)
        assertTrue(flowEnded)
        assertFalse(FlowApp.graph.metricsProvider.isPremium)
        assertFalse(store.isFinishing)

        FromStart.shown(store, "X")!!.performClick()
        FromStart.settle(1_000)
        assertTrue(store.isFinishing)
    }
}
