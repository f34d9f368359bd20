package net.drasato.mbcramadan.utils;

import android.content.Context;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Calendar;
import java.util.Locale;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.R;

/**
 * Hijri (Umm al-Qura) dates of Gregorian days. Every method takes a day offset: the Gregorian
 * date is first moved by that many days and then converted, which is how the app applies the
 * user's Hijri adjustment (MBCRamadanApplication.getHijriDateDifference()). Numbers are in
 * English digits. Month and weekday names come from R.array.months and R.array.days_of_week.
 */
public class HijriCalendarDate {

    private static Context sContext;

    /**
     * Optional: without it the application context is used.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static Context getContext() {
        if (sContext == null) {
            sContext = MBCRamadanApplication.getInstance();
        }
        return sContext;
    }

    private static HijrahDate toHijri(Calendar calendar, int dayOffset) {
        Calendar shifted = (Calendar) calendar.clone();
        shifted.add(Calendar.DATE, dayOffset);
        return HijrahDate.from(LocalDate.of(shifted.get(Calendar.YEAR), shifted.get(Calendar.MONTH) + 1,
                shifted.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Day of the Hijri month, e.g. "15".
     */
    public static String getSimpleDateDay(Calendar calendar, int dayOffset) {
        return String.valueOf(toHijri(calendar, dayOffset).get(ChronoField.DAY_OF_MONTH));
    }

    /**
     * Name of the Hijri month: the entry of R.array.months at the month's number (1 Muharram ...
     * 9 Ramadan ... 12 Dhu al-Hijjah).
     */
    public static String getSimpleDateMonth(Calendar calendar, int dayOffset) {
        return getMonthName(toHijri(calendar, dayOffset).get(ChronoField.MONTH_OF_YEAR));
    }

    private static String getMonthName(int hijriMonth) {
        return getContext().getResources().getStringArray(R.array.months)[hijriMonth];
    }

    /**
     * @param dayOfWeek Calendar.DAY_OF_WEEK, 1 Sunday ... 7 Saturday
     */
    public static String getDayInWeek(int dayOfWeek) {
        return getContext().getResources().getStringArray(R.array.days_of_week)[dayOfWeek - 1];
    }

    /**
     * Full Hijri date, e.g. "15 رمضان 1445 هـ".
     */
    public static String getSimpleDate(Calendar calendar, int dayOffset) {
        HijrahDate hijrahDate = toHijri(calendar, dayOffset);
        return String.format(Locale.ENGLISH, getContext().getString(R.string.hijri_date_format),
                hijrahDate.get(ChronoField.DAY_OF_MONTH),
                getMonthName(hijrahDate.get(ChronoField.MONTH_OF_YEAR)),
                hijrahDate.get(ChronoField.YEAR));
    }
}
