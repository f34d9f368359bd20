/*
 * Turns prayer-time data into PrayTime lists and schedules wake-up alarms for them. Lists come
 * from either a JSON object keyed by prayer name or a seven-entry offline list. Other callers then
 * pick the next prayer from such a list, compute hours and minutes until it, and map its prayResId
 * to background, frame and clock drawables. Alarms go through AlarmManager as broadcasts to
 * AlarmReceiver. They share the static alarmsCount, which supplies request codes; cancelAllAlarms
 * cancels codes 0 to 60 and resets the counter, so it should run before a fresh batch of alarms is
 * scheduled.
 */
package net.drasato.mbcramadan.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.DayPrayTime;
import net.drasato.mbcramadan.data.models.News;
import net.drasato.mbcramadan.data.models.PrayTime;
import net.drasato.mbcramadan.data.models.programsData.ResponsePrograms;
import net.drasato.mbcramadan.receivers.AlarmReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceParser {
    /**
     * Month number checked against monthNumber in isMiddleOfRamadanOrHeigher; together with
     * MIDDLE_OF_MONTH it decides when the alternate Fajr, sunrise and Dhuhr backgrounds are used.
     */
    public static final int RAMADAN = 9;
    public static final int MIDDLE_OF_MONTH = 15;
    static Calendar c1 = Calendar.getInstance();
    static Calendar c2 = Calendar.getInstance();
    /**
     * Next PendingIntent request code; setNextAlarm uses it and then increments it, so each alarm
     * gets its own code instead of replacing the last one.
     */
    static int alarmsCount = 0;

    /**
     * Builds five prayers only from a list of exactly seven times: positions 0, 2, 3, 5 and 6
     * become Fajr, Dhuhr, Asr, Maghrib and Isha with matching clock icons, and positions 1 and 4
     * are skipped. Any other size gives an empty list.
     */
    public static ArrayList<PrayTime> parseOfflinePrayTimes(List<String> list, Context context) {
        ArrayList<PrayTime> PrayTimes = new ArrayList<PrayTime>();

        final String PRAY_NAME[] = {"Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"};

        try {
            if (list.size() == 7) {
                int index = 0;
                for (String time : list) {
                    if (index == 0)
                        PrayTimes.add(new PrayTime(PRAY_NAME[0], time, context, R.drawable.ic_clock_fajr));
                    if (index == 2)
                        PrayTimes.add(new PrayTime(PRAY_NAME[1], time, context, R.drawable.ic_clock_dhuhr));
                    if (index == 3)
                        PrayTimes.add(new PrayTime(PRAY_NAME[2], time, context, R.drawable.ic_clock_asr));
                    if (index == 5)
                        PrayTimes.add(new PrayTime(PRAY_NAME[3], time, context, R.drawable.ic_clock_maghrib));
                    if (index == 6)
                        PrayTimes.add(new PrayTime(PRAY_NAME[4], time, context, R.drawable.ic_clock_isha));


                    index++;
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return PrayTimes;
    }

    /**
     * Reads each of the five names as a key in the JSON response. A missing or bad key skips only
     * that prayer and reports it to analytics, so the result can hold fewer than five entries;
     * unparsable JSON gives an empty list.
     */
    public static ArrayList<PrayTime> getPrayTimes(String response, Context context) {
        ArrayList<PrayTime> PrayTimes = new ArrayList<PrayTime>();

        try {
            JSONObject jObject = new JSONObject(response);

            final String PRAY_NAME[] = {"Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"};

            for (int i = 0; i < PRAY_NAME.length; i++) {
                try {
                    PrayTime prayTime = new PrayTime(PRAY_NAME[i], jObject.getString(PRAY_NAME[i]), context);
                    prayTime.setClockDrawable(getPrayClockResIds(prayTime));
                    PrayTimes.add(prayTime);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    MBCRamadanApplication.getInstance().sendErrorToAnalytics("getPrayTimes-Parse OfflinePrayTimeUtil", "ServiceParser");
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            MBCRamadanApplication.getInstance().sendErrorToAnalytics("getPrayTimes", "ServiceParser");
        }

        return PrayTimes;
    }

    /**
     * Returns the first prayer whose time is strictly later than hours:minutes, so the list must
     * be in day order; a prayer at exactly the current minute counts as passed.
     */
    public static PrayTime getNextPrayer(List<PrayTime> prayTimes, int hours, int minutes) {
        for (PrayTime s : prayTimes) {
            if (isAfterCurrent(hours, minutes, s.hours24, s.minutesInt))
                return s;
        }

        // After the last prayer of the day this wraps to the first entry, taken as tomorrow's
        // first prayer; an empty list makes get(0) throw IndexOutOfBoundsException.
        return prayTimes.get(0);
    }

    /**
     * Returns a two-element array whose second value is always 0. For Fajr/Imsaak, sunrise and
     * Dhuhr the drawable switches once isMiddleOfRamadanOrHeigher holds; other known prayers have
     * a fixed image, and unknown ids return null, so callers must check for null.
     */
    public static int[] getPrayBackgroundResIds(PrayTime prayTime, int ramadanDay, int monthNumber) {
        switch (prayTime.prayResId) {
            case R.string.fajr:
            case R.string.imsaak: {
                if (isMiddleOfRamadanOrHeigher(ramadanDay, monthNumber)) {
                    return new int[]{R.drawable.fajr, 0};
                }

                return new int[]{R.drawable.p_fagr, 0};
            }
            case R.string.sunrise: {
                if (isMiddleOfRamadanOrHeigher(ramadanDay, monthNumber))
                    return new int[]{R.drawable.fajr, 0};

                return new int[]{R.drawable.p_shrook, 0};
            }
            case R.string.duhr: {
                if (isMiddleOfRamadanOrHeigher(ramadanDay, monthNumber))
                    return new int[]{R.drawable.dohr, 0};
                return new int[]{R.drawable.p_dohr, 0};
            }
            case R.string.asr:
                return new int[]{R.drawable.p_3aser, 0};
            case R.string.magrib:
                return new int[]{R.drawable.p_3_roob, 0};
            case R.string.isha:
                return new int[]{R.drawable.p_3asha, 0};
            default:
                return null;
        }
    }

    /**
     * Same prayer-to-image mapping as the background method but without the mid-Ramadan switch;
     * unknown ids give 0.
     */
    public static int getPrayBackgroundFrameResIds(PrayTime prayTime) {
        switch (prayTime.prayResId) {
            case R.string.fajr:
            case R.string.imsaak: {
                return R.drawable.frame_fagr;
            }
            case R.string.sunrise:
                return R.drawable.frame_shrook;
            case R.string.duhr: {
                return R.drawable.frame_dohr;
            }
            case R.string.asr:
                return R.drawable.frame_3aser;
            case R.string.magrib:
                return R.drawable.frame_3_roob;
            case R.string.isha:
                return R.drawable.frame_3asha;
            default:
                return 0;
        }
    }

    /**
     * Used by getPrayTimes to attach a clock icon; unknown ids give 0.
     */
    public static int getPrayClockResIds(PrayTime prayTime) {
        switch (prayTime.prayResId) {
            case R.string.fajr:
            case R.string.imsaak:
                return R.drawable.ic_clock_fajr;
            case R.string.sunrise:
                // Sunrise reuses the Fajr clock icon.
                return R.drawable.ic_clock_fajr;
            case R.string.duhr:
                return R.drawable.ic_clock_dhuhr;
            case R.string.asr:
                return R.drawable.ic_clock_asr;
            case R.string.magrib:
                return R.drawable.ic_clock_maghrib;
            case R.string.isha:
                return R.drawable.ic_clock_isha;
            default:
                return 0;
        }
    }

    public static int[] getRemainingTime(PrayTime prayTime, int hours, int minutes) {
        return getRemainingTime(prayTime, hours, minutes, true);
    }

    /**
     * Works in minutes since midnight. For a prayer earlier than now, getNext adds a day,
     * otherwise the result is {0, 0}. Example: prayer 04:30 (270) and now 22:15 (1335) gives 270 +
     * 1440 = 1710, diff 375, result {6, 15}; equal times give {0, 0}.
     */
    public static int[] getRemainingTime(PrayTime prayTime, int hours, int minutes, boolean getNext) {
        int prayMinutes = prayTime.hours24 * 60 + prayTime.minutesInt;
        int currentMinutes = hours * 60 + minutes;

        if (prayMinutes < currentMinutes) {// Going for next day
            if (getNext) {
                prayMinutes = (60 * 24) + prayMinutes;
            } else
                return new int[]{0, 0};
        }

        int diff = prayMinutes - currentMinutes;

        int hr = diff / 60;
        int min = diff % 60;

        return new int[]{hr, min};
    }

    /**
     * Forwards the prepared calendar to setNextAlarm without changing it.
     */
    private static void SetAlarmForDay(int prayIndex, Integer prayResId, Context context, Calendar calendar) {
        setNextAlarm(calendar, prayIndex, prayResId, context);

    }

    /**
     * Starts from the current moment and replaces only the hour and minute, so the date stays
     * today and seconds and milliseconds keep their current values.
     */
    public static void setNextAlarmForToday(int hourOfDay, int minute, int prayIndex, int prayResId, Context context) {

        Calendar currentTime = Calendar.getInstance();
        currentTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        currentTime.set(Calendar.MINUTE, minute);

        setNextAlarm(currentTime, prayIndex, prayResId, context);
    }

    /**
     * This method is used to set the next pray alarm
     */

    public static void setNextAlarm(Calendar calendar, int prayIndex, int prayResId, Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra("salat", prayResId);
        // FLAG_UPDATE_CURRENT with request code alarmsCount means a reused code would replace an
        // earlier alarm's extras rather than add a new one; the "salat" extra tells AlarmReceiver
        // which prayer fired.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmsCount, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Date sd = calendar.getTime();

        alarmsCount++;

        // RTC_WAKEUP takes wall-clock time and wakes the device when the alarm is due.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        Log.e("Datetwenty", "" + sd.toString() + " --" + prayResId);


    }

    /**
     * Schedules alarms for every day in prayTimes using the given month and year. Only Fajr and
     * Maghrib entries get alarms, and only when their time is not in the past and falls within
     * startCal to endCal inclusive.
     */
    public static void setAlarmsForMonth(List<DayPrayTime> prayTimes, final int hourOfDay, final int minute, int month, int year, Context context, Calendar startCal, Calendar endCal) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        int prayIndex;
        for (int i = 0; i < prayTimes.size(); i++) {
            for (PrayTime prayTime : prayTimes.get(i).PrayTimes) {
                Integer prayResId = prayTime.prayResId;
                if (prayResId != R.string.fajr && prayResId != R.string.magrib)
                    continue;
                prayIndex = -1;
                if (prayResId == R.string.fajr)
                    prayIndex = 0;
                else if (prayResId == R.string.duhr)
                    prayIndex = 1;
                else if (prayResId == R.string.asr)
                    prayIndex = 2;
                else if (prayResId == R.string.magrib)
                    prayIndex = 3;
                else if (prayResId == R.string.isha)
                    prayIndex = 4;


                // Starts from the current moment, so seconds and milliseconds carry over; month
                // goes straight into Calendar.MONTH, which counts from 0.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, prayTime.hours24);
                calendar.set(Calendar.MINUTE, prayTime.minutesInt);
                calendar.set(Calendar.DAY_OF_MONTH, prayTimes.get(i).DayNumber);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.YEAR, year);

                Calendar now = Calendar.getInstance();
                if (now.getTimeInMillis() <= calendar.getTimeInMillis() && calendar.getTimeInMillis() >= startCal.getTimeInMillis() && calendar.getTimeInMillis() <= endCal.getTimeInMillis()) {
                    SetAlarmForDay(prayIndex, prayResId, context, calendar);
                }
            }

        }
    }

    /**
     * Cancels request codes 0 through 60 inclusive, 61 codes in all, then resets alarmsCount so
     * the next setNextAlarm starts again at 0. A failure on one code is logged and the loop goes
     * on.
     */
    public static void cancelAllAlarms(Context c) {

        AlarmManager alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i <= 60; i++) {
            try {
                cancelAlarm(c, alarmManager, i);
            } catch (Exception ex) {
                Log.e("Service parser", "Couldn't cancel alarm, probably no ID - " + ex.getMessage());
                MBCRamadanApplication.getInstance().sendErrorToAnalytics("cancelAllAlarms", "ServiceParser");
            }
        }
        alarmsCount = 0;

    }

    /**
     * Rebuilds an intent for AlarmReceiver with the given request code; PendingIntent matching
     * ignores extras, so this matches the alarm setNextAlarm made with that code whatever prayer
     * it carried.
     */
    public static void cancelAlarm(Context c, AlarmManager am, int id) {

        Intent alarmIntent = new Intent(c, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(c, id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (pendingIntent != null)
            am.cancel(pendingIntent);
        pendingIntent.cancel();

    }


    /**
     * Maps the programs JSON with Gson; a parse failure is logged and reported, and null is
     * returned.
     */
    public static ResponsePrograms ParseChannelGrid(String resp) {
        ResponsePrograms responce = null;
        Gson gson = new Gson();
        try {
            responce = gson.fromJson(resp, ResponsePrograms.class);
        } catch (Exception ex) {
            Log.e("Parse grid error", ex.getMessage());
            MBCRamadanApplication.getInstance().sendErrorToAnalytics("ParseChannelGrid", "ServiceParser");
        }
        return responce;
    }

    /**
     * Same Gson mapping for News, returning null on failure without logging.
     */
    public static News GetNewsFromJson(String json) {
        Gson gson = new Gson();
        News news = null;
        try {
            news = gson.fromJson(json, News.class);
        } catch (Exception ex) {
            MBCRamadanApplication.getInstance().sendErrorToAnalytics("GetNewsFromJson", "ServiceParser");
        }
        return news;
    }

    /**
     * True when hrs:min is strictly earlier than hrs2:min2, e.g. 10:05 (605) against 10:30 (630)
     * is true; equal times give false.
     */
    public static boolean isAfterCurrent(int hrs, int min, int hrs2, int min2) {
        return ((hrs * 60) + min) < ((hrs2 * 60) + min2);
    }

    /**
     * True when hrs:min is strictly later than hrs2:min2; equal times give false here too.
     */
    public static boolean isBeforeCurrent(int hrs, int min, int hrs2, int min2) {
        return ((hrs * 60) + min) > ((hrs2 * 60) + min2);
    }

    /**
     * Both conditions must hold: day 20 of month 9 is true, day 20 of month 8 or day 14 of month 9
     * is false.
     */
    private static boolean isMiddleOfRamadanOrHeigher(int ramadanDay, int monthNumber) {
        return (ramadanDay >= MIDDLE_OF_MONTH && monthNumber >= RAMADAN);
    }
}
