/*
 * Turns a ChannelType into a channel id scoped to the app's package. On API 26 and up, it
 * registers a matching notification channel with the system before returning that id.
 */
package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

internal class ChannelRegistrar(private val context: Context) : NotificationChannelManager {
  override fun createChannel(channelType: ChannelType): String {

    // For DEFAULT in package com.example, the id is com.example.001_default.
    val channelId = "${context.packageName}.${channelType.channelId}"

    // Channels do not exist below Android O, so the id is returned without registering anything.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return channelId

    NotificationChannel(channelId, context.getString(channelType.nameRes), channelType.importance).run {
      enableLights(channelType.isLightsEnabled)
      enableVibration(channelType.isVibrationEnabled)
      val descriptionRes = channelType.descriptionRes
      if (descriptionRes != -1)
        description = context.getString(descriptionRes)

      val channelPattern = channelType.vibrationPattern
      if (channelPattern != null)
        vibrationPattern = channelPattern

      val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      notificationManager.createNotificationChannel(this)

      return channelId
    }
  }
}
