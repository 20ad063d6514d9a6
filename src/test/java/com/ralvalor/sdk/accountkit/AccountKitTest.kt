package com.ralvalor.sdk.accountkit

import android.os.Looper
import app.accountkit.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The account kit's refusals (register, login and reset themselves run from the start in the account page tests). */
@RunWith(RobolectricTestRunner::class)
class AccountKitTest {

    private val kit: AccountService get() = ServiceLocator.accountKit.accountManager // the kit the app's start built

    /** Runs one kit call and waits for its ErrorCallback: null on success, else the error code. */
    private fun call(block: (AccountService.ErrorCallback) -> Unit): Int? {
        var result: Int? = -999
        block(object : AccountService.ErrorCallback {
            override fun onError(message: Int) { result = message }
            override fun onSuccess() { result = null }
        })
        val end = System.currentTimeMillis() + 10_000
        while (result == -999 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun refusalsComeBackAsTheirCodes() {
        // A malformed mail or a short password is refused before any request; the server's refusal keeps its code.
        assertEquals(-400, call { kit.changePassword("no-at-sign", "secret1", it) })
        assertEquals(-401, call { kit.updateProfile("a@example.com", "123", false, it) })
        assertEquals(404, call { kit.revokeToken("nobody@example.com", it) })
    }
}
