/*
 * Stand-in for com.github.eltohamy.materialhijricalendarview.MaterialHijriCalendarView, the month
 * view of the Material Hijri calendar view library (com.github.eltohamy:materialhijricalendarview),
 * which no registry here serves. A plain vertical LinearLayout: the Hijri month and year, the
 * weekday names, and one cell per day of the Umm al-Qura (java.time HijrahDate) month of the
 * selected date (today's month before any selection), weeks starting on Sunday, each cell showing
 * the Hijri day number. With SHOW_OTHER_MONTHS in setShowOtherDates, the days of the neighbouring
 * months that fill the first and last week are shown too (faded) and can be picked.
 * In single selection mode a tap selects that day, shows its month and calls the listener with
 * (day, true). As in the real view, setSelectedDate first clears the selection, which calls the
 * listener with (previous day, false) when a day was selected, then selects the new day without
 * calling the listener.
 */
package com.github.eltohamy.materialhijricalendarview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MaterialHijriCalendarView extends LinearLayout {

    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;

    public static final int SHOW_NONE = 0;
    public static final int SHOW_OTHER_MONTHS = 1;
    public static final int SHOW_ALL = 7;

    private static final int SELECTED_BACKGROUND = 0x80808080;

    private final TextView title;
    private final LinearLayout weeks;
    private final int cellPadding;

    private int selectionMode = SELECTION_MODE_SINGLE;
    private int showOtherDates = SHOW_NONE;
    private OnDateSelectedListener listener;
    private CalendarDay selectedDate;
    /** A day of the month on show. */
    private CalendarDay shownDay;

    public MaterialHijriCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        cellPadding = Math.round(8 * context.getResources().getDisplayMetrics().density);

        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekdays = new LinearLayout(context);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            weekdays.addView(cell(names[Calendar.SUNDAY + i]), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekdays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weeks = new LinearLayout(context);
        weeks.setOrientation(VERTICAL);
        addView(weeks, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        shownDay = CalendarDay.from(Calendar.getInstance());
        showMonth();
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode == SELECTION_MODE_SINGLE ? SELECTION_MODE_SINGLE : SELECTION_MODE_NONE;
        if (selectionMode == SELECTION_MODE_NONE) {
            clearSelection();
            showMonth();
        }
    }

    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        showMonth();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedDate(Date date) {
        clearSelection();
        if (date != null) {
            selectedDate = CalendarDay.from(date);
            shownDay = selectedDate;
        }
        showMonth();
    }

    private void clearSelection() {
        CalendarDay previous = selectedDate;
        selectedDate = null;
        if (previous != null && listener != null) {
            listener.onDateSelected(this, previous, false);
        }
    }

    private void onDayClicked(CalendarDay day) {
        if (selectionMode == SELECTION_MODE_NONE) {
            return;
        }
        selectedDate = day;
        shownDay = day;
        showMonth();
        if (listener != null) {
            listener.onDateSelected(this, day, true);
        }
    }

    private void showMonth() {
        HijrahDate firstHijri = shownDay.toHijri().with(ChronoField.DAY_OF_MONTH, 1);
        LocalDate first = LocalDate.ofEpochDay(firstHijri.toEpochDay());
        LocalDate afterLast = first.plusDays(firstHijri.lengthOfMonth());
        title.setText(DateTimeFormatter.ofPattern("MMMM y", Locale.getDefault()).format(firstHijri));

        // DayOfWeek: Monday 1 ... Sunday 7, so Sunday starts the week at column 0.
        int leading = first.getDayOfWeek().getValue() % 7;
        LocalDate start = first.minusDays(leading);
        int rows = (leading + firstHijri.lengthOfMonth() + 6) / 7;

        weeks.removeAllViews();
        for (int row = 0; row < rows; row++) {
            LinearLayout week = new LinearLayout(getContext());
            for (int column = 0; column < 7; column++) {
                LocalDate date = start.plusDays(row * 7L + column);
                final CalendarDay day = CalendarDay.from(date);
                boolean inMonth = !date.isBefore(first) && date.isBefore(afterLast);
                TextView cell = cell(String.valueOf(day.toHijri().get(ChronoField.DAY_OF_MONTH)));
                if (!inMonth && (showOtherDates & SHOW_OTHER_MONTHS) == 0) {
                    cell.setVisibility(View.INVISIBLE);
                } else {
                    if (!inMonth) {
                        cell.setAlpha(0.4f);
                    }
                    if (day.equals(selectedDate)) {
                        cell.setBackgroundColor(SELECTED_BACKGROUND);
                    }
                    if (CalendarUtils.isToday(day.getDate())) {
                        cell.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDayClicked(day);
                        }
                    });
                }
                week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            weeks.addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, cellPadding, 0, cellPadding);
        cell.setText(text);
        return cell;
    }
}
