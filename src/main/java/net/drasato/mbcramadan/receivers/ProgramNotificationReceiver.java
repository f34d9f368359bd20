/*
 * Shows a reminder that a subscribed program is starting, using the program ID, name and channel
 * carried as extras under the public key constants. onReceive copies the extras into fields and
 * continues only when an ID is present. showNotification first removes that program from the
 * subscriptions saved as JSON in shared preferences. It then builds a notification that opens the
 * splash screen when tapped and plays the default notification sound.
 */
package net.drasato.mbcramadan.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import net.drasato.mbcramadan.ActivitySplash;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.SavedProgramsForSubscribe;
import net.drasato.mbcramadan.helpers.ProgramLocalNotificationHelper;
import net.drasato.mbcramadan.helpers.SharedPrefernceHelper;

public class ProgramNotificationReceiver extends BroadcastReceiver {
    /**
     * The sender must put its extras under these keys for onReceive to find them.
     */
    public static final String PROGRAM_NAME = "PROGRAM_NAME";
    public static final String PROGRAM_ID = "PROGRAM_ID";
    public static final String CHANNEL_NAME = "CHANNEL_NAME";
    private int programId;
    private String programName;
    private String channelName;

    @Override
    public void onReceive(Context context, Intent intent) {
        programId = intent.getIntExtra(PROGRAM_ID, -1);
        programName = intent.getStringExtra(PROGRAM_NAME);
        channelName = intent.getStringExtra(CHANNEL_NAME);
        // An ID of -1 means the extra was missing; such broadcasts are dropped before any saved
        // data is touched.
        if (programId != -1) {
            showNotification(context);
        }
    }

    private void showNotification(Context context) {
        try {
            Intent resultIntent = new Intent(context, ActivitySplash.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with flags 0 gives every program notification the same click
            // PendingIntent, which carries no extras.
            PendingIntent clickIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);

            // The program has fired, so drop it from the saved subscriptions
            SavedProgramsForSubscribe savedProgramsForSubscribe = new Gson().fromJson(SharedPrefernceHelper.getString(context, "SAVED_PROGRAMS_FOR_SUBSCRIBE"), SavedProgramsForSubscribe.class);
            // Runs before the notification is built, so the subscription is removed even if a
            // later step in this try fails.
            ProgramLocalNotificationHelper.deleteProgramByRequestCode(context, savedProgramsForSubscribe, programId);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = context.getString(R.string.app_name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);

            // For example, name "News" and channel "One" give "News <programNotification text>
            // One"; a missing extra appears as "null" in the text.
            String body = String.format("%s %s %s", programName, context.getString(R.string.programNotification), channelName);

            notificationBuilder.setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(context.getString(R.string.app_name));

            // Sets the accent color shown behind the small icon.
            notificationBuilder.setColor(ContextCompat.getColor(context, R.color.color_notification_icon_background));
            notificationBuilder.setContentText(body);

            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));

            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(clickIntent);

            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // On API 26 and later the channel's sound is used and this setting is ignored.
            notificationBuilder.setSound(notification);
            // Because the program ID is the notification ID, reminders for different programs
            // appear side by side, while a repeat reminder for the same program replaces the
            // earlier one.
            mNotificationManager.notify(programId, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
