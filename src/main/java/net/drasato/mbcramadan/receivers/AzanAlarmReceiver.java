/*
 * Responds to its broadcast by enqueueing periodic AzanWorkManager work with a tag for lookup.
 */
package net.drasato.mbcramadan.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import net.drasato.mbcramadan.workers.AzanWorkManager;

public class AzanAlarmReceiver extends BroadcastReceiver {
    public static final int REQUEST_CODE = 12345;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs once per 24-hour period, at some point in the last hour of it because of the
        // one-hour flex.
        PeriodicWorkRequest mPeriodicWorkRequest = new PeriodicWorkRequest.Builder(AzanWorkManager.class, 24, TimeUnit.HOURS, 1, TimeUnit.HOURS)
                .addTag("AZAN_WORKER_TAG").build();
        // REPLACE cancels earlier work under this unique name, so repeated broadcasts keep a
        // single schedule.
        WorkManager.getInstance().enqueueUniquePeriodicWork("AZAN_PERIODIC_WORKER_UNIQUE_NAME", ExistingPeriodicWorkPolicy.REPLACE, mPeriodicWorkRequest);
    }

}
