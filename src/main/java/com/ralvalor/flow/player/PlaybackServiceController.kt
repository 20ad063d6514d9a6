package com.ralvalor.flow.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.Observer
import app.audio.PlayerTrack
import com.ralvalor.flow.app.FlowApp
import playback2.PlaybackController

/**
 * Simple controller class that handles the binding of the [PlaybackService].
 *
 * @property app [FlowApp]
 * @property flowPlayer [PlaybackController]
 */
class PlaybackServiceController private constructor(
    private val app: FlowApp,
    private val flowPlayer: PlaybackController,
) {

    private var bound = false

    private lateinit var localBinder: PlaybackService.LocalBinder

    private val connection: ServiceConnection = createConnection()

    companion object Factory {
        fun create(
            flowApp: FlowApp,
            flowPlayer: PlaybackController,
        ) = PlaybackServiceController(
            app = flowApp,
            flowPlayer = flowPlayer,
        )
    }

    /**
     * observeForever observers are never removed, so this controller keeps receiving changes for
     * as long as those LiveData objects live.
     */
    init {
        bindService()

        flowPlayer
            .isPlaying()
            .observeForever(createPlayingObserver())

        flowPlayer
            .currentSoundScapeLiveData
            .observeForever(createTrackObserver())

        flowPlayer
            .modeState
            .observeForever(createQueueObserver())
    }

    private fun bindService() {
        // Skip binding once the connection is established.
        if (bound) return

        // bind the playback service, creating it if needed
        val intent = Intent(app, PlaybackService::class.java)
        app.bindService(
            /* service = */ intent,
            /* conn = */ connection,
            /* flags = */ Context.BIND_AUTO_CREATE,
        )
    }

    /**
     * [ServiceConnection] implementation that binds the [PlaybackService].
     *
     * @return [ServiceConnection]
     */
    private fun createConnection(): ServiceConnection {
        return object : ServiceConnection {
            override fun onServiceConnected(
                name: ComponentName?,
                binder: IBinder?,
            ) {
                // Set before syncState, which otherwise would only try to bind again.
                bound = true

                // The cast works only because the service runs in this process and returns its
                // LocalBinder from onBind.
                this@PlaybackServiceController.localBinder = binder as PlaybackService.LocalBinder

                // sync player state
                syncState()
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                // The next state change sees bound false and calls bindService again.
                bound = false
            }
        }
    }

    /**
     * [Observer] implementation to observe the player's current [PlaybackController.PlaybackMode].
     *
     * @return [Observer]
     */
    private fun createQueueObserver(): Observer<PlaybackController.PlaybackMode> {
        // The mode value is not used; any mode change just pushes the latest state to the service.
        return Observer {
            // sync player state
            syncState()
        }
    }

    /**
     * [Observer] implementation to observe the current playback state.
     *
     * @return [Observer]
     */
    private fun createPlayingObserver(): Observer<Boolean> {
        return Observer {
            // sync player state
            syncState()
        }
    }

    /**
     * [Observer] implementation to observe the current track.
     *
     * @return [Observer]
     */
    private fun createTrackObserver(): Observer<PlayerTrack> {
        return Observer {
            // sync player state
            syncState()
        }
    }

    /**
     * Synchronizes the service's local variable values with the player's current state.
     */
    private fun syncState() {
        // if we are not bound right now, connect directly please
        if (!bound) {
            // Changes made while unbound are not queued. onServiceConnected calls syncState, which
            // sends the values current at that moment.
            bindService()
            return
        }

        // get the current isPlaying state
        val playing = flowPlayer.isPlaying().value == true

        // get the current track
        val track = flowPlayer.currentSoundScapeLiveData.value

        // A null track makes the service leave the foreground and deactivate its session.
        localBinder.updatePlayback(
            playing = playing,
            track = track,
        )
    }
}
