/*
 * Receives Firebase messages and shows only their notification payload as a local notification on
 * the default channel, with no tap action. Messages without a notification part are ignored.
 */
package net.drasato.mbcramadan.push

import android.app.PendingIntent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlin.random.Random

class PushNotificationsService : FirebaseMessagingService() {
    private var notificationChannelId: String = NotificationUtils.Constants.CHANNEL_ID
    override fun onMessageReceived(remoteMessage: RemoteMessage)
    {
        super.onMessageReceived(remoteMessage)
        showNotification(remoteMessage.notification)
    }

    private fun showNotification(notification: RemoteMessage.Notification?) {
        if (notification != null) {
            notify(notification.title, notification.body, null)
        }
    }

    private fun notify(title: String?, body: String?, pendingIntent: PendingIntent?) {
        val manager = NotificationUtils.getNotificationManager(this)
        val notification = NotificationUtils.createNotification(
            this,
            notificationChannelId,
            title,
            body,
            pendingIntent
        )
        // A random id keeps each notification from replacing an earlier one, unless the same
        // number is drawn twice.
        manager.notify(Random.nextInt(), notification)
    }
}
