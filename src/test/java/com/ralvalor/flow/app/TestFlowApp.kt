package com.ralvalor.flow.app

import android.content.Intent
import android.content.ServiceConnection
import com.ralvalor.flow.player.PlaybackService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubbackend.StubBackend

/**
 * Robolectric creates this in place of FlowApp (Test + the manifest's application name). The servers the app
 * talks to are up before it starts (the stub backend; a test may stop it). Android hands a service bound in the
 * same process its own binder; Robolectric hands null unless told, so the playback service is created and its
 * binder registered when the app binds it.
 */
class TestFlowApp : FlowApp() {

    override fun onCreate() {
        StubBackend.start()
        super.onCreate()
    }

    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        if (service.component?.className == PlaybackService::class.java.name) {
            val playbackService = Robolectric.buildService(PlaybackService::class.java, service).create().get()
            shadowOf(this).setComponentNameAndServiceForBindService(service.component, playbackService.onBind(service))
        }
        return super.bindService(service, conn, flags)
    }
}
