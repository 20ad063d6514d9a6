package dynamic

import android.widget.EditText
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import resource.IdResolver
import stubbackend.StubBackend

/**
 * C1, D10: a user not yet registered (one per app start) creates an account without password on the account page; the
 * account server gets the mail and no password, and the sign-up options go. Opened again, the page's registered filter
 * offers the now registered user no sign-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class AccountWithoutPasswordFromStoreTest {

    @Test
    fun anAccountWithoutPasswordIsCreatedAndNoSignUpIsOfferedAfter() {
        val store = FromStart.store()
        FromStart.tap(store, "Already a member? Sign in")
        val page = FromStart.next(store, PageContainerActivity::class.java)
        val mail = "passwordless${System.nanoTime()}@example.com"
        page.findViewById<EditText>(IdResolver.getInstance().resolve("@id/account_email")).setText(mail)
        FromStart.tap(page, "Create account without password", 2_000)
        assertFalse(StubBackend.start().received("/user/mail/register").single { it.body.contains(mail) }.body.contains("\"password\""))
        assertNotNull(FromStart.shown(page, "Account created"))
        assertNull(FromStart.shown(page, "Create account without password"))

        page.onBackPressed()
        FromStart.settle(1_000)
        FromStart.tap(store, "Already a member? Sign in")
        val again = FromStart.next(store, PageContainerActivity::class.java)
        assertNotNull(FromStart.shown(again, "Sign in"))
        assertNull(FromStart.shown(again, "Create account"))
    }
}
