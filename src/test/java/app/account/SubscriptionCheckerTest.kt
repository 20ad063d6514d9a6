/*
 * Connects a billing service built from a release config, asks the subscription checker about one
 * yearly SKU, and pumps the main looper until the callback answers or 10 seconds pass. The answer
 * must be failure, and afterwards the SKU has no in-app product.
 */
package app.account

import android.os.Looper
import app.ads.ProductQuery
import com.ralvalor.sdk.billingkit.BillingConfig
import com.ralvalor.sdk.billingkit.BillingModule
import config.AppConfig
import distribution.StoreDistribution
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.StoreType

/** The store pages' price question: the unpaid store describes no product, so the pages keep their own texts. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionCheckerTest {

    @Test
    fun skusTheStoreDoesNotDescribeFailTheQueryAndHaveNoPrice() {
        val app = RuntimeEnvironment.getApplication()
        val kit = BillingModule(BillingConfig.Builder().build(
            AppConfig.create(app, "gcp", "flow", "app-token", StoreType.GMS, StoreDistribution.GOOGLE, false))).billingService
        kit.connect()
        val checker = SubscriptionChecker(app, kit)
        var answer: String? = null
        checker.querySkus(listOf("flow.premium.yearly"), object : ProductQuery.QueryCallback {
            override fun onSuccess() { answer = "success" }
            override fun onFailure() { answer = "failure" }
        })
        // Idling plus a short real sleep lets work on other threads post back. The deadline stops
        // a missing callback from hanging the test, and then the null answer fails the assertion.
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("failure", answer)
        assertNull(checker.getInApp("flow.premium.yearly"))
    }
}
