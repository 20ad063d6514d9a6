package dynamic

import android.app.Activity
import android.text.method.HideReturnsTransformationMethod
import android.widget.EditText
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import com.ralvalor.flow.R
import com.ralvalor.sdk.appkits.authentication.google.GoogleSignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import resource.IdResolver
import stubbackend.StubBackend

/**
 * D5, D7, D8, C1, C2: the store page's sign-in link navigates to the account page of the served configuration, where
 * the password input checks its length (the account kit's 5 to 32), "show password" unmasks it and hides itself, the
 * terms link opens; its register creates the account on the stub backend and the sign-up options go, login with it
 * signs in, a wrong password shows the kit's error, forgotten password answers; Google's sign-up and sign-in (the SDK's
 * Google button, and the Google module's own button) open its sign-in screen, Apple's and Facebook's end in the kit's
 * failure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp") // a phone the whole account page fits on
class AccountFromStorePageTest {

    @Test
    fun theAccountPageRegistersSignsInAndResetsOnTheAccountServer() {
        val store = FromStart.store()
        FromStart.tap(store, "Already a member? Sign in")
        val page = FromStart.next(store, PageContainerActivity::class.java)
        fun tap(text: String) = FromStart.tap(page, text, 2_000)
        val mail = "page${System.nanoTime()}@example.com"
        page.findViewById<EditText>(IdResolver.getInstance().resolve("@id/account_email")).setText(mail)
        val password = page.findViewById<EditText>(IdResolver.getInstance().resolve("@id/account_password"))
        password.setText("secret1")
        password.setText("abcd") // the short error shows once the length was reached
        assertEquals("At least 5 characters", password.error)
        password.setText("abcde") // the account kit's minimum
        assertNull(password.error)
        password.setText("x".repeat(33))
        assertEquals("At most 32 characters", password.error)
        password.setText("secret1")
        assertNull(password.error)
        tap("Show password")
        assertSame(HideReturnsTransformationMethod.getInstance(), password.transformationMethod)
        assertNull(FromStart.shown(page, "Show password"))
        tap("Terms of use")
        assertEquals("https://flow.example/terms", shadowOf(page).nextStartedActivity.dataString)

        // No Apple or Facebook provider is wired: each sign-up ends in the kit's failure, and its follow-up never runs.
        tap("Sign up with Apple")
        tap("Sign up with Facebook")
        assertNull(FromStart.shown(page, "Connected"))
        googleCancelled(page) { tap("Sign up with Google") }

        tap("Create account")
        assertEquals(1, StubBackend.start().received("/user/mail/register").count { it.body.contains(mail) })
        assertNotNull(FromStart.shown(page, "Account created"))
        assertNull(FromStart.shown(page, "Create account")) // a registered user is offered no sign-up
        password.setText("not-the-password")
        tap("Sign in")
        assertNull(FromStart.shown(page, "Signed in"))
        assertEquals(page.getString(R.string.account_error_unauthorized), ShadowToast.getTextOfLatestToast())
        password.setText("secret1")
        tap("Sign in")
        assertNotNull(FromStart.shown(page, "Signed in"))
        tap("Forgot password?")
        assertNotNull(FromStart.shown(page, "Check your mail to reset your password"))

        // No Apple or Facebook provider is wired: each ends in the kit's failure, and its follow-up never runs.
        tap("Continue with Apple")
        tap("Continue with Facebook")
        assertNull(FromStart.shown(page, "Connected"))
        googleCancelled(page) { tap("Continue with Google") }
        // The Google module's own button starts the same sign-in screen.
        tap("Sign in with Google")
        assertEquals(GoogleSignInActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    /** Google opens its sign-in screen, which hands over to the sign-in hub; a cancel there fails the sign-in. */
    private fun googleCancelled(page: Activity, start: () -> Unit) {
        start()
        val signIn = FromStart.next(page, GoogleSignInActivity::class.java)
        val hub = shadowOf(signIn).nextStartedActivityForResult
        assertTrue(hub.intent.component!!.className.endsWith("SignInHubActivity"))
        shadowOf(signIn).receiveResult(hub.intent, Activity.RESULT_CANCELED, null)
        FromStart.settle(1_000)
        assertTrue(signIn.isFinishing)
        assertNull(FromStart.shown(page, "Connected"))
    }
}
