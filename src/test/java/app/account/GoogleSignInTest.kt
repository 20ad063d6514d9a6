package app.account

import android.app.Activity
import android.os.Looper
import app.ads.AuthProvider
import com.ralvalor.sdk.accountkit.AccountManagerProvider
import com.ralvalor.sdk.appkits.authentication.google.GoogleAuthenticationGraph
import com.ralvalor.sdk.appkits.authentication.google.GoogleSignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubbackend.StubBackend

/** Google login through the account controller: the sign-in screen opens, and a cancelled sign-in fails the login. */
@RunWith(RobolectricTestRunner::class)
class GoogleSignInTest {

    @Test
    fun googleLoginOpensTheSignInScreenAndACancelFailsIt() {
        StubBackend.start()
        val app = RuntimeEnvironment.getApplication()
        GoogleAuthenticationGraph.initialize(app, "0-flow.apps.googleusercontent.com")
        val kit = AccountManagerProvider(app, "flow", "install-1", false, null).accountManager
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var outcome: String? = null
        AccountKitLoginController(kit, host, GoogleAuthenticationGraph.getAuthManager(), LoginProvider.GOOGLE,
            object : AuthProvider.LoginCompletion {
                override fun onSuccess() { outcome = "success" }
                override fun onFailure() { outcome = "failure" }
            }).attach()

        val started = shadowOf(host).nextStartedActivity
        assertEquals(GoogleSignInActivity::class.java.name, started.component!!.className)

        val signIn = Robolectric.buildActivity(GoogleSignInActivity::class.java, started).setup()
        val signInScreen = shadowOf(signIn.get()).nextStartedActivityForResult
        assertTrue(signInScreen.intent.component!!.className.endsWith("SignInHubActivity"))

        shadowOf(signIn.get()).receiveResult(signInScreen.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("failure", outcome)
        assertTrue(signIn.get().isFinishing)
    }
}
