/*
 * Stand-in for com.github.eltohamy.materialhijricalendarview.CalendarDay of the Material Hijri
 * calendar view (com.github.eltohamy:materialhijricalendarview, served from no registry here; see
 * MaterialHijriCalendarView): one day, kept as its Gregorian date. getDate() gives that day at
 * local midnight, as the real class does.
 */
package com.github.eltohamy.materialhijricalendarview;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.util.Calendar;
import java.util.Date;

public final class CalendarDay {

    private final int year;
    /** Calendar.MONTH, 0 = January. */
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay from(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    static CalendarDay from(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return from(calendar);
    }

    static CalendarDay from(LocalDate date) {
        return new CalendarDay(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
    }

    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    LocalDate toLocalDate() {
        return LocalDate.of(year, month + 1, day);
    }

    /** The same day in the Umm al-Qura calendar. */
    HijrahDate toHijri() {
        return HijrahDate.from(toLocalDate());
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CalendarDay)) {
            return false;
        }
        CalendarDay that = (CalendarDay) other;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String toString() {
        return "CalendarDay{" + year + "-" + (month + 1) + "-" + day + "}";
    }
}
