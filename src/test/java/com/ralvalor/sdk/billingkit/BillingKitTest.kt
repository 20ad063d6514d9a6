/*
 * Checks the billing kit against the stub backend. It covers one purchase attempt on an unpaid
 * store, and one verified purchase that unlocks premium until backend validation refuses it. setUp
 * starts the backend and builds a BillingConfig from an AppConfig. Each test then builds its own
 * connected kit and waits on the main looper with a wall-clock limit. Purchases are written into
 * the same SharedPreferences file, with the same codec and serializer, that the kit and the
 * validator read.
 */
package com.ralvalor.sdk.billingkit

import android.app.Activity
import android.os.Looper
import app.premium.BillingPremiumManager
import billing.PurchaseInfo
import config.AppConfig
import distribution.StoreDistribution
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.StoreType
import stubbackend.StubBackend

/** Buy, premium status and purchase validation through the billing kit on the Play Billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class BillingKitTest {

    private lateinit var config: BillingConfig

    @Before
    fun setUp() {
        // start() is called again in the second test to get the running backend and read the
        // requests it received.
        StubBackend.start()
        val app = RuntimeEnvironment.getApplication()
        config = BillingConfig.Builder().build(
            AppConfig.create(app, "gcp", "flow", "app-token", StoreType.GMS, StoreDistribution.GOOGLE, false))
    }

    /**
     * Waits up to 10 s of wall-clock time, idling the looper every 10 ms. It returns quietly on
     * timeout, so each caller asserts the condition again afterwards.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Each call builds a new BillingModule, so state cached in an earlier kit does not carry over;
     * connect must have succeeded before the kit is returned.
     */
    private fun connectedKit(): BillingService {
        val kit = BillingModule(config).billingService
        kit.connect()
        idleUntil { kit.state == BillingService.InitializationState.INITIALIZED_SUCCEEDED }
        assertEquals(BillingService.InitializationState.INITIALIZED_SUCCEEDED, kit.state)
        return kit
    }

    /** The test's own stand-in for a paid store: a verified purchase in the kit's purchase cache. */
    private fun storePaidPurchase(sku: String) {
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("billingkit_verified_purchased_product", 0)
        SharedPreferencesPurchaseStore(prefs, billing.DeviceInfo.getDeviceName(), object : SharedPreferencesPurchaseStore.KeyCodec {
            override fun decode(string: String, key: String) = billing.Base64XorCodec.decrypt(string, key)
            override fun encode(string: String, key: String) = billing.Base64XorCodec.encrypt(string, key)
        }, JsonPurchaseSerializer()).add(PurchaseStore.StoredPurchase(sku, "token-$sku", 1))
    }

    @Test
    fun buyOnTheUnpaidStoreEndsWithoutPurchaseAndStaysLocked() {
        val kit = connectedKit()
        val premium = BillingPremiumManager(kit)
        assertFalse(premium.isPremium)

        // The purchase flow on this store ends with the connection dropping; the observer waits
        // for that and not for a purchase result.
        var connectionLost = false
        kit.addPurchasesObserver(object : BillingService.PurchasesObserver() {
            override fun onConnectionChanged(isConnected: Boolean) { if (!isConnected) connectionLost = true }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        kit.launchPurchaseFlow(activity, "flow.premium.yearly")
        idleUntil { connectionLost }
        assertTrue(connectionLost)
        // After the flow, premium stays off and the kit lists no purchased products.
        assertFalse(premium.isPremium)
        assertTrue(kit.purchasedProducts.isEmpty())
    }

    @Test
    fun aVerifiedPurchaseUnlocksUntilTheValidationBackendRefusesIt() {
        storePaidPurchase("flow.premium.yearly")
        val kit = connectedKit()
        assertTrue(BillingPremiumManager(kit).isPremium)

        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("billingkit_verified_purchased_product", 0)
        // The validator reads the same preferences file with the same codec, so it sees the
        // purchase written by storePaidPurchase.
        val validator = RemoteValidator(config, okhttp3.OkHttpClient(),
            SharedPreferencesPurchaseStore(prefs, billing.DeviceInfo.getDeviceName(), object : SharedPreferencesPurchaseStore.KeyCodec {
                override fun decode(string: String, key: String) = billing.Base64XorCodec.decrypt(string, key)
                override fun encode(string: String, key: String) = billing.Base64XorCodec.encrypt(string, key)
            }, JsonPurchaseSerializer()), DefaultPurchaseMapper())
        var validated: List<PurchaseHistory.Purchase>? = null
        validator.queryPurchaseHistory { products, _ -> validated = products }
        // The acknowledged token matches the stored one, so this request concerns that same
        // purchase.
        validator.acknowledgePurchases(listOf(PurchaseInfo("flow.premium.yearly", "token-flow.premium.yearly", true, 1)), false)
        idleUntil { validated != null }

        // The backend refused it: the single purchase comes back not verified.
        assertEquals(listOf(false), validated!!.map { it.isVerified })
        val sent = StubBackend.start().received("/validate/standalone/purchase").last()
        assertEquals("play-store.validation-backend.example", sent.host)
        // The request's X-App-Key header carries the token passed to AppConfig.create in setUp.
        assertEquals("app-token", sent.header("X-App-Key"))
        // After the refusal the set of verified transactions in the preferences is empty.
        assertTrue(prefs.getStringSet("pref.key.verified_transactions_key", emptySet())!!.isEmpty())
    }
}
