package app.account

import android.app.Activity
import android.os.Looper
import app.accountkit.ServiceLocator
import app.ads.AuthProvider
import app.ads.AuthenticationType
import app.ads.StoreBilling
import com.ralvalor.sdk.appkits.authentication.google.GoogleAuthenticationGraph
import com.ralvalor.sdk.appkits.authentication.google.GoogleSignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubbackend.StubBackend

/** The dynamic screens' account and store delegates on the app's own kits, from their actions' entry points to the stub backend. */
@RunWith(RobolectricTestRunner::class)
class AccountFlowsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: Activity
    private val tracked = ArrayList<String>()

    @Before
    fun setUp() {
        StubBackend.start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun authenticator(): AuthProvider {
        GoogleAuthenticationGraph.initialize(app, app.getString(com.ralvalor.flow.R.string.google_server_client_id))
        return AccountFlows.createAuthenticator(app, ServiceLocator.accountKit.accountManager,
            mapOf(LoginProvider.GOOGLE to GoogleAuthenticationGraph.getAuthManager()),
            ServiceLocator.eventModule.eventLogger,
            object : AccountFlows.AuthTracker {
                override fun trackStart(action: AccountFlows.AuthTracker.AuthAction, provider: AccountFlows.AuthTracker.AuthMethod) {}
                override fun trackResult(action: AccountFlows.AuthTracker.AuthAction, provider: AccountFlows.AuthTracker.AuthMethod, result: Boolean) {
                    tracked += "$action $provider $result"
                }
            })
    }

    private fun await(result: () -> String?): String? {
        val end = System.currentTimeMillis() + 10_000
        while (result() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result()
    }

    private inner class Outcome : AuthProvider.LoginCompletion, AuthProvider.RegisterCompletion,
        AuthProvider.ForgetPasswordCompletion, StoreBilling.PurchaseCompletion {
        var value: String? = null
        override fun onSuccess() { value = "success" }
        override fun onFailure() { value = "failure" }
        fun get() = await { value }
    }

    @Test
    fun mailRegisterLoginWrongPasswordAndForgottenPassword() {
        val auth = authenticator()
        val mail = "flows${System.nanoTime()}@example.com"
        assertEquals("success", Outcome().also { auth.register(activity, mail, "secret1", true, it) }.get())
        assertEquals(1, StubBackend.start().received("/user/mail/register").count { it.body.contains(mail) })
        assertEquals("success", Outcome().also { auth.login(activity, mail, "secret1", it) }.get())
        assertEquals("failure", Outcome().also { auth.login(activity, mail, "not-the-password", it) }.get())
        assertEquals(app.getString(com.ralvalor.flow.R.string.account_error_unauthorized), ShadowToast.getTextOfLatestToast())
        assertEquals("success", Outcome().also { auth.forgetPassword(activity, mail, it) }.get())
        assertEquals(listOf("REGISTER MAIL true", "LOGIN MAIL true", "LOGIN MAIL false"), tracked)
    }

    @Test
    fun appleAndFacebookEndInTheKitsErrorWhileGoogleOpensItsSignInScreen() {
        val auth = authenticator()
        assertEquals("failure", Outcome().also { auth.loginWithType(activity, AuthenticationType.APPLE, it) }.get())
        assertEquals("failure", Outcome().also { auth.registerWithType(activity, AuthenticationType.FACEBOOK, true, it) }.get())
        auth.loginWithType(activity, AuthenticationType.GOOGLE, Outcome())
        assertEquals(GoogleSignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun buyFromAStorePageReachesTheStoreAndEndsWithoutPurchase() {
        val kit = ServiceLocator.billingModule.billingService
        val skus = ArrayList<String>()
        val store = AccountFlows.createBillingSession(kit, ServiceLocator.accountKit.accountManager,
            {}, { sku, success -> skus += "$sku $success" })
        await { if (store.connectionState.isReady) "ready" else null }
        assertEquals("failure", Outcome().also { store.purchase(activity, "flow.premium.yearly", false, it) }.get())
        assertEquals(listOf("flow.premium.yearly false"), skus)
        assertTrue(kit.purchasedProducts.isEmpty())
    }
}
