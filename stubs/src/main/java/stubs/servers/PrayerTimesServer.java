/*
 * Stands in for praytime.info's getprayertimes.php (http port 80 for the app's Volley calls, https
 * port 443 for its Retrofit call). It computes the times for the asked place, date, UTC offset and
 * calculation method with the adhan library.
 *
 * GET /getprayertimes.php?lat&lon&gmt&m&y&school[&d]
 *   lat, lon   degrees;  gmt  the offset from UTC of the times returned, in minutes;
 *   m          month 1-12;  y  year;  d  day of month (without d: the whole month);
 *   school     the app's R.array.list_schools position + 1 (OfflinePrayTimeUtil's numbering):
 *              1 Karachi, 2 ISNA, 3 Muslim World League, 4 Umm al-Qura (Isha 90 min after
 *              Maghrib, 120 in Ramadan), 5 Egyptian, 6 Gulf region (Fajr 19.5 deg, Isha 90 min);
 *              any other number is Umm al-Qura, as on the device.
 * Daily reply:   {"Imsaak":"H:mm","Fajr":..,"Sunrise":..,"Dhuhr":..,"Asr":..,"Sunset":..,"Maghrib":..,"Isha":..}
 * Monthly reply: {"1":{day as above},"2":{..},...} for every day of the month.
 * Times are 24-hour "H:mm" on the clock of the given offset. Asr is the standard (shadow = length)
 * one; at high latitudes Fajr and Isha take the twilight-angle share of the night, as the app's
 * OfflinePrayTimeUtil does. Imsaak is ten minutes before Fajr.
 */
package stubs.servers;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.HighLatitudeRule;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;

public class PrayerTimesServer extends Endpoint {

    static final String PATH = "/getprayertimes.php";

    private static final int RAMADAN = 9;
    private static final long MINUTE = 60 * 1000L;
    private static final int IMSAAK_MINUTES_BEFORE_FAJR = 10;

    @Override
    protected void clear() {
        // Computes everything from the request; it keeps no data.
    }

    void serve(HttpExchange exchange) throws Exception {
        Map<String, String> q = query(exchange);
        double lat = doubleParam("lat", required(q, "lat"));
        double lon = doubleParam("lon", required(q, "lon"));
        if (lat < -90 || lat > 90 || lon < -180 || lon > 180)
            throw new BadRequest("lat/lon out of range");
        int gmtMinutes = intParam(q, "gmt", null);
        if (Math.abs(gmtMinutes) > 18 * 60)
            throw new BadRequest("gmt out of range (minutes)");
        int month = intParam(q, "m", null);
        int year = intParam(q, "y", null);
        int school = intParam(q, "school", null);
        YearMonth yearMonth;
        try {
            yearMonth = YearMonth.of(year, month);
        } catch (DateTimeException e) {
            throw new BadRequest("bad month/year: " + month + "/" + year);
        }
        Coordinates place = new Coordinates(lat, lon);

        if (q.containsKey("d")) {
            int day = intParam(q, "d", null);
            if (day < 1 || day > yearMonth.lengthOfMonth())
                throw new BadRequest("bad day: " + day);
            sendJson(exchange, 200, day(place, yearMonth.atDay(day), gmtMinutes, school));
        } else {
            JsonObject monthTimes = new JsonObject();
            for (int day = 1; day <= yearMonth.lengthOfMonth(); day++)
                monthTimes.add(Integer.toString(day), day(place, yearMonth.atDay(day), gmtMinutes, school));
            sendJson(exchange, 200, monthTimes);
        }
    }

    /** One day's times, keyed by the names the app's PrayTime and DayPrayerTime read. */
    static JsonObject day(Coordinates place, LocalDate date, int gmtMinutes, int school) {
        CalculationParameters parameters = parameters(school);
        PrayerTimes times = new PrayerTimes(place,
                new DateComponents(date.getYear(), date.getMonthValue(), date.getDayOfMonth()), parameters);
        Date isha = times.isha;
        if (school == 4 || school < 1 || school > 6) {
            // Umm al-Qura: Isha is 120 minutes after Maghrib in Ramadan instead of 90.
            if (isRamadan(date))
                isha = new Date(times.maghrib.getTime() + 120 * MINUTE);
        }

        SimpleDateFormat clock = new SimpleDateFormat("H:mm", Locale.ENGLISH);
        clock.setTimeZone(new SimpleTimeZone((int) (gmtMinutes * MINUTE), "GMT" + gmtMinutes));
        JsonObject day = new JsonObject();
        day.addProperty("Imsaak", clock.format(new Date(times.fajr.getTime() - IMSAAK_MINUTES_BEFORE_FAJR * MINUTE)));
        day.addProperty("Fajr", clock.format(times.fajr));
        day.addProperty("Sunrise", clock.format(times.sunrise));
        day.addProperty("Dhuhr", clock.format(times.dhuhr));
        day.addProperty("Asr", clock.format(times.asr));
        // None of the methods here moves Maghrib from sunset.
        day.addProperty("Sunset", clock.format(times.maghrib));
        day.addProperty("Maghrib", clock.format(times.maghrib));
        day.addProperty("Isha", clock.format(isha));
        return day;
    }

    static CalculationParameters parameters(int school) {
        CalculationParameters p;
        switch (school) {
            case 1:
                p = CalculationMethod.KARACHI.getParameters();
                break;
            case 2:
                p = CalculationMethod.NORTH_AMERICA.getParameters();
                break;
            case 3:
                p = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            case 5:
                p = CalculationMethod.EGYPTIAN.getParameters();
                break;
            case 6:
                p = new CalculationParameters(19.5, 90, CalculationMethod.OTHER);
                break;
            case 4:
            default:
                p = CalculationMethod.UMM_AL_QURA.getParameters();
                break;
        }
        p.madhab = Madhab.SHAFI;
        p.highLatitudeRule = HighLatitudeRule.TWILIGHT_ANGLE;
        return p;
    }

    private static boolean isRamadan(LocalDate date) {
        try {
            return HijrahDate.from(date).get(ChronoField.MONTH_OF_YEAR) == RAMADAN;
        } catch (DateTimeException e) {
            // Outside the range of the Hijri calendar data.
            return false;
        }
    }
}
