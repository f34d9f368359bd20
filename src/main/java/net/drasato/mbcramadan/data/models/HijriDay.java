/*
 * Builds the Hijri day-of-month and weekday labels for a Calendar once, at construction.
 */
package net.drasato.mbcramadan.data.models;

import java.util.Calendar;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.utils.HijriCalendarDate;

public class HijriDay {

    public String DayInMonth;
    public String DayInWeek;
    public Calendar mCalendar;

    public HijriDay(Calendar calendar) {
        mCalendar = calendar;
        // Reads the Hijri day offset from the application singleton, which must exist before
        // construction.
        int hijriDateDifference = MBCRamadanApplication.getInstance().getHijriDateDifference();
        DayInMonth = HijriCalendarDate.getSimpleDateDay(mCalendar, hijriDateDifference);
        DayInWeek = HijriCalendarDate.getDayInWeek(calendar.get(Calendar.DAY_OF_WEEK));
    }
}
