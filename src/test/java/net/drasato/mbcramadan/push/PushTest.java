/*
 * Checks the push path: starting the app with no device token shows a toast, and
 * PushNotificationsService turns a message with a notification part into one notification on the
 * app's channel, while a data-only message posts nothing.
 */
package net.drasato.mbcramadan.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import net.drasato.mbcramadan.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void noDeviceTokenYetShowsTheToastAndAReceivedMessagePostsItsNotification() {
        AppHost.start();
        // showedToast compares the whole text, so the toast must match exactly.
        assertTrue(ShadowToast.showedToast("device token not received please reopen the app"));

        PushNotificationsService service = Robolectric.setupService(PushNotificationsService.class);
        Bundle payload = new Bundle();
        // The gcm.n.* keys give the RemoteMessage a notification part with this title and body.
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", "إمساكية رمضان");
        payload.putString("gcm.n.body", "تم تحديث مواقيت الصلاة");
        service.onMessageReceived(new RemoteMessage(payload));
        // A data-only message carries no notification and posts nothing.
        service.onMessageReceived(new RemoteMessage.Builder("app@gcm.googleapis.com").addData("k", "v").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // One notification in all shows the data-only message added none.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("إمساكية رمضان", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("تم تحديث مواقيت الصلاة", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NotificationUtils.Constants.CHANNEL_ID, notification.getChannelId());
        // The channel must exist on the manager with default importance.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT,
                manager.getNotificationChannel(NotificationUtils.Constants.CHANNEL_ID).getImportance());
    }
}
