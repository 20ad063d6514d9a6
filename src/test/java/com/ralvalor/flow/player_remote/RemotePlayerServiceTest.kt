/*
 * Acts as a client process talking to RemotePlayerService over Messengers. The service is created
 * directly and its onBind binder is wrapped in a Messenger. Each message carries a replyTo
 * Messenger, whose main-looper Handler records the what code of every reply. Going by the
 * assertions, what 10 registers a client and 20 unregisters it, 30 toggles play, and replies carry
 * 200 or 100. The second test checks that one client failing does not stop the others from getting
 * updates.
 */
package com.ralvalor.flow.player_remote

import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Parcel
import android.os.RemoteException
import catalog.Objective
import com.ralvalor.flow.app.FlowApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** P6: another app binds the remote player, registers for its state, toggles play and unregisters. */
@RunWith(RobolectricTestRunner::class)
class RemotePlayerServiceTest {

    @Test
    fun registerToggleAndUnregister() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        val player = FlowApp.graph.playbackController
        val remote = Robolectric.buildService(RemotePlayerService::class.java).create().get()
        val service = Messenger(remote.onBind(Intent()))
        val replies = mutableListOf<Int>()
        // The handler returns true so each reply counts as handled, and only its what code is
        // kept.
        val client = Messenger(Handler(Looper.getMainLooper()) { replies += it.what; true })
        // Every send is followed by 300 ms of looper time, so the service handles the message and
        // any reply it sends arrives before the next assertion.
        fun send(what: Int) {
            service.send(Message.obtain(null, what).apply { replyTo = client })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }

        send(99) // unknown: recorded, not answered
        // After the unknown 99 and then 10, the list holds a single 200, so only the registration
        // was answered.
        send(10)
        assertEquals(listOf(200), replies)
        // Nothing loaded yet: a free relax soundscape starts.
        send(30)
        assertTrue(player.isPlaying.value!!)
        val started = player.currentSoundScapeLiveData.value!!.soundScape
        assertTrue(started in FlowApp.graph.catalogRepository.getSoundScapesFor(Objective.RELAX) && !started.isPremium)
        // Starting playback added a 100 after the registration's 200; pausing below adds a 200.
        // The replies track the play state: 100 while playing, 200 while stopped.
        assertEquals(listOf(200, 100), replies)
        send(30)
        assertFalse(player.isPlaying.value!!)
        assertEquals(listOf(200, 100, 200), replies)

        // After 20 the toggle still plays but no reply arrives, so this client is no longer
        // registered.
        send(20)
        send(30)
        assertTrue(player.isPlaying.value!!)
        assertEquals(listOf(200, 100, 200), replies)
    }

    @Test
    fun aClientWhoseBinderFailsLeavesTheOthersInformed() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        val remote = Robolectric.buildService(RemotePlayerService::class.java).create().get()
        val service = Messenger(remote.onBind(Intent()))
        var broken = false
        // This binder accepts transactions until broken is set, then throws RemoteException, so
        // any message the service sends to it afterwards fails.
        val failing = Messenger(object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) = if (broken) throw RemoteException() else true
        })
        val replies = mutableListOf<Int>()
        val client = Messenger(Handler(Looper.getMainLooper()) { replies += it.what; true })
        fun send(what: Int, from: Messenger) {
            service.send(Message.obtain(null, what).apply { replyTo = from })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }

        // Both clients register while the failing binder still works.
        send(10, failing)
        send(10, client)
        broken = true
        send(30, client)
        assertTrue(FlowApp.graph.playbackController.isPlaying.value!!)
        // The working client still gets its 200 and then 100 after the other binder starts
        // throwing, and playback has started.
        assertEquals(listOf(200, 100), replies)
    }
}
