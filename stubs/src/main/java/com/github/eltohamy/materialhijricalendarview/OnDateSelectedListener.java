/*
 * Stand-in for com.github.eltohamy.materialhijricalendarview.OnDateSelectedListener of the Material
 * Hijri calendar view, which no registry here serves (see MaterialHijriCalendarView): told when a
 * day becomes selected (a tap) or stops being selected (setSelectedDate replacing it).
 */
package com.github.eltohamy.materialhijricalendarview;

public interface OnDateSelectedListener {

    void onDateSelected(MaterialHijriCalendarView widget, CalendarDay date, boolean selected);
}
