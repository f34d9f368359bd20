package net.drasato.mbcramadan.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.location.Location;

import net.drasato.mbcramadan.AppHost;
import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.PrayTime;
import net.drasato.mbcramadan.helpers.Utilities;
import net.drasato.mbcramadan.receivers.AlarmReceiver;
import net.drasato.mbcramadan.services.ServiceParser;
import net.drasato.mbcramadan.utils.HijriCalendarDate;
import net.drasato.mbcramadan.utils.OfflinePrayTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/** The rules Home rests on: times computed on the device, the Hijri date, the next prayer. */
@RunWith(RobolectricTestRunner.class)
public class PrayerRulesTest {

    /**
     * Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha as the adhan library gives them for these
     * places, dates and methods. It rounds seconds another way and adds a minute to Dhuhr for some
     * methods, so a minute either way is allowed.
     */
    @Test
    public void offlineTimesMatchKnownTimesForAPlaceAndDate() {
        // Makkah on 1 Ramadan 1445, Umm al-Qura: Isha two hours after Maghrib in Ramadan.
        assertTimes(new GregorianCalendar(2024, Calendar.MARCH, 11), 21.4225, 39.8262, 3, 4,
                "5:17", "6:33", "12:31", "15:55", "18:29", "18:29", "20:29");
        // London at midsummer, Muslim World League: the sun never gets 18 or 17 degrees down, so
        // Fajr and Isha take their share of the short night.
        assertTimes(new GregorianCalendar(2024, Calendar.JUNE, 21), 51.5074, -0.1278, 1, 3,
                "2:31", "4:43", "13:03", "17:25", "21:22", "21:22", "23:27");
        // Cairo in winter, Egyptian authority.
        assertTimes(new GregorianCalendar(2024, Calendar.JANUARY, 15), 30.0444, 31.2357, 2, 5,
                "5:21", "6:52", "12:05", "14:58", "17:17", "17:17", "18:39");
    }

    @Test
    public void hijriDateOfADayWithTheAppsAdjustment() {
        Calendar firstOfRamadan = new GregorianCalendar(2024, Calendar.MARCH, 11);
        assertEquals("1", HijriCalendarDate.getSimpleDateDay(firstOfRamadan, 0));
        assertEquals("رمضان", HijriCalendarDate.getSimpleDateMonth(firstOfRamadan, 0));
        assertEquals("29", HijriCalendarDate.getSimpleDateDay(firstOfRamadan, -1));
        assertEquals("شعبان", HijriCalendarDate.getSimpleDateMonth(firstOfRamadan, -1));
        Calendar lastOfRamadan = new GregorianCalendar(2024, Calendar.APRIL, 9);
        assertEquals("30", HijriCalendarDate.getSimpleDateDay(lastOfRamadan, 0));
        assertEquals("1", HijriCalendarDate.getSimpleDateDay(lastOfRamadan, 1));
        assertEquals("شوال", HijriCalendarDate.getSimpleDateMonth(lastOfRamadan, 1));
        assertEquals("الاثنين", HijriCalendarDate.getDayInWeek(firstOfRamadan.get(Calendar.DAY_OF_WEEK)));
        assertEquals("1 رمضان 1445 هـ", HijriCalendarDate.getSimpleDate(firstOfRamadan, 0));
    }

    @Test
    public void nextPrayerIsTheFirstStillAheadElseTomorrowsFajr() {
        Context context = RuntimeEnvironment.getApplication();
        List<PrayTime> day = ServiceParser.parseOfflinePrayTimes(
                Arrays.asList("5:29", "6:51", "12:16", "15:20", "17:41", "17:41", "19:11"), context);
        assertEquals(context.getString(R.string.fajr), ServiceParser.getNextPrayer(day, 0, 10).prayName);
        // At Dhuhr's own minute Dhuhr has come: Asr is next.
        assertEquals(context.getString(R.string.asr), ServiceParser.getNextPrayer(day, 12, 16).prayName);
        PrayTime isha = ServiceParser.getNextPrayer(day, 19, 10);
        assertEquals(context.getString(R.string.isha), isha.prayName);
        assertArrayEquals(new int[]{0, 1}, ServiceParser.getRemainingTime(isha, 19, 10));
        PrayTime afterIsha = ServiceParser.getNextPrayer(day, 19, 11);
        assertEquals(context.getString(R.string.fajr), afterIsha.prayName);
        assertArrayEquals(new int[]{10, 18}, ServiceParser.getRemainingTime(afterIsha, 19, 11));
    }

    /** Azan alarms from the server's monthly times fall in the coming Ramadan, up to its last day. */
    @Test
    public void azanAlarmsFromTheServerCoverTheComingRamadan() {
        AppHost.servers();
        AppHost.start();
        MBCRamadanApplication app = MBCRamadanApplication.getInstance();
        Location riyadh = new Location("fused");
        riyadh.setLatitude(24.7136);
        riyadh.setLongitude(46.6753);
        app.setCurrentLocation(riyadh);
        app.SetNotificationAlarms();

        long begin = Utilities.ramadanBegin().getTimeInMillis();
        long end = Utilities.ramadanEnd().getTimeInMillis();
        AppHost.idleUntil(() -> azanAlarms().stream().anyMatch(at -> at > end - 24 * 3600_000L));
        for (long at : azanAlarms())
            assertTrue(at >= begin && at <= end);
    }

    /** Robolectric keeps each context's alarms apart: these are set through the one Initialize was given. */
    private static List<Long> azanAlarms() {
        Context context = ReflectionHelpers.getStaticField(MBCRamadanApplication.class, "mContext");
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (AlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
                times.add(alarm.getTriggerAtMs());
        return times;
    }

    private static void assertTimes(Calendar date, double lat, double lon, double zone, int method, String... expected) {
        OfflinePrayTimeUtil util = new OfflinePrayTimeUtil();
        util.setCalcMethod(method);
        List<String> times = util.getPrayerTimes(date, lat, lon, zone);
        assertEquals(expected.length, times.size());
        for (int i = 0; i < expected.length; i++) {
            assertTrue(times.get(i).matches("\\d{1,2}:\\d{2}"));
            assertTrue("entry " + i + ": " + times, Math.abs(minutes(times.get(i)) - minutes(expected[i])) <= 1);
        }
    }

    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
