/*
 * Posts a prayer-time notification for the prayer number in the PRAYER_ID extra and plays the
 * user's chosen azan sound, stopping it when the notification is dismissed. onReceive ignores
 * broadcasts that lack the extra. showNotification maps the numbers 1 to 5 to messages and posts
 * the notification with a delete intent. It also registers the inner receiver for that delete
 * action. The media player field links the two parts: it is created and started after posting, and
 * the inner receiver stops and releases it and unregisters when the delete broadcast arrives.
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
import net.drasato.mbcramadan.helpers.SharedPrefernceHelper;

public class AzanNotificationReceiver extends BroadcastReceiver {
    /**
     * AlarmReceiver uses the same ID and action, so a notification from either class replaces the
     * other's, and a delete broadcast reaches every receiver registered for the action.
     */
    private static final int NOTIFICATION_REQUEST_CODE_AND_ID = 10;
    private static final String NOTIFICATION_DELETED_ACTION = "NOTIFICATION_DELETED";
    private MediaPlayer mediaPlayer;

    @Override
    public void onReceive(Context context, Intent intent) {
        int prayerID = intent.getIntExtra("PRAYER_ID", -1);
        Log.e("extra", Integer.toString(prayerID));
        if (prayerID != -1) {
            showNotification(context, prayerID);
        }
    }

    private void showNotification(Context context, int prayerId) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = context.getString(R.string.app_name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);

            String body = "";
            // A number outside 1 to 5 leaves the body empty, and the notification is still posted
            // with only the title.
            switch (prayerId) {
                case 1:
                    body = context.getString(R.string.fajr_time_is_now);
                    break;
                case 2:
                    body = context.getString(R.string.dhuhr_time_is_now);
                    break;
                case 3:
                    body = context.getString(R.string.asr_time_is_now);
                    break;
                case 4:
                    body = context.getString(R.string.prayer_sunset_notification_sensodyne);
                    break;
                case 5:
                    body = context.getString(R.string.isha_time_is_now);
                    break;
            }

            notificationBuilder.setSmallIcon(R.drawable.logo)
                    .setContentTitle(context.getString(R.string.app_name));

            notificationBuilder.setAutoCancel(true);

            notificationBuilder.setContentText(body);
            // BigTextStyle lets a long message expand instead of being cut to one line.
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_REQUEST_CODE_AND_ID, new Intent(NOTIFICATION_DELETED_ACTION), 0);

            notificationBuilder.setDeleteIntent(deletePendingIntent);
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(NOTIFICATION_DELETED_ACTION));
            // The stored value is used directly as a raw resource ID; -1 means nothing was chosen,
            // so playback falls back to prayer_1.
            int currentAudio = SharedPrefernceHelper.getInt(context, "SELECTED_AZAN_SOUND_ID", -1);
            mNotificationManager.notify(NOTIFICATION_REQUEST_CODE_AND_ID, notificationBuilder.build());
            mediaPlayer = MediaPlayer.create(context, currentAudio == -1 ? R.raw.prayer_1 : currentAudio);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            MBCRamadanApplication.getInstance().sendErrorToAnalytics("showNotification", "AlarmReceiver");
        }
    }

    // Stops and releases the azan sound when the notification is dismissed
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // Is null when MediaPlayer.create failed, in which case there is no sound to stop.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                context.getApplicationContext().unregisterReceiver(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
