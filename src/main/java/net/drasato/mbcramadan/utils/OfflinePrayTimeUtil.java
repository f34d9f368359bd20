package net.drasato.mbcramadan.utils;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Computes a day's prayer times on the device, for use when the prayer-times server gives
 * nothing. The result is seven 24-hour "H:mm" strings in the order Fajr, Sunrise, Dhuhr, Asr,
 * Sunset, Maghrib, Isha, which is the order ServiceParser.parseOfflinePrayTimes reads.
 *
 * Calculation methods, numbered as R.array.list_schools position + 1 (the same number is sent to
 * the server as "school"):
 * 1 University of Islamic Sciences, Karachi (Fajr 18°, Isha 18°),
 * 2 Islamic Society of North America (Fajr 15°, Isha 15°),
 * 3 Muslim World League (Fajr 18°, Isha 17°),
 * 4 Umm al-Qura, Makkah (Fajr 18.5°, Isha 90 minutes after Maghrib, 120 in Ramadan),
 * 5 Egyptian General Authority of Survey (Fajr 19.5°, Isha 17.5°),
 * 6 Gulf region (Fajr 19.5°, Isha 90 minutes after Maghrib).
 * Any other number falls back to Umm al-Qura, the settings default. Asr is when an object's shadow
 * equals its length plus its noon shadow; Maghrib is at sunset.
 */
public class OfflinePrayTimeUtil {

    private static final int KARACHI = 1;
    private static final int ISNA = 2;
    private static final int MWL = 3;
    private static final int UMM_AL_QURA = 4;
    private static final int EGYPT = 5;
    private static final int GULF = 6;

    /**
     * Sun altitude at sunrise and sunset: the sun's apparent radius plus refraction, in degrees.
     */
    private static final double SUNRISE_ANGLE = 0.833;
    private static final int ASR_SHADOW_FACTOR = 1;
    private static final int RAMADAN = 9;

    private double fajrAngle;
    private double ishaAngle;
    /**
     * When above zero, Isha is this many minutes after Maghrib and ishaAngle is not used.
     */
    private double ishaMinutes;
    private double ishaMinutesInRamadan;

    public OfflinePrayTimeUtil() {
        setCalcMethod(UMM_AL_QURA);
    }

    public void setCalcMethod(int method) {
        ishaAngle = 0;
        ishaMinutes = 0;
        ishaMinutesInRamadan = 0;
        switch (method) {
            case KARACHI:
                fajrAngle = 18;
                ishaAngle = 18;
                break;
            case ISNA:
                fajrAngle = 15;
                ishaAngle = 15;
                break;
            case MWL:
                fajrAngle = 18;
                ishaAngle = 17;
                break;
            case EGYPT:
                fajrAngle = 19.5;
                ishaAngle = 17.5;
                break;
            case GULF:
                fajrAngle = 19.5;
                ishaMinutes = 90;
                ishaMinutesInRamadan = 90;
                break;
            case UMM_AL_QURA:
            default:
                fajrAngle = 18.5;
                ishaMinutes = 90;
                ishaMinutesInRamadan = 120;
                break;
        }
    }

    /**
     * @param date      the day (its year, month and day of month are used)
     * @param latitude  degrees, north positive
     * @param longitude degrees, east positive
     * @param timeZone  hours from UTC of the times returned
     */
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timeZone) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        double julianDay = julianDay(year, month, day);

        // Local clock hours; the first pass starts from typical times and each later pass
        // evaluates the sun at the times the pass before found.
        double fajr = 5, sunrise = 6, dhuhr = 12, asr = 13, sunset = 18, isha = 18;
        for (int pass = 0; pass < 2; pass++) {
            fajr = dhuhr(julianDay, fajr, longitude, timeZone)
                    - hourAngle(julianDay, fajr, timeZone, latitude, -fajrAngle, false);
            sunrise = dhuhr(julianDay, sunrise, longitude, timeZone)
                    - hourAngle(julianDay, sunrise, timeZone, latitude, -SUNRISE_ANGLE, true);
            double noon = dhuhr(julianDay, dhuhr, longitude, timeZone);
            asr = dhuhr(julianDay, asr, longitude, timeZone)
                    + hourAngle(julianDay, asr, timeZone, latitude, asrAltitude(julianDay, asr, timeZone, latitude), true);
            sunset = dhuhr(julianDay, sunset, longitude, timeZone)
                    + hourAngle(julianDay, sunset, timeZone, latitude, -SUNRISE_ANGLE, true);
            if (ishaMinutes <= 0) {
                isha = dhuhr(julianDay, isha, longitude, timeZone)
                        + hourAngle(julianDay, isha, timeZone, latitude, -ishaAngle, false);
            }
            dhuhr = noon;
        }
        double maghrib = sunset;

        if (ishaMinutes > 0) {
            double minutes = isRamadan(year, month, day) ? ishaMinutesInRamadan : ishaMinutes;
            isha = maghrib + minutes / 60.0;
        } else {
            isha = adjustIshaForShortNight(isha, sunrise, sunset);
        }
        fajr = adjustFajrForShortNight(fajr, sunrise, sunset);

        ArrayList<String> times = new ArrayList<>();
        times.add(formatTime(fajr));
        times.add(formatTime(sunrise));
        times.add(formatTime(dhuhr));
        times.add(formatTime(asr));
        times.add(formatTime(sunset));
        times.add(formatTime(maghrib));
        times.add(formatTime(isha));
        return times;
    }

    /**
     * Where the sun never gets fajrAngle below the horizon (or gets there unreasonably early), Fajr
     * is placed before sunrise by the angle's share of the night: angle / 60 of it.
     */
    private double adjustFajrForShortNight(double fajr, double sunrise, double sunset) {
        double portion = fajrAngle / 60.0 * nightLength(sunrise, sunset);
        if (Double.isNaN(fajr) || sunrise - fajr > portion) {
            return sunrise - portion;
        }
        return fajr;
    }

    private double adjustIshaForShortNight(double isha, double sunrise, double sunset) {
        double portion = ishaAngle / 60.0 * nightLength(sunrise, sunset);
        if (Double.isNaN(isha) || isha - sunset > portion) {
            return sunset + portion;
        }
        return isha;
    }

    private static double nightLength(double sunrise, double sunset) {
        return 24 - (sunset - sunrise);
    }

    private static boolean isRamadan(int year, int month, int day) {
        try {
            return HijrahDate.from(LocalDate.of(year, month, day)).get(ChronoField.MONTH_OF_YEAR) == RAMADAN;
        } catch (RuntimeException e) {
            // Outside the range of the Hijri calendar data.
            return false;
        }
    }

    /**
     * Local clock time of solar noon, when the sun crosses the meridian.
     */
    private static double dhuhr(double julianDay, double localTime, double longitude, double timeZone) {
        double equationOfTime = sunPosition(julianDay + (localTime - timeZone) / 24.0)[1];
        return normalizeHours(12 + timeZone - longitude / 15.0 - equationOfTime);
    }

    /**
     * Hours between noon and the moment the sun stands at the given altitude (negative below the
     * horizon). When the sun never reaches that altitude this day, the result is NaN, or, with
     * clamp, the nearest reachable value (0 or 12 hours).
     */
    private static double hourAngle(double julianDay, double localTime, double timeZone, double latitude,
                                    double altitude, boolean clamp) {
        double declination = sunPosition(julianDay + (localTime - timeZone) / 24.0)[0];
        double phi = Math.toRadians(latitude);
        double delta = Math.toRadians(declination);
        double cosH = (Math.sin(Math.toRadians(altitude)) - Math.sin(phi) * Math.sin(delta))
                / (Math.cos(phi) * Math.cos(delta));
        if (cosH > 1 || cosH < -1) {
            if (!clamp) {
                return Double.NaN;
            }
            cosH = Math.max(-1, Math.min(1, cosH));
        }
        return Math.toDegrees(Math.acos(cosH)) / 15.0;
    }

    /**
     * Sun altitude at Asr: the shadow is ASR_SHADOW_FACTOR times the object plus the noon
     * shadow, so cot(altitude) = factor + tan(|latitude - declination|).
     */
    private static double asrAltitude(double julianDay, double localTime, double timeZone, double latitude) {
        double declination = sunPosition(julianDay + (localTime - timeZone) / 24.0)[0];
        double noonShadow = Math.tan(Math.toRadians(Math.abs(latitude - declination)));
        return Math.toDegrees(Math.atan(1.0 / (ASR_SHADOW_FACTOR + noonShadow)));
    }

    /**
     * Low-precision solar coordinates (accurate to about a minute of time for dates within two
     * centuries of 2000) at a Julian day: {declination in degrees, equation of time in hours}.
     */
    private static double[] sunPosition(double julianDay) {
        double d = julianDay - 2451545.0;
        double meanAnomaly = normalizeDegrees(357.529 + 0.98560028 * d);
        double meanLongitude = normalizeDegrees(280.459 + 0.98564736 * d);
        double g = Math.toRadians(meanAnomaly);
        double eclipticLongitude = Math.toRadians(normalizeDegrees(
                meanLongitude + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g)));
        double obliquity = Math.toRadians(23.439 - 0.00000036 * d);

        double declination = Math.toDegrees(Math.asin(Math.sin(obliquity) * Math.sin(eclipticLongitude)));
        double rightAscension = normalizeDegrees(Math.toDegrees(Math.atan2(
                Math.cos(obliquity) * Math.sin(eclipticLongitude), Math.cos(eclipticLongitude)))) / 15.0;
        double equationOfTime = meanLongitude / 15.0 - rightAscension;
        // Bring it into -12..12 hours: it is only ever a few minutes.
        equationOfTime -= 24 * Math.round(equationOfTime / 24);
        return new double[]{declination, equationOfTime};
    }

    /**
     * Julian day at 0h UT of a Gregorian calendar date.
     */
    private static double julianDay(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        int century = year / 100;
        int gregorianCorrection = 2 - century + century / 4;
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1))
                + day + gregorianCorrection - 1524.5;
    }

    private static double normalizeDegrees(double degrees) {
        return degrees - 360 * Math.floor(degrees / 360);
    }

    private static double normalizeHours(double hours) {
        return hours - 24 * Math.floor(hours / 24);
    }

    /**
     * "H:mm" on the 24-hour clock, rounded to the nearest minute, in English digits whatever the
     * app's locale, because PrayTime parses it with Integer.parseInt.
     */
    private static String formatTime(double hours) {
        int minutes = (int) Math.round(normalizeHours(hours) * 60) % (24 * 60);
        return String.format(Locale.ENGLISH, "%d:%02d", minutes / 60, minutes % 60);
    }
}
