package net.drasato.mbcramadan.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.AlarmManagerCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import net.drasato.mbcramadan.data.models.DayPrayerTime;
import net.drasato.mbcramadan.data.models.LocationCoordinates;
import net.drasato.mbcramadan.helpers.SharedPrefernceHelper;
import net.drasato.mbcramadan.helpers.Utilities;
import net.drasato.mbcramadan.receivers.AzanAlarmReceiver;
import net.drasato.mbcramadan.receivers.AzanNotificationReceiver;
import net.drasato.mbcramadan.workers.AzanWorkManager;

/**
 * Azan scheduling: the alarm that starts the periodic AzanWorkManager, the one-time worker run,
 * and one alarm per prayer (ids 1 Fajr, 2 Dhuhr, 3 Asr, 4 Maghrib, 5 Isha) that fires
 * AzanNotificationReceiver with the "PRAYER_ID" extra. The prayer id is also the request code, so
 * each prayer has a single alarm that the next scheduling replaces.
 */
public class AzanUtils {

    private static final String AZAN_WORKER_TAG = "AZAN_WORKER_TAG";
    private static final String PRAYER_ID = "PRAYER_ID";

    /**
     * Azan runs only inside Ramadan: the settings show the per-prayer choice and the worker
     * schedules alarms only then.
     */
    public static boolean isValidRamadanInterval() {
        return Utilities.isTodayWithInRamadan();
    }

    /**
     * Sets the alarm for AzanAlarmReceiver, which enqueues the daily AzanWorkManager. It fires at
     * the start of Ramadan, or at once when that is already past, so that the worker (which stops
     * itself outside Ramadan) is running during Ramadan.
     */
    public static void scheduleAzanAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggerAt = Math.max(System.currentTimeMillis(), Utilities.ramadanBegin().getTimeInMillis());
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, getAzanAlarmPendingIntent(context));
    }

    /**
     * Runs AzanWorkManager once now, replacing any pending one-time azan work.
     */
    public static void setAzanOneTimeWorkManagerRequest() {
        OneTimeWorkRequest azanWorkRequest = new OneTimeWorkRequest.Builder(AzanWorkManager.class)
                .addTag(AZAN_WORKER_TAG)
                .build();
        WorkManager.getInstance().enqueueUniqueWork("AZAN_ONE_TIME_WORKER_UNIQUE_NAME", ExistingWorkPolicy.REPLACE, azanWorkRequest);
    }

    /**
     * Cancels the five prayer alarms and the alarm that starts the worker.
     */
    public static void cancelAllAlarms(Context context) {
        for (int prayerId = 1; prayerId <= 5; prayerId++) {
            cancelAlarm(context, prayerId);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getAzanAlarmPendingIntent(context);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * Cancels the one-time and the periodic azan work; both carry AZAN_WORKER_TAG.
     */
    public static void cancelAzanWorkManager() {
        WorkManager.getInstance().cancelAllWorkByTag(AZAN_WORKER_TAG);
    }

    /**
     * Today's prayer times computed on the device for the last saved location, with the school
     * and time-zone adjustment from the settings. The times stay null when no location is saved.
     */
    public static DayPrayerTime getOfflinePrayers(Context context) {
        DayPrayerTime dayPrayerTime = new DayPrayerTime();
        String lastKnownLocationString = SharedPrefernceHelper.getString(context, "LAST_KNOWN_LOCATION");
        if (lastKnownLocationString.isEmpty()) {
            return dayPrayerTime;
        }
        LocationCoordinates location = new Gson().fromJson(lastKnownLocationString, LocationCoordinates.class);

        SharedPreferences prefs = context.getSharedPreferences("Key_prefs", Context.MODE_PRIVATE);
        int school = prefs.getInt("key_school", 3);
        int timeZoneSetting = prefs.getInt("key_time_zone", 0);

        Calendar calendar = Calendar.getInstance();
        // Minutes from the raw zone offset; setting 1 adds an hour and 2 subtracts one.
        double timeZone = calendar.get(Calendar.ZONE_OFFSET) / (60 * 1000);
        if (timeZoneSetting == 1) {
            timeZone += 60.0;
        } else if (timeZoneSetting == 2) {
            timeZone -= 60.0;
        }

        OfflinePrayTimeUtil offlinePrayTimeUtil = new OfflinePrayTimeUtil();
        offlinePrayTimeUtil.setCalcMethod(school + 1);
        // Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha
        ArrayList<String> times = offlinePrayTimeUtil.getPrayerTimes(calendar, location.getLatitude(), location.getLongitude(), timeZone / 60.0);
        if (times != null && times.size() == 7) {
            dayPrayerTime.setFajr(times.get(0));
            dayPrayerTime.setSunrise(times.get(1));
            dayPrayerTime.setDhuhr(times.get(2));
            dayPrayerTime.setAsr(times.get(3));
            dayPrayerTime.setMaghrib(times.get(5));
            dayPrayerTime.setIsha(times.get(6));
        }
        return dayPrayerTime;
    }

    public static void cancelAlarm(Context context, int prayerId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPrayerPendingIntent(context, prayerId);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * Sets the alarm of the prayer at its next "H:mm" time: today when still ahead, otherwise
     * tomorrow, so a worker run after a prayer still schedules that prayer's next azan. A missing
     * or unreadable time sets nothing.
     */
    public static void setNextAlarm(Context context, int prayerId, String time) {
        if (time == null || !time.contains(":")) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        try {
            String[] hourMinute = time.trim().split(":");
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0].trim()));
            calendar.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1].trim()));
        } catch (RuntimeException e) {
            Log.e("AzanUtils", "Invalid prayer time " + time);
            return;
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AlarmManagerCompat.setExact(alarmManager, AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                getPrayerPendingIntent(context, prayerId));
    }

    private static PendingIntent getPrayerPendingIntent(Context context, int prayerId) {
        Intent intent = new Intent(context, AzanNotificationReceiver.class);
        intent.putExtra(PRAYER_ID, prayerId);
        return PendingIntent.getBroadcast(context, prayerId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent getAzanAlarmPendingIntent(Context context) {
        Intent intent = new Intent(context, AzanAlarmReceiver.class);
        return PendingIntent.getBroadcast(context, AzanAlarmReceiver.REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
