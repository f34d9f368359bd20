/*
 * Posts a prayer notification and plays a bundled sound when its broadcast arrives, then stops the
 * sound when the notification is dismissed. onReceive stores the "salat" extra in a field, and
 * showNotification picks the body text from it. showNotification also posts the notification with
 * a delete intent and registers the inner receiver on the application context for that delete
 * action. The media player field links the two parts: showNotification creates and starts it, and
 * the inner receiver stops and releases it, then unregisters itself.
 */
package net.drasato.mbcramadan.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.R;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Serves as both the PendingIntent request code and the notification ID, so each new alarm
     * replaces the previous notification instead of adding another.
     */
    private static final int NOTIFICATION_REQUEST_CODE_AND_ID = 10;
    private static final String NOTIFICATION_DELETED_ACTION = "NOTIFICATION_DELETED";
    int prayerID = -1;
    private MediaPlayer mediaPlayer;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Is -1 when the extra is absent, and that value gets the sunset text below.
        prayerID = intent.getIntExtra("salat", -1);
        Log.e("extra", Integer.toString(prayerID));
        showNotification(context);
    }

    private void showNotification(Context context) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = context.getString(R.string.app_name);
            // Channels exist only on API 26 and later, where a notification without a channel is
            // not shown; older versions ignore the channel ID given to the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);

            String body = "";
            Log.e("prayerid", Integer.toString(prayerID));

            // The extra is compared with the resource ID of the fajr string, so a sender must put
            // R.string.fajr itself in "salat" to get the fajr text; any other value, including -1,
            // gets the sunset text.
            if (prayerID == R.string.fajr) {
                body = context.getString(R.string.fajr_time_is_now);
            } else {
                body = context.getString(R.string.prayer_sunset_notification_sensodyne);
            }

            notificationBuilder.setSmallIcon(R.drawable.logo)
                    .setContentTitle(context.getString(R.string.app_name));

            notificationBuilder.setAutoCancel(true);

            notificationBuilder.setContentText(body);
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_REQUEST_CODE_AND_ID, new Intent(NOTIFICATION_DELETED_ACTION), 0);

            notificationBuilder.setDeleteIntent(deletePendingIntent);
            // Registered on the application context because a manifest receiver's own context
            // cannot register receivers during onReceive.
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(NOTIFICATION_DELETED_ACTION));
            mNotificationManager.notify(NOTIFICATION_REQUEST_CODE_AND_ID, notificationBuilder.build());



            // MediaPlayer.create returns null when it fails; start then throws and the catch
            // reports the error.
            mediaPlayer = MediaPlayer.create(context, R.raw.prayer_1);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            MBCRamadanApplication.getInstance().sendErrorToAnalytics("showNotification", "AlarmReceiver");
        }
    }

    // Stops and releases the sound when the notification is dismissed
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                // Unregistering after the first delete keeps one registration per posted
                // notification; the next showNotification registers again.
                context.getApplicationContext().unregisterReceiver(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
