/*
 * Starts MainActivity under Robolectric with the default zone set to Asia/Riyadh and checks Home:
 * the location permission and the first location, the five prayer rows of a chosen day, the today
 * panel's next prayer, countdown and Hijri date, the Settings choices that change them, the
 * offline times, and the advice bar read from Firestore. Expected times come from the prayer-times
 * server or from OfflinePrayTimeUtil, are formatted the way the app shows them, and awaitRows
 * idles until the screen matches. setUp replaces the default zone and tearDown puts it back.
 */
package net.drasato.mbcramadan.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;


import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.drasato.mbcramadan.AppHost;
import net.drasato.mbcramadan.FragmentHome;
import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.adapters.HijriDateAdapter;
import net.drasato.mbcramadan.data.models.HijriDay;
import net.drasato.mbcramadan.main.MainActivity;
import net.drasato.mbcramadan.utils.OfflinePrayTimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;

import stubs.servers.StubServers;

/** Home under MainActivity: today's panel, the prayer times of a day, location and the advice bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PlaceGeocoder.class)
public class HomeTest {

    /** Makkah; the device clock is on Riyadh time (UTC+3, no daylight saving). */
    private static final double LAT = 21.4225, LON = 39.8262;
    /**
     * The reply's JSON field names, in the order the rows are shown.
     */
    private static final String[] KEYS = {"Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"};

    /**
     * The zone in force before the test, restored in tearDown.
     */
    private TimeZone deviceZone;

    @Before
    public void setUp() {
        deviceZone = TimeZone.getDefault();
        // UTC+3 all year, which matches the gmt value of 180 minutes the expected times use.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        AppHost.servers();
        // Each test starts with empty Firestore data; the advice test loads its own.
        FirebaseFirestore.loadJson("{}");
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // With the GPS provider enabled, the location request can go ahead.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void locationPermissionThenFixFillsHomeAndIsSavedForTheWorker() {
        MainActivity main = AppHost.start();
        FragmentHome home = AppHost.current(main);
        View prayTimes = child(home, "Fragment_prayTimes");
        // Before any location, the prayer list shows its error box and today's panel is hidden.
        assertEquals(View.VISIBLE, prayTimes.findViewById(R.id.errorBox).getVisibility());
        assertEquals(View.GONE, child(home, "Fragment_today").findViewById(R.id.frm_today_layout).getVisibility());

        // Home asks only for the fine location permission; granting it and then reporting the
        // result is the order a device follows.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppHost.idle();
        AppHost.deliverFix(main, LAT, LON);

        // Today's rows for UTC+3 and school 4, the values used when nothing is stored.
        awaitRows(main, serverRows(Calendar.getInstance(), 180, 4));
        assertEquals(View.GONE, prayTimes.findViewById(R.id.errorBox).getVisibility());
        Location stored = MBCRamadanApplication.getInstance().getCurrentLocation();
        assertEquals(LAT, stored.getLatitude(), 0);
        assertEquals(LON, stored.getLongitude(), 0);
        // The location is saved as JSON in the default preferences under the key the azan worker
        // reads.
        assertEquals("{\"latitude\":21.4225,\"longitude\":39.8262}",
                PreferenceManager.getDefaultSharedPreferences(main).getString("LAST_KNOWN_LOCATION", null));
        // The place name comes from the shadow Geocoder's country.
        AppHost.idleUntil(() -> AppHost.PlaceGeocoder.COUNTRY.equals(text(prayTimes, R.id.txt_current_location)));
    }

    @Test
    public void todayPanelShowsNextPrayerCountdownAndHijriDate() {
        // The minutes before and after the start bracket the minute the app read, and
        // assertNextPrayer accepts either one.
        int before = minuteOfDay();
        MainActivity main = startAt(LAT, LON);
        int after = minuteOfDay();
        String[] times = serverTimes(Calendar.getInstance(), 180, 4);
        awaitRows(main, rows(main, times));

        assertNextPrayer(main, times, before, after);
        // The Hijri date shown must match java.time's HijrahDate for today.
        assertHijriDate(main, child(AppHost.current(main), "Fragment_today"), LocalDate.now());
    }

    @Test
    public void prayerTimesOfTodayThenOfADayPickedInTheWeekStripAndInTheMonth() {
        MainActivity main = startAt(LAT, LON);
        View prayTimes = child(AppHost.current(main), "Fragment_prayTimes");
        awaitRows(main, serverRows(Calendar.getInstance(), 180, 4));

        GridView strip = prayTimes.findViewById(R.id.grd_view_hijriDates);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so % 7 maps Saturday to 0 and Friday to 6.
        int todaySlot = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7;
        // Picks the end slot farther from today's slot: 6 when today's slot is 0 to 3, and 0
        // otherwise.
        int slot = todaySlot < 4 ? 6 : 0;
        // Copied before the click so the picked day is kept apart from anything the adapter does.
        Calendar picked = (Calendar) ((HijriDay) strip.getItemAtPosition(slot)).mCalendar.clone();
        strip.performItemClick(strip.getChildAt(slot), slot, strip.getItemIdAtPosition(slot));
        awaitRows(main, serverRows(picked, 180, 4));

        prayTimes.findViewById(R.id.imgBtnExpand).performClick();
        // Expanding shows the month view and hides today's panel.
        assertEquals(View.GONE, main.findViewById(R.id.frm_today_container).getVisibility());
        // The month on show is the picked day's; a day of it is as many days away as its number.
        int pickedDay = HijrahDate.from(LocalDate.of(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH) + 1,
                picked.get(Calendar.DAY_OF_MONTH))).get(ChronoField.DAY_OF_MONTH);
        // Day 15 exists in every Hijri month; 16 is used when the picked day is already 15, so the
        // target is always another day.
        int target = pickedDay == 15 ? 16 : 15;
        dayCell(prayTimes.findViewById(R.id.hijriCalendarView), String.valueOf(target)).performClick();
        // Both days lie in the same Hijri month, so the difference between their numbers is the
        // number of days between them.
        picked.add(Calendar.DATE, target - pickedDay);
        awaitRows(main, serverRows(picked, 180, 4));
        prayTimes.findViewById(R.id.imgBtnExpand).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.frm_today_container).getVisibility());
    }

    @Test
    public void settingsMethodTimeZoneAndHijriChoicesChangeWhatHomeShows() {
        // As FragmentSettings stores them: Muslim World League, one hour more, one Hijri day more.
        RuntimeEnvironment.getApplication().getSharedPreferences("Key_prefs", Context.MODE_PRIVATE).edit()
                .putInt("key_school", 2).putInt("key_time_zone", 1).putInt("key_date_difference", 1).commit();
        MainActivity main = startAt(LAT, LON);
        // Stored time-zone position 1 gives gmt 240 minutes, and school position 2 is asked for as
        // school 3.
        awaitRows(main, serverRows(Calendar.getInstance(), 240, 3));
        // Hijri position 1 moves the Hijri date one day ahead.
        assertHijriDate(main, child(AppHost.current(main), "Fragment_today"), LocalDate.now().plusDays(1));
    }

    @Test
    public void serverErrorFallsBackToTimesComputedOnTheDevice() {
        // With the server failing, Home computes the times on the device.
        StubServers.prayerTimes().setFailing(true);
        int before = minuteOfDay();
        MainActivity main = startAt(LAT, LON);
        int after = minuteOfDay();
        OfflinePrayTimeUtil util = new OfflinePrayTimeUtil();
        util.setCalcMethod(4);
        // Method 4 at UTC+3 hours; entries 0, 2, 3, 5 and 6 of the list are the five shown rows.
        List<String> all = util.getPrayerTimes(Calendar.getInstance(), LAT, LON, 3.0);
        String[] times = {all.get(0), all.get(2), all.get(3), all.get(5), all.get(6)};
        awaitRows(main, rows(main, times));
        assertNextPrayer(main, times, before, after);
    }

    @Test
    public void offlineTheDayPickedInTheStripStaysMarkedAndOnePickedInTheMonthGetsItsOwnTimes() {
        StubServers.prayerTimes().setFailing(true);
        MainActivity main = startAt(LAT, LON);
        View prayTimes = child(AppHost.current(main), "Fragment_prayTimes");
        awaitRows(main, rows(main, offlineTimes(Calendar.getInstance())));

        GridView strip = prayTimes.findViewById(R.id.grd_view_hijriDates);
        int slot = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 < 4 ? 6 : 0;
        Calendar picked = (Calendar) ((HijriDay) strip.getItemAtPosition(slot)).mCalendar.clone();
        strip.performItemClick(strip.getChildAt(slot), slot, strip.getItemIdAtPosition(slot));
        // The adapter keeps the tapped slot selected after the click.
        assertEquals(slot, ((HijriDateAdapter) strip.getAdapter()).getSelectedPos());
        awaitRows(main, rows(main, offlineTimes(picked)));

        // A day ten days away from the picked one in the month view.
        prayTimes.findViewById(R.id.imgBtnExpand).performClick();
        int pickedDay = HijrahDate.from(LocalDate.of(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH) + 1,
                picked.get(Calendar.DAY_OF_MONTH))).get(ChronoField.DAY_OF_MONTH);
        // Stays inside the month: day 20 gives 10, day 3 gives 13, so the target is always between
        // 1 and 25.
        int target = pickedDay > 15 ? pickedDay - 10 : pickedDay + 10;
        dayCell(prayTimes.findViewById(R.id.hijriCalendarView), String.valueOf(target)).performClick();
        picked.add(Calendar.DATE, target - pickedDay);
        awaitRows(main, rows(main, offlineTimes(picked)));
    }

    @Test
    public void countdownStopsOnceHomeIsLeft() {
        MainActivity main = startAt(LAT, LON);
        View today = child(AppHost.current(main), "Fragment_today");
        // Waits for the panel so the countdown has started before Home is left.
        AppHost.idleUntil(() -> today.findViewById(R.id.frm_today_layout).getVisibility() == View.VISIBLE);
        AppHost.tab(main, R.id.sebhaNavigation);
        // Three seconds of main-looper time later, the countdown text must not have changed.
        String shown = text(today, R.id.txt_total_remaining_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, text(today, R.id.txt_total_remaining_time));
    }

    @Test
    public void adviceBarShowsTheNewestAdviceOpensItAndCloses() {
        // Entry b has the latest updated_at, so its description must be the one shown.
        FirebaseFirestore.loadJson("{\"do_and_donot_id\": {"
                + "\"a\": {\"description\": \"لا تسرف في الطعام عند الإفطار\", \"updated_at\": \"2026-03-01T10:00:00Z\"},"
                + "\"b\": {\"description\": \"عجّل الفطر وأخّر السحور\", \"updated_at\": \"2026-03-05T10:00:00Z\"},"
                + "\"c\": {\"description\": \"اشرب الماء بين الإفطار والسحور\", \"updated_at\": \"2026-03-03T10:00:00Z\"}}}");
        MainActivity main = AppHost.start();
        View bar = main.findViewById(R.id.lnr_news_container);
        AppHost.idleUntil(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("عجّل الفطر وأخّر السحور", text(main.getWindow().getDecorView(), R.id.txt_news));

        // Tapping the bar opens the details screen with the same text.
        main.findViewById(R.id.txt_news).performClick();
        AppHost.idle();
        assertEquals(R.id.newsDetailsFragment, AppHost.nav(main).getCurrentDestination().getId());
        assertEquals("عجّل الفطر وأخّر السحور", text(main.getWindow().getDecorView(), R.id.txt_news_details));

        // Back on Home the bar is shown again, and the close button hides it at once.
        AppHost.nav(main).navigateUp();
        AppHost.idleUntil(() -> main.findViewById(R.id.lnr_news_container).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_close_news).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.lnr_news_container).getVisibility());
    }

    // --- helpers ---

    /** Starts the app with the location permission already given, then Play services reports a fix. */
    private static MainActivity startAt(double lat, double lon) {
        // The permission is granted before the start, so Home can ask for a location without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = AppHost.start();
        AppHost.deliverFix(main, lat, lon);
        return main;
    }

    private static View child(FragmentHome home, String tag) {
        // Today's panel and the prayer list are child fragments of Home, found by their tags.
        return home.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of the day's list as the user reads them: name, time, AM/PM. */
    private static List<String> shownRows(MainActivity main) {
        ViewGroup list = main.findViewById(R.id.lnr_container);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.txt_pray_name) + " " + text(row, R.id.txt_hours) + ":" + text(row, R.id.txt_mins)
                    + " " + text(row, R.id.txt_am));
        }
        return rows;
    }

    private static void awaitRows(MainActivity main, List<String> expected) {
        try {
            // When idling gives up, assertEquals repeats the comparison so the failure shows both
            // the expected and the shown rows.
            AppHost.idleUntil(() -> expected.equals(shownRows(main)));
        } catch (AssertionError e) {
            assertEquals(expected, shownRows(main));
        }
    }

    private static List<String> rows(Context context, String[] times) {
        // times must follow this order and hold at most five entries.
        int[] names = {R.string.fajr, R.string.duhr, R.string.asr, R.string.magrib, R.string.isha};
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            rows.add(context.getString(names[i]) + " " + clock(context, times[i]));
        }
        return rows;
    }

    /** "17:05" as the app shows it: "5:05 م". */
    private static String clock(Context context, String time) {
        int minutes = minutes(time);
        // "17:05" is 1025 minutes, so the hour is 17 % 12 = 5 and the pm string is used; 0:30
        // shows hour 12 with am, and 12:00 shows 12 with pm.
        int hours = minutes / 60 % 12 == 0 ? 12 : minutes / 60 % 12;
        return String.format(Locale.ENGLISH, "%d:%02d ", hours, minutes % 60)
                + context.getString(minutes < 12 * 60 ? R.string.am : R.string.pm);
    }

    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static int minuteOfDay() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    /** Today's panel shows the next prayer, its time and the time left, as of the minute the app started. */
    private static void assertNextPrayer(MainActivity main, String[] times, int before, int after) {
        View today = child(AppHost.current(main), "Fragment_today");
        AppHost.idleUntil(() -> today.findViewById(R.id.frm_today_layout).getVisibility() == View.VISIBLE);
        String shown = text(today, R.id.txt_next_prayer_name) + " " + text(today, R.id.txt_next_prayer_time)
                + " " + text(today, R.id.txt_count_down);
        assertTrue(shown, shown.equals(nextPrayer(main, times, before)) || shown.equals(nextPrayer(main, times, after)));
    }

    /** Name, time and "h:mm" left of the first prayer after the minute, else of tomorrow's Fajr. */
    private static String nextPrayer(Context context, String[] times, int now) {
        int next = 0;
        // Finds the first prayer strictly after now; when every time has passed, next becomes 5
        // and % 5 turns it into Fajr.
        while (next < times.length && minutes(times[next]) <= now) {
            next++;
        }
        next = next % times.length;
        // Wraps across midnight: at 21:00 (1260) with Fajr at 4:30 (270), (270 - 1260 + 1440) %
        // 1440 = 450, which is shown as 7:30. Tomorrow's Fajr uses today's time.
        int left = (minutes(times[next]) - now + 24 * 60) % (24 * 60);
        return rows(context, times).get(next) + String.format(Locale.ENGLISH, " %d:%02d", left / 60, left % 60);
    }

    private static void assertHijriDate(Context context, View today, LocalDate gregorian) {
        HijrahDate hijri = HijrahDate.from(gregorian);
        // The months array is indexed by MONTH_OF_YEAR as it is (1 to 12). The weekday always
        // comes from today's Calendar, not from gregorian, with Sunday at index 0.
        assertEquals(String.valueOf(hijri.get(ChronoField.DAY_OF_MONTH)), text(today, R.id.txt_day_in_month));
        assertEquals(context.getResources().getStringArray(R.array.months)[hijri.get(ChronoField.MONTH_OF_YEAR)],
                text(today, R.id.txt_month).trim());
        assertEquals(context.getResources().getStringArray(R.array.days_of_week)[
                Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1], text(today, R.id.txt_day_in_week));
    }

    /** The day's five times as the prayer-times server gives them for Makkah. */
    private static String[] serverTimes(Calendar day, int gmtMinutes, int school) {
        String url = String.format(Locale.ENGLISH, "http://praytime.info/getprayertimes.php?lat=%s&lon=%s&gmt=%d&m=%d&y=%d&school=%d&d=%d",
                LAT, LON, gmtMinutes, day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR), school, day.get(Calendar.DAY_OF_MONTH));
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the Scanner return the whole reply in one token.
            JsonObject reply = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            String[] times = new String[KEYS.length];
            for (int i = 0; i < KEYS.length; i++) {
                times[i] = reply.get(KEYS[i]).getAsString();
            }
            return times;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> serverRows(Calendar day, int gmtMinutes, int school) {
        return rows(RuntimeEnvironment.getApplication(), serverTimes(day, gmtMinutes, school));
    }

    /** The day's five times as the app computes them on the device for Makkah by default (UTC+3). */
    private static String[] offlineTimes(Calendar day) {
        OfflinePrayTimeUtil util = new OfflinePrayTimeUtil();
        util.setCalcMethod(4);
        List<String> all = util.getPrayerTimes(day, LAT, LON, 3.0);
        return new String[]{all.get(0), all.get(2), all.get(3), all.get(5), all.get(6)};
    }

    /** The cell of the month view that shows this day of the month on show (other months' days are faded). */
    private static View dayCell(View view, String day) {
        // Depth-first search that returns the first visible cell whose text equals the day; an
        // alpha of exactly 1 skips the faded days of other months, and null means no match.
        if (view instanceof TextView && day.contentEquals(((TextView) view).getText()) && view.getAlpha() == 1f) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayCell(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


}
