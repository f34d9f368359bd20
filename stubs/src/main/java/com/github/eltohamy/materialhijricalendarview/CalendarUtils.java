/*
 * Stand-in for com.github.eltohamy.materialhijricalendarview.CalendarUtils of the Material Hijri
 * calendar view, which no registry here serves (see MaterialHijriCalendarView). Only isToday, which
 * the app's day strip calls (the published library has no such method).
 */
package com.github.eltohamy.materialhijricalendarview;

import java.util.Calendar;
import java.util.Date;

public final class CalendarUtils {

    private CalendarUtils() {
    }

    /** Whether the date falls on today's date in the device's time zone; the time of day is ignored. */
    public static boolean isToday(Date date) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        return today.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}
