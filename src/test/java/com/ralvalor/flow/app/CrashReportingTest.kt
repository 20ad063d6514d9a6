package com.ralvalor.flow.app

import android.content.Intent
import android.os.Looper
import android.os.Message
import android.os.Messenger
import app.accountkit.ServiceLocator
import com.ralvalor.flow.player_remote.RemotePlayerService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** N5: the start names the app's user to crash reporting; a command another app sends that fails is recorded as a non-fatal. */
@RunWith(RobolectricTestRunner::class)
class CrashReportingTest {

    @Test
    fun aFailedRemoteCommandIsRecordedForTheAppsUser() {
        val remote = Robolectric.buildService(RemotePlayerService::class.java).create().get()
        Messenger(remote.onBind(Intent())).send(Message.obtain(null, 99))
        shadowOf(Looper.getMainLooper()).idle()

        val report = ShadowLog.getLogsForTag("Crashlytics").single()
        assertEquals("non-fatal for user ${ServiceLocator.baseConfig.appId}", report.msg)
        assertEquals("Unknown message. Found 99", report.throwable.cause!!.message)
    }
}
