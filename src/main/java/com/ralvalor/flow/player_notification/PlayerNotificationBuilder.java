/*
 * Builds the ongoing media-style notification for playback. It asks NotificationChannelManager for
 * the playback channel, then reads the current soundscape and playing state from
 * PlaybackController. It adds previous, play or pause, and next actions whose intents come from
 * PlaybackReceiver, and tapping the notification opens HomeActivity. createNotification must only
 * be called while a soundscape is set and the playing state holds a value, because both are read
 * without a fallback.
 */
package com.ralvalor.flow.player_notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;

import kotlin.jvm.internal.Intrinsics;

import com.ralvalor.flow.R;
import com.ralvalor.flow.home.HomeActivity;

import playback2.PlaybackController;

import notifications.ChannelType;
import notifications.NotificationChannelManager;

import app.audio.PlayerTrack;

public final class PlayerNotificationBuilder {
    private final Context context;
    private final PlaybackController flowPlayer;
    private final NotificationChannelManager notificationChannelManager;


    public PlayerNotificationBuilder(Context context, PlaybackController flowPlayer, NotificationChannelManager notificationChannelManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(flowPlayer, "flowPlayer");
        Intrinsics.checkNotNullParameter(notificationChannelManager, "notificationChannelManager");
        this.context = context;
        this.flowPlayer = flowPlayer;
        this.notificationChannelManager = notificationChannelManager;
    }


    // region Private

    private final PendingIntent createContentIntent() {
        // Plain intent for HomeActivity with no extras.
        Intent intent = new Intent(this.context, HomeActivity.class);

        // From Android 12 (API level S) a PendingIntent must state its mutability, so
        // FLAG_IMMUTABLE is set there; older versions get no flags. Request code 0 is used on
        // every call.
        PendingIntent contentIntent = PendingIntent.getActivity(
                this.context,
                0,
                intent,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? 0 : PendingIntent.FLAG_IMMUTABLE
        );
        Intrinsics.checkNotNullExpressionValue(contentIntent, "getActivity(\n           \u2026MMUTABLE else 0\n        )");

        return contentIntent;
    }

    private final String getString(int resId) {
        String string = this.context.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(resId)");

        return string;
    }

    // endregion


    // region Public API

    public final Notification createNotification(MediaSessionCompat mediaSessionCompat) {
        Intrinsics.checkNotNullParameter(mediaSessionCompat, "mediaSessionCompat");

        // The channel is requested on every build, and the returned id ties the notification to
        // it.
        String channelId = this.notificationChannelManager.createChannel(ChannelType.PLAYBACK_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, channelId)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.player_notification_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.player_notification_big_icon))
                .setContentTitle(getString(R.string.notification__player__title));

        PlayerTrack nullableTrack = (PlayerTrack) this.flowPlayer.getCurrentSoundScapeLiveData().getValue();
        // Throws when no soundscape is current, so the content text can always show its name.
        Intrinsics.checkNotNull(nullableTrack);
        NotificationCompat.Builder notificationBuilder = builder.setContentText(nullableTrack.getSoundScape().getName())
                .setOngoing(true)
                .setContentIntent(createContentIntent());
        Intrinsics.checkNotNullExpressionValue(notificationBuilder, "Builder(context, channel\u2026ificationContentIntent())");

        // Unboxing throws a NullPointerException if the playing state holds no value yet.
        boolean isPlaying = (Boolean) this.flowPlayer.isPlaying().getValue();

        // The middle button mirrors the state: while playing it shows pause and sends the pause
        // intent, otherwise it shows play and sends the play intent.
        int playIcon = isPlaying ? R.drawable.player_ic_notification_pause : R.drawable.player_ic_notification_play;
        String playLabel = getString((isPlaying) ? R.string.notification__player__action_pause : R.string.notification__player__action_play);

        PendingIntent playAction = isPlaying
                ? PlaybackReceiver.Companion.createPauseIntent(this.context)
                : PlaybackReceiver.Companion.createPlayIntent(this.context);

        int prevIcon = R.drawable.player_ic_notification_prev;
        String prevLabel = getString(R.string.notification__player__action_prev);
        PendingIntent prevAction = PlaybackReceiver.Companion.createPrevIntent(this.context);

        int nextIcon = R.drawable.player_ic_notification_next;
        String nextLabel = getString(R.string.notification__player__action_next);
        PendingIntent nextAction = PlaybackReceiver.Companion.createNextIntent(this.context);

        // Actions are added as previous, play or pause, then next, which gives them indexes 0, 1
        // and 2; all three indexes are passed to setShowActionsInCompactView, so the collapsed
        // notification shows every button.
        notificationBuilder.addAction(prevIcon, prevLabel, prevAction)
                .addAction(playIcon, playLabel, playAction)
                .addAction(nextIcon, nextLabel, nextAction)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1, 2)
                        .setMediaSession(mediaSessionCompat.getSessionToken()));

        // Each call builds a new Notification from the state read above, so a later change in
        // playing state or soundscape needs a fresh build to appear.
        Notification notification = notificationBuilder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "notificationBuilder.build()");

        return notification;
    }

    // endregion
}
