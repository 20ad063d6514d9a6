/*
 * Keeps a media session and the player notification in step with playback state that a bound
 * client pushes through the binder. A call to LocalBinder.updatePlayback with a null track
 * deactivates the session and leaves the foreground, removing the notification. With a track,
 * updateSession writes metadata and a playing or paused state into the session, and
 * refreshNotification then rebuilds the notification from that session. refreshNotification reads
 * the playing flag back from the session controller, so updateSession must run first. The
 * foregroundStarted flag, shared by refreshNotification and the binder, records whether a
 * foreground start succeeded, so that later playing updates only re-post the notification.
 */
package com.ralvalor.flow.player

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationManagerCompat
import app.audio.PlayerTrack
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.player_notification.PlayerNotificationBuilder

/**
 * [Service] responsible for displaying as well as creating the player's notification.
 */
class PlaybackService : Service() {

    companion object {
        /**
         * Used for startForeground and for every notify call, so each update replaces the one
         * notification instead of adding another.
         */
        private const val NOTIFICATION_ID = 111
    }

    /**
     * [di.AppComponent]
     */
    private val appComponent = FlowApp.graph

    /**
     * [playback2.PlaybackController]
     */
    private val player by lazy {
        appComponent.playbackController
    }

    /**
     * [queue.MusicQueue]
     */
    private val queue by lazy {
        appComponent.notificationChannelManager
    }

    private val notificationCompat by lazy {
        NotificationManagerCompat.from(this)
    }

    /**
     * True only after startForegroundSafely returned true; set back to false when paused or when
     * the track becomes null, so the next playing update tries startForeground again.
     */
    private var foregroundStarted: Boolean = false

    private val notificationHelper by lazy {
        PlayerNotificationBuilder(
            this,
            player,
            queue,
        )
    }

    /**
     * The same instance is returned from every onBind, and clients cast it to LocalBinder to push
     * state.
     */
    private val binder = LocalBinder()

    private fun createSessionCallback() =
        object : MediaSessionCompat.Callback() {
            override fun onSkipToPrevious() {
                super.onSkipToPrevious()
                player.previous()
            }

            override fun onPlay() {
                super.onPlay()
                player.togglePlayPause()
            }

            override fun onPause() {
                super.onPlay()
                player.togglePlayPause()
            }

            override fun onSkipToNext() {
                super.onSkipToNext()
                player.next()
            }
        }

    private val mediaSession by lazy {
        createMediaSession()
    }

    private fun createMediaSession(): MediaSessionCompat {
        val handler = Handler(Looper.getMainLooper())

        return MediaSessionCompat(this, "playback-service-session").apply {
            // The callbacks are delivered through a main-looper handler, so transport commands
            // reach the player on the main thread.
            setCallback(createSessionCallback(), handler)
        }
    }

    /**
     * Returns whether the service is now in the foreground. On S and later a refused start
     * is recorded to Crashlytics and returned as false instead of crashing, so a later playing
     * update retries.
     */
    private fun startForegroundSafely(notification: Notification): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                startForeground(NOTIFICATION_ID, notification)
                true
            } catch (e: ForegroundServiceStartNotAllowedException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                false
            }
        } else {
            startForeground(NOTIFICATION_ID, notification)
            true
        }
    }

    private fun updateSession(
        playing: Boolean,
        track: PlayerTrack?,
    ) {
        // track?.let leaves the builder empty for a null track; the binder returns before this
        // point in that case, so metadata is always filled here.
        val metadata = MediaMetadataCompat.Builder().apply {
            track?.let {
                // The soundscape name serves as both title and display title.
                putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.soundScape.name)
                putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, track.soundScape.name)
                putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.soundScape.creatorName)
            }
        }

        val state = PlaybackStateCompat.Builder().apply {
            setState(
                /* state =  */
                if (playing) {
                    PlaybackStateCompat.STATE_PLAYING
                } else {
                    PlaybackStateCompat.STATE_PAUSED
                },
                /* position = */ PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN,
                /* playbackSpeed = */ 1F,
            )

            // Previous and next are always offered, plus whichever of pause or play reverses the
            // current state; for example, playing=true gives SKIP_TO_PREVIOUS | SKIP_TO_NEXT |
            // PAUSE.
            setActions(
                /* actions = */ PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    or
                    if (playing) {
                        PlaybackStateCompat.ACTION_PAUSE
                    } else {
                        PlaybackStateCompat.ACTION_PLAY
                    },
            )
        }

        mediaSession.apply {
            // Set on every update, so a session deactivated by a null-track update becomes active
            // again with the next track.
            isActive = true
            setPlaybackState(state.build())
            setMetadata(metadata.build())
        }
    }

    private fun refreshNotification() {
        val notification = notificationHelper.createNotification(mediaSession)
        // Reads back the state that updateSession has just set, instead of taking the flag as a
        // parameter.
        val playing = mediaSession.controller.playbackState.state == PlaybackStateCompat.STATE_PLAYING

        // Stores the outcome: playing and not yet started gives the result of
        // startForegroundSafely, and paused gives false. For example, a refused first start leaves
        // false, and the next playing update retries.
        foregroundStarted = if (playing) {
            if (foregroundStarted) {
                notificationCompat.notify(
                    /* id = */ NOTIFICATION_ID,
                    /* notification = */ notification,
                )

                // Shortcircuit return
                return
            }

            startForegroundSafely(notification)
        } else {
            notificationCompat.notify(NOTIFICATION_ID, notification)

            // false keeps the paused notification posted just above visible after the service
            // leaves the foreground.
            stopForeground(
                /* removeNotification = */false
            )

            false
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // mediaSession is lazy, so this creates a session first if no update ever arrived.
        mediaSession.release()
    }

    inner class LocalBinder : Binder() {

        fun updatePlayback(
            playing: Boolean,
            track: PlayerTrack?,
        ) {
            // A null track ends playback display: the flag is cleared so a later track restarts
            // the foreground.
            if (track == null) {
                foregroundStarted = false
                mediaSession.isActive = false
                // true also removes the notification, unlike the paused path in
                // refreshNotification.
                this@PlaybackService.stopForeground(true)
                return
            }

            updateSession(
                playing = playing,
                track = track,
            )

            refreshNotification()
        }
    }
}
