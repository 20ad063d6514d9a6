package dynamic

import android.widget.EditText
import app.accountkit.ServiceLocator
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import resource.IdResolver
import stubbackend.StubBackend

/**
 * C3: a purchase made signed out goes to the account server without a token and is refused, with no refresh. Then
 * a user signs in on the account page (the login asks the account server for the entitlements), goes back to
 * the store page and buys (on the test's own [PaidStore]); the purchase is linked to the account with its access
 * token, which has expired meanwhile: the kit refreshes it on the account server and retries the link with the new
 * one, which the kit keeps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = ["com.android.billingclient.api"], shadows = [PaidStore::class])
class AccountUpkeepFromStoreTest {

    @Test
    fun aPurchaseIsLinkedToTheSignedInAccountWithARefreshedToken() {
        val store = FromStart.store()
        fun tap(text: String) = FromStart.tap(store, text, 3_000)
        // Signed out, the link goes without a token; the account server refuses it and no refresh is tried.
        tap("Go premium")
        val backend = StubBackend.start()
        assertEquals(listOf(null), backend.received("/me/purchase/validate").map { it.header("Authorization") })
        assertTrue(backend.received("/token/refresh").isEmpty())

        tap("Already a member? Sign in")
        val page = FromStart.next(store, PageContainerActivity::class.java)
        val mail = "upkeep${System.nanoTime()}@example.com"
        page.findViewById<EditText>(IdResolver.getInstance().resolve("@id/account_email")).setText(mail)
        page.findViewById<EditText>(IdResolver.getInstance().resolve("@id/account_password")).setText("secret1")
        for (action in listOf("Create account", "Sign in")) {
            FromStart.tap(page, action, 2_000)
        }
        assertNotNull(FromStart.shown(page, "Signed in"))
        assertTrue(backend.received("/user/mail/login").last().query.contains("features"))
        page.onBackPressed()
        FromStart.settle(1_000)

        val kit = ServiceLocator.accountKit.accountManager
        val expired = kit.currentToken.accessToken()
        backend.expireAccessTokens()
        tap("Go premium")

        val links = backend.received("/me/purchase/validate").drop(1)
        assertEquals(1, backend.received("/token/refresh").size)
        assertNotEquals(expired, kit.currentToken.accessToken())
        assertEquals(listOf(expired, kit.currentToken.accessToken()), links.map { it.header("Authorization") })
        assertTrue(links.all { it.body.contains("token-${PaidStore.SKU}") })
    }
}
