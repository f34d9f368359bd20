/*
 * Formats and parses dates with SimpleDateFormat and builds a new formatter on every call, so no
 * formatter is shared between threads. The string constants are the patterns callers pass in. The
 * parse helpers return null for unparseable input, and some also for empty input; they print the
 * stack trace instead of throwing, so callers must check for null. The timestamp and current-date
 * helpers format with LocalizationHelper.getNumbersLocale().
 */
package net.drasato.mbcramadan.helpers;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeHelper {

    /**
     * FORMAT_DATE puts the month first with slashes, while DATE_FORMAT puts the year first with
     * dashes; the two names are easy to swap.
     */
    public static final String FORMAT_DATE = "MM/dd/yyyy";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * hh is the 1 to 12 hour and needs the "a" marker; HH in FORMAT_TIME is 0 to 23.
     */
    public static final String FORMAT_HH_MM_A = "hh:mm a";
    public static final String FORMAT_DD = "dd";
    public static final String FORMAT_MM = "MM";
    public static final String FORMAT_YYYY = "yyyy";
    public static final String FORMAT_TIME = "HH:mm";
    public static final String FORMAT_YYY_MM_DD_hh_mm_ss = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String FORMAT_EEE = "EEE";
    public static final String FORMAT_MM_DD_YYYY_hh_mm = "MM/dd/yyyy HH:mm";
    public static final String FORMAT_YYYY_MM_DD_hh_mm_A = "yyyy/MM/dd hh:mm a";
    public static final String FORMAT_DD_MM_YYYY = "dd/MM/yyyy";

    public static String formatDateToString(Date date, Locale locale) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_DATE, locale);
        return simpleDateFormat.format(date);
    }

    /**
     * Uses the default locale, so month and digit forms follow the device settings; the overload
     * above takes an explicit locale.
     */
    public static String formatDateToString(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_DATE);
        return simpleDateFormat.format(date);
    }

    public static String formatDateToString(String format, Date date, TimeZone timeZone, Locale locale) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, locale);
        // A null zone leaves the formatter on the device's default time zone.
        if (null != timeZone)
            simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat.format(date);
    }

    /**
     * Parses dateString in inputTimeZone and renders the same instant in outputTimeZone. For example,
     * "10:00" with FORMAT_TIME, UTC in and UTC+3 out, gives "13:00". Returns null if parsing
     * fails.
     */
    public static String formatStringDateToTimeZone(String inputFormat, String outputFormat, String dateString, TimeZone inputTimeZone, TimeZone outputTimeZone, Locale locale) {
        try {
            //input format
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inputFormat, locale);
            simpleDateFormat.setTimeZone(inputTimeZone);
            // A pattern without a date, such as FORMAT_TIME, parses to that time of day on the
            // epoch day in inputTimeZone.
            Date date = simpleDateFormat.parse(dateString);

            //output format
            SimpleDateFormat newFormat = new SimpleDateFormat(outputFormat, locale);
            newFormat.setTimeZone(outputTimeZone);
            return newFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Date parseToDate(String dateFormat, String dateString, TimeZone timeZone, Locale locale) {
        try {

            // Null or empty input returns null before any parser is built.
            if (TextUtils.isEmpty(dateString)) {
                return null;
            }

            SimpleDateFormat parser;

            if (locale != null) {
                parser = new SimpleDateFormat(dateFormat, locale);
            } else {
                parser = new SimpleDateFormat(dateFormat);
            }
            // A string without its own zone is read in timeZone, or in the default zone when null.
            if (timeZone != null) {
                parser.setTimeZone(timeZone);
            }

            // Setting the calendar's zone afterwards does not move the instant, so the returned
            // Date is exactly what the parser produced.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parser.parse(dateString));

            if (timeZone != null) {
                calendar.setTimeZone(timeZone);
            }

            return calendar.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Date convertStringToDate(String dateFormat, String date, Locale locale) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, locale);
        try {
            // parse reads only as much as the pattern needs; trailing text after a match is
            // ignored, and parsing is lenient by default.
            return simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String formatDateToString(Date date, String dateFormat, Locale locale) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, locale);
        return simpleDateFormat.format(date);
    }

    public static String convertTimestampToString(long timeStamp, String currentFormat) {
        Date date = new Date(timeStamp);
        // timeStamp is milliseconds since the epoch, as Date(long) takes it, and it is shown in
        // the default time zone.
        return formatDateToString(date, currentFormat, LocalizationHelper.getNumbersLocale());
    }

    public static String getCurrentFormattedDate(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, LocalizationHelper.getNumbersLocale());
        // Formats the current moment in the device's default time zone.
        return sdf.format(Calendar.getInstance().getTime());
    }

    public static Date addDaysToDate(Date currentDate, int daysToAdd) {
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        // Adds calendar days in the default zone, so across a daylight-saving change the result is
        // not always 24 hours per day; a negative count goes back.
        c.add(Calendar.DATE, daysToAdd);
        return c.getTime();
    }


}
