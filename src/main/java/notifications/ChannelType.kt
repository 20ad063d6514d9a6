/*
 * Lists the notification channels and the settings ChannelRegistrar applies to each. Options left
 * unset default to default importance, no lights, no vibration and no custom pattern.
 */
package notifications

import android.annotation.SuppressLint
import android.app.NotificationManager
import androidx.annotation.StringRes
import com.ralvalor.flow.R

/**
 * The IMPORTANCE constants are API 26 values inlined at compile time, so the lint warning is
 * suppressed.
 */
@SuppressLint("InlinedApi")
internal enum class ChannelType(
    val channelId: String,
    @StringRes
    val nameRes: Int,
    // -1 when the channel has no description
    @StringRes
    val descriptionRes: Int,
    val importance: Int = NotificationManager.IMPORTANCE_DEFAULT,
    val isLightsEnabled: Boolean = false,
    val isVibrationEnabled: Boolean = false,
    val vibrationPattern: LongArray? = null) {

  DEFAULT(
      channelId = "001_default",
      nameRes = R.string.notification_channel__default__name,
      descriptionRes = -1,
      isVibrationEnabled = true),

  /**
   * Low importance means its notifications make no sound.
   */
  PLAYBACK_SERVICE(
      channelId = "100_playback_service",
      nameRes = R.string.notification_channel__playback_service__name,
      descriptionRes = R.string.notification_channel__playback_service__description,
      importance = NotificationManager.IMPORTANCE_LOW)
}
