package dynamic

import android.view.View
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * B2: the store page's premium-pass offer ("Restore purchases") runs the billing delegate's restore, then its
 * follow-up closes the page; back on Home the premium status is read again from the store's purchases. With nothing
 * owned the Moods banner stays; once the store (the test's own [PaidStore]) holds the purchase, premium unlocks and
 * the banner goes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.android.billingclient.api"], shadows = [PaidStore::class])
class PremiumPassFromStoreTest {

    @Test
    fun restoreFindsTheOwnedPurchaseAndUnlocks() {
        val home = FromStart.home()
        fun leaveOnboarding() {
            FromStart.next(home, PageContainerActivity::class.java).onBackPressed() // Home offers it on each start
            FromStart.settle(1_000)
        }
        leaveOnboarding()
        val banner = home.findViewById<View>(R.id.home_moods_premium_banner)
        fun restore() {
            banner.performClick()
            val store = FromStart.next(home, PageContainerActivity::class.java)
            FromStart.tap(store, "Restore purchases", 1_000)
            assertTrue(store.isFinishing)
            FromStart.returnTo(home)
            leaveOnboarding()
        }
        restore()
        assertFalse(FlowApp.graph.metricsProvider.isPremium)
        assertTrue(banner.isShown)

        PaidStore.paid = true
        restore()
        assertTrue(FlowApp.graph.metricsProvider.isPremium)
        assertFalse(banner.isShown)
    }
}
