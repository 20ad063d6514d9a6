/*
 * Sounds one ringtone through RingtoneManager with the stored Context. It uses the default alarm
 * URI, and falls back to the default notification URI when no alarm default exists.
 */
package ringtone;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Plays the device's default alarm sound (the notification sound where no alarm sound is set).
 */
public final class AlarmRingToneManager implements TimerRingToneManager {

    private final Context context;

    public AlarmRingToneManager(Context context) {
        this.context = context;
    }

    @Override
    public void play() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        // A null ringtone means none could be loaded, so play then does nothing.
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
