/*
 * Builds system notifications. getNotificationManager fetches the notification service and, on
 * Android O and above, first registers a channel. createNotification assembles an auto-cancelling
 * notification for a given channel id, with a big-text body, default sound, vibration and lights,
 * and an icon with an accent colour. Get the manager before posting so that the channel exists.
 * The deviceToken getter reads the current Firebase instance-ID token.
 */
package net.drasato.mbcramadan.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.iid.FirebaseInstanceId
import net.drasato.mbcramadan.R

object NotificationUtils {
  fun getNotificationManager(
      context: Context,
      notificationChannelId: String = Constants.CHANNEL_ID,
      channelName: String = Constants.CHANNEL_NAME,
      channelDescription: String = ""
  ): NotificationManager {
    val manager =
      context.getSystemService(androidx.appcompat.app.AppCompatActivity.NOTIFICATION_SERVICE) as NotificationManager
    // Channels exist only from API 26. Registering an existing channel id again is allowed and
    // updates its name and description, so this can run on every call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      manager.createNotificationChannel(
          createChannel(
              notificationChannelId,
              channelName,
              channelDescription
          )
      )
    }
    return manager
  }

  fun createNotification(
      context: Context,
      notificationChannelId: String,
      title: String?,
      body: String?,
      pendingIntent: PendingIntent?
  ): Notification {
    val builder = NotificationCompat.Builder(context, notificationChannelId)
    builder.setAutoCancel(true)
        .setDefaults(Notification.DEFAULT_ALL)
        .setWhen(System.currentTimeMillis())
        .setContentText(body)
        .setStyle(NotificationCompat.BigTextStyle().bigText(body))
        .setContentIntent(pendingIntent)
        .setContentTitle(title)
    builder.setSmallIcon(R.drawable.notification_icon)
    builder.color = ContextCompat.getColor(context, R.color.color_notification_icon_background)
    return builder.build()
  }

  private fun createChannel(
      notificationChannelId: String,
      name: String,
      channelDescription: String
  ): NotificationChannel {
    val importance = NotificationManager.IMPORTANCE_DEFAULT
    val notificationChannel = NotificationChannel(notificationChannelId, name, importance)
    notificationChannel.description = channelDescription
    notificationChannel.enableLights(true)
    notificationChannel.lightColor = Color.BLUE
    // Durations are in milliseconds and alternate off and on, starting with a 0 ms wait.
    notificationChannel.vibrationPattern = longArrayOf(0, 500, 1000, 2000)
    return notificationChannel
  }

  object Constants {
    const val CHANNEL_ID = "MBC_CHANEL_ID"

    const val CHANNEL_NAME = "MBC_CHANEL"
  }

  @JvmStatic
  val deviceToken: String?
    get() = FirebaseInstanceId.getInstance().token
}
