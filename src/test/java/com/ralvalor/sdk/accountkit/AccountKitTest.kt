package com.ralvalor.sdk.accountkit

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubbackend.StubBackend

/** Mail register, login and password reset through the account kit against the stub account server. */
@RunWith(RobolectricTestRunner::class)
class AccountKitTest {

    private lateinit var kit: AccountService

    @Before
    fun setUp() {
        StubBackend.start()
        kit = AccountManagerProvider(RuntimeEnvironment.getApplication(), "flow", "install-1", false, null)
            .accountManager
    }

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
    fun registerThenLoginAndReset() {
        val mail = "reg${System.nanoTime()}@example.com"
        assertEquals(null, call { kit.updateProfile(mail, "secret1", true, it) })
        assertEquals(AuthType.Registered, kit.accountInfo.authType)
        assertNotNull(kit.currentToken)
        assertEquals(1, StubBackend.start().received("/user/mail/register").count { it.body.contains(mail) })

        assertEquals(401, call { kit.changePassword(mail, "wrong-pass", it) })
        assertEquals(null, call { kit.changePassword(mail, "secret1", it) })
        assertEquals(null, call { kit.revokeToken(mail, it) })
        assertEquals(404, call { kit.revokeToken("nobody@example.com", it) })
    }

    @Test
    fun malformedMailAndShortPasswordAreRefusedBeforeAnyRequest() {
        assertEquals(-400, call { kit.changePassword("no-at-sign", "secret1", it) })
        assertEquals(-401, call { kit.updateProfile("a@example.com", "123", false, it) })
    }
}
