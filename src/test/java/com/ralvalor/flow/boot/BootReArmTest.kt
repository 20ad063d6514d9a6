/*
 * Uses Robolectric's alarm manager shadow to act out a reboot: every scheduled alarm is cancelled,
 * the boot receiver is called directly, and the application's onCreate runs again to re-arm. The
 * test arms the hook through belsaLin, reboots and expects the hook's timestamp back. It then sets
 * a daily reminder, reboots and expects only the daily time. The receiver component starts
 * disabled and must end up enabled.
 */
package com.ralvalor.flow.boot

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.ralvalor.flow.app.FlowApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * R5: an armed reminder turns the boot receiver on; after a boot (every alarm lost) the receiver wakes the app,
 * whose start arms the hook, or the daily reminder that replaced it, again at the same time.
 */
@RunWith(RobolectricTestRunner::class)
class BootReArmTest {

    private val app = RuntimeEnvironment.getApplication()
    private val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    /**
     * A getter, so it lists the trigger times of all alarms scheduled at the moment of each read.
     */
    private val armed get() = shadowOf(alarmManager).scheduledAlarms.map { it.triggerAtTime }
    private val boot = Intent(Intent.ACTION_BOOT_COMPLETED)

    /**
     * Asks which receivers match ACTION_BOOT_COMPLETED; the first assertions show a disabled
     * receiver is left out, so this tells whether the receiver is on.
     */
    private fun receivesBoot() = app.packageManager.queryBroadcastReceivers(boot, 0)
        .any { it.activityInfo.name == BootManagerImpl.BootBroadcastReceiver::class.java.name }

    private fun reboot() {
        // Cancelling each alarm's PendingIntent empties the schedule, as a reboot would.
        shadowOf(alarmManager).scheduledAlarms.forEach { alarmManager.cancel(it.operation) }
        assertTrue(receivesBoot())
        assertTrue(armed.isEmpty())
        BootManagerImpl.BootBroadcastReceiver().onReceive(app, boot)
        // Calls onCreate again on the same application object to act as the process start the
        // receiver triggers.
        app.onCreate()
    }

    @Test
    fun afterABootTheStartArmsTheRemindersAgain() {
        val receiver = ComponentName(app, BootManagerImpl.BootBroadcastReceiver::class.java)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(receiver))
        assertFalse(receivesBoot())

        FlowApp.graph.belsaLin.schedule(System.currentTimeMillis())
        val hook = FlowApp.graph.belsaLin.timestamp
        reboot()
        assertEquals(listOf(hook), armed)

        val daily = System.currentTimeMillis() + 3_600_000
        FlowApp.graph.reminderManager.setReminderTime(daily)
        reboot()
        // Only the daily time is armed, so the daily reminder replaced the hook rather than adding
        // a second alarm.
        assertEquals(listOf(daily), armed)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(receiver))
    }
}
