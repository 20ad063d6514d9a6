/*
 * Turns notification button presses into player commands. The companion factory methods build
 * broadcast PendingIntents aimed explicitly at this receiver, each with its own action string and
 * request code. onReceive matches that action and calls the sound player taken from the app graph.
 * Intents whose action is null or not one of the four are ignored.
 */
package com.ralvalor.flow.player_notification

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.ralvalor.flow.app.FlowApp

class PlaybackReceiver : BroadcastReceiver() {

    companion object {
        private const val NEXT_ACTION = "next-action"

        private const val PREV_ACTION = "prev-action"

        private const val PLAY_ACTION = "play-action"

        private const val PAUSE_ACTION = "pause-action"

        /**
         * The explicit component makes the broadcast reach only this receiver. Distinct actions
         * and request codes keep the four PendingIntents as separate entries instead of one being
         * reused for another button.
         */
        private fun createPendingIntent(
            context: Context,
            requestCode: Int,
            action: String,
        ): PendingIntent {
            val intent = Intent(context, PlaybackReceiver::class.java).apply {
                this.action = action
            }

            // On S and later, an app targeting S must pass a mutability flag here or getBroadcast
            // throws; 0 keeps the default on older versions.
            return PendingIntent.getBroadcast(
                /* context = */ context,
                /* requestCode = */ requestCode,
                /* intent = */ intent,
                /* flags = */ if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // On Android S and later: make the intent immutable
                    PendingIntent.FLAG_IMMUTABLE
                } else {
                    // For Android R and earlier: no flags needed
                    0
                },
            )
        }

        /**
         * Each factory pairs a fixed request code with its action; for example, next uses 500 with
         * NEXT_ACTION.
         */
        fun createNextIntent(
            context: Context,
        ): PendingIntent {
            return createPendingIntent(
                context = context,
                requestCode = 500,
                action = NEXT_ACTION,
            )
        }

        fun createPauseIntent(
            context: Context,
        ): PendingIntent {
            return createPendingIntent(
                context = context,
                requestCode = 100,
                action = PAUSE_ACTION,
            )
        }

        fun createPlayIntent(
            context: Context,
        ): PendingIntent {
            return createPendingIntent(
                context = context,
                requestCode = 200,
                action = PLAY_ACTION,
            )
        }

        fun createPrevIntent(
            context: Context,
        ): PendingIntent {
            return createPendingIntent(
                context = context,
                requestCode = 400,
                action = PREV_ACTION,
            )
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent carries no action to dispatch, so nothing happens.
        if (intent == null) return

        intent.action?.let { action ->
            val player = FlowApp.graph.soundPlayer

            // The when has no else branch, so unknown action strings fall through without effect.
            when (action) {
                // Advances the sound player to its next item.
                NEXT_ACTION -> {
                    player.next()
                }

                PREV_ACTION -> {
                    player.release()
                }

                PLAY_ACTION -> {
                    player.dispose()
                }

                // Pauses the sound player directly, unlike the media-session callbacks in
                // PlaybackService, which toggle.
                PAUSE_ACTION -> {
                    player.pause()
                }
            }
        }
    }

}
