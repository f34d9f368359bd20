/*
 * Drives the app under Robolectric from MainActivity to check the Settings screen, the per-prayer
 * azan choices, the azan sound, and the alarms and WorkManager jobs behind them. The Ramadan
 * shadow replaces Utilities.isTodayWithInRamadan so each test can force the app inside or outside
 * Ramadan. setUp sets it to inside, saves a last known location for the worker, and registers
 * media info for the azan sounds so ShadowMediaPlayer can play them. Tests tap views, then idle
 * through AppHost until the expected screen, alarms or work states appear. Helpers read alarms
 * from the shadow AlarmManager of both the application and the activity contexts, and fetch the
 * expected times from the prayer-times server.
 */
package net.drasato.mbcramadan.azan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.util.IslamicCalendar;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.drasato.mbcramadan.AppHost;
import net.drasato.mbcramadan.FragmentHome;
import net.drasato.mbcramadan.FragmentSettings;
import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.AzanPrayer;
import net.drasato.mbcramadan.data.models.LocationCoordinates;
import net.drasato.mbcramadan.helpers.SharedPrefernceHelper;
import net.drasato.mbcramadan.helpers.Utilities;
import net.drasato.mbcramadan.main.MainActivity;
import net.drasato.mbcramadan.receivers.AzanAlarmReceiver;
import net.drasato.mbcramadan.receivers.AzanNotificationReceiver;
import net.drasato.mbcramadan.utils.AzanUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stubs.servers.StubServers;

/**
 * Settings, azan per prayer, azan sound and the azan alarms, from the app's start. The azan only
 * runs inside Ramadan: {@link Ramadan} says whether today is in it (the real calendar when unset).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AzanTest.Ramadan.class)
public class AzanTest {

    /**
     * Robolectric shadow of Utilities. While today holds a value that value is returned; when it
     * is null the call falls through to the real method through the reflector, so a test can also
     * check the real calendar.
     */
    @Implements(Utilities.class)
    public static class Ramadan {
        /**
         * Static, so it outlives a single test; setUp puts it back to true before each one.
         */
        static Boolean today;

        @Implementation
        public static boolean isTodayWithInRamadan() {
            return today != null ? today : reflector(RealUtilities.class).isTodayWithInRamadan();
        }
    }

    @ForType(Utilities.class)
    interface RealUtilities {
        @Static
        @Direct
        boolean isTodayWithInRamadan();
    }

    /**
     * Makkah's coordinates. setUp saves them as the last known location, and serverTime sends the
     * same pair so the expected times match what the app asks for.
     */
    private static final double LAT = 21.4225;
    private static final double LON = 39.8262;
    /**
     * One day in milliseconds; a prayer's alarm must fall within the next day.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Context app;
    /**
     * Set by openSettings or AppHost.start; liveAlarms also reads this activity's AlarmManager
     * once it is set.
     */
    private MainActivity main;
    /**
     * Every ShadowMediaPlayer created during the test, in creation order, so the last entry is the
     * newest preview or azan.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each test starts inside Ramadan; outsideRamadanNoAzanIsScheduled changes this.
        Ramadan.today = true;
        AppHost.servers();
        app = RuntimeEnvironment.getApplication();
        // The last location Home saves, which the worker reads.
        SharedPrefernceHelper.putString(app, "LAST_KNOWN_LOCATION", new Gson().toJson(new LocationCoordinates(LAT, LON)));
        // Collects each player as it is created so tests can check its source and state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // MediaPlayer.create(context, id) plays android.resource://<package>/<id>: the placeholder sounds
        for (int sound : new int[]{R.raw.prayer_1, R.raw.prayer_2, R.raw.prayer_3}) {
            // ShadowMediaPlayer cannot prepare a data source that has no registered media info;
            // each sound gets a 5000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
    }

    /** Job 8: the choices are stored in Key_prefs, shown again, and the links leave as intents. */
    @Test
    public void settingsStoreTheChoicesAndOpenTheLinks() {
        openSettings();
        String[] schools = main.getResources().getStringArray(R.array.list_schools);
        String[] zones = main.getResources().getStringArray(R.array.list_zones);
        String[] days = main.getResources().getStringArray(R.array.list_hijri_days);
        // With nothing stored, the school row shows the fourth entry of list_schools.
        assertEquals(schools[3], text(R.id.txt_school_val));
        // Each row opens a list dialog and pick taps a position: school 2, time zone 1, Hijri days
        // 2.
        click(R.id.txt_school_val);
        pick(2);
        click(R.id.sp_timezone);
        pick(1);
        click(R.id.sp_hijridate_val);
        pick(2);
        SharedPreferences prefs = app.getSharedPreferences("Key_prefs", Context.MODE_PRIVATE);
        // The picked list positions are stored as they are under these three keys.
        assertEquals(Arrays.asList(2, 1, 2), Arrays.asList(prefs.getInt("key_school", -1),
                prefs.getInt("key_time_zone", -1), prefs.getInt("key_date_difference", -1)));
        // The application takes the choices at once: time-zone position 1 gives a difference of 1
        // hour, while Hijri position 2 gives a day difference of -1.
        assertEquals(1, MBCRamadanApplication.getInstance().sTimeZoneDifference);
        assertEquals(-1, MBCRamadanApplication.getInstance().getHijriDateDifference());

        // Leaving and reopening Settings rebuilds the rows from the stored values, so the earlier
        // text is not simply left on screen.
        main.onBackPressed();
        AppHost.idle();
        openSettingsRow();
        assertEquals(Arrays.asList(schools[2], zones[1], days[2]),
                Arrays.asList(text(R.id.txt_school_val), text(R.id.sp_timezone_val), text(R.id.sp_hijridate_val)));

        // Each link leaves as an activity intent, read back from the shadow activity in the order
        // it was started.
        click(R.id.sp_review_app);
        Intent review = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=net.drasato.mbcramadan", review.getDataString());
        click(R.id.sp_share_app);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps a SEND intent whose text ends with a newline and the store link for
        // the app's package.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + FragmentSettings.GOOGLE_PLAY + "net.drasato.mbcramadan"));
        click(R.id.txtPrivacyPolicy);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(FragmentSettings.PRIVACY_POLICY_URL, privacy.getDataString());
    }

    /** Job 8, the azan switch: on sets the start alarm and the prayers' alarms, off cancels them all. */
    @Test
    public void azanSwitchSchedulesAndCancels() throws Exception {
        openSettings();
        CompoundButton azanSwitch = main.findViewById(R.id.switch_notification);
        // The azan is on by default, and inside Ramadan the azan block is shown.
        assertTrue(azanSwitch.isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlAzanPrayerContainer).getVisibility());
        // Off hides the sound row; on shows it again.
        click(R.id.switch_notification);
        assertEquals(View.GONE, main.findViewById(R.id.rlAzanPrayerSoundContainer).getVisibility());
        click(R.id.switch_notification);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlAzanPrayerSoundContainer).getVisibility());
        // The start alarm is set for the later of now and Utilities.ramadanBegin(), with one
        // minute allowed for the time the taps took.
        assertEquals(Math.max(System.currentTimeMillis(), Utilities.ramadanBegin().getTimeInMillis()), startAlarm(), 60_000);
        // Prayer alarms come later from the worker, so the test idles until the default prayers,
        // Fajr (1) and Maghrib (4), have them.
        AppHost.idleUntil(() -> prayerAlarms().keySet().equals(set(1, 4)));

        // Off stores the choice, leaves no alarm that can still fire, and ends every work tagged
        // AZAN_WORKER_TAG.
        click(R.id.switch_notification);
        assertFalse(app.getSharedPreferences("Key_prefs", Context.MODE_PRIVATE).getBoolean("key_should_notifiy", true));
        assertTrue(liveAlarms().isEmpty());
        for (WorkInfo work : WorkManager.getInstance().getWorkInfosByTag("AZAN_WORKER_TAG").get()) {
            assertTrue(work.getState().isFinished());
        }
    }

    /** Job 9 and the rules under it: the chosen prayers get alarms at the server's times for the school. */
    @Test
    public void chosenPrayersGetAlarmsAtTheServersTimes() throws Exception {
        openSettings();
        click(R.id.txt_school_val);
        // List position 2 is picked here; the server is asked for school 3 below, one more than
        // the position, as in the other tests.
        pick(2);
        click(R.id.txtAzanPrayer);
        assertEquals(R.id.azanPrayerFragment, AppHost.nav(main).getCurrentDestination().getId());
        RecyclerView list = azanList();
        int[] names = {R.string.fajr, R.string.duhr, R.string.asr, R.string.magrib, R.string.isha};
        boolean[] defaults = {true, false, false, true, false};
        // Rows appear in the order Fajr, Duhr, Asr, Maghrib, Isha, with only Fajr and Maghrib
        // checked by default.
        for (int i = 0; i < 5; i++) {
            CompoundButton box = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.chkPrayer);
            assertEquals(main.getString(names[i]), box.getText().toString());
            assertEquals(defaults[i], box.isChecked());
            // Taps every box except Duhr and Maghrib: Fajr goes off, Asr and Isha go on, so ids 3,
            // 4 and 5 end up enabled.
            if (i != 1 && i != 3) {
                box.performClick();
            }
        }
        save();
        assertEquals(R.id.settingsFragment, AppHost.nav(main).getCurrentDestination().getId());
        // The choices are saved as a JSON list of AzanPrayer, one entry for each prayer, enabled
        // or not.
        List<AzanPrayer> saved = new Gson().fromJson(SharedPrefernceHelper.getString(app, "AZAN_PRAYER_KEY"),
                new TypeToken<List<AzanPrayer>>() { }.getType());
        Set<Integer> enabled = new HashSet<>();
        for (AzanPrayer prayer : saved) {
            if (prayer.isEnabled()) enabled.add(prayer.getId());
        }
        assertEquals(set(3, 4, 5), enabled);

        // The worker sets the alarms after saving, so the test idles until exactly the enabled ids
        // have them.
        AppHost.idleUntil(() -> prayerAlarms().keySet().equals(set(3, 4, 5)));
        // The index is the prayer id, so id 1 is Fajr and index 0 is unused.
        String[] keys = {null, "Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"};
        long now = System.currentTimeMillis();
        for (Map.Entry<Integer, Long> alarm : prayerAlarms().entrySet()) {
            // Each alarm's clock time must equal the server's time for that prayer, and it must
            // fall after now but within a day, since a time already passed moves to tomorrow.
            assertEquals(serverTime(keys[alarm.getKey()], 3), clock(alarm.getValue()));
            assertTrue(alarm.getValue() > now && alarm.getValue() <= now + DAY);
        }
    }

    /** Job 10: the sounds from raw/prayers_sounds, a preview on tap, and the saved one plays at prayer time. */
    @Test
    public void chosenSoundIsPreviewedSavedAndPlayedAtPrayerTime() {
        openSettings();
        click(R.id.txtAzanSound);
        assertEquals(R.id.azanSoundsFragment, AppHost.nav(main).getCurrentDestination().getId());
        RecyclerView list = azanList();
        // The three sound entries.
        assertEquals(3, list.getAdapter().getItemCount());
        CompoundButton first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rbPrayerSound);
        CompoundButton second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rbPrayerSound);
        // The first entry's label; it is checked while nothing else is saved.
        assertEquals("صوت المؤذن الأول", first.getText().toString());
        assertTrue(first.isChecked());

        // Tapping the second entry unchecks the first and starts a preview of prayer_2 on a new
        // player.
        second.performClick();
        AppHost.idle();
        assertFalse(first.isChecked());
        ShadowMediaPlayer preview = players.get(players.size() - 1);
        assertEquals(R.raw.prayer_2, preview.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, preview.getState());
        // Saving returns to Settings and releases the preview, which leaves its player in END.
        save();
        assertEquals(R.id.settingsFragment, AppHost.nav(main).getCurrentDestination().getId());
        assertEquals(ShadowMediaPlayer.State.END, preview.getState());
        // The stored value is the raw resource id, not the list position.
        assertEquals(R.raw.prayer_2, SharedPrefernceHelper.getInt(app, "SELECTED_AZAN_SOUND_ID", -1));

        // This broadcast is what a prayer's alarm sends; the azan it starts plays the saved sound.
        app.sendBroadcast(new Intent(app, AzanNotificationReceiver.class).putExtra("PRAYER_ID", 1));
        AppHost.idle();
        ShadowMediaPlayer azan = players.get(players.size() - 1);
        assertEquals(R.raw.prayer_2, azan.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, azan.getState());
        // Reopening the sounds screen shows the saved second entry checked.
        click(R.id.txtAzanSound);
        assertTrue(((CompoundButton) azanList().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rbPrayerSound)).isChecked());
    }

    /**
     * A saved sound no entry matches (resource ids move with an update) still saves; every preview
     * is released once another replaces it or the screen is left.
     */
    @Test
    public void unmatchedSavedSoundSavesAndPreviewsAreReleased() {
        // A stored id that no sound entry's resource id equals.
        SharedPrefernceHelper.putInt(app, "SELECTED_AZAN_SOUND_ID", 12345);
        openSettings();
        click(R.id.txtAzanSound);
        // Saving with nothing tapped must still leave the screen.
        azanList();
        save();
        assertEquals(R.id.settingsFragment, AppHost.nav(main).getCurrentDestination().getId());

        click(R.id.txtAzanSound);
        RecyclerView list = azanList();
        // Taps the first two entries; each tap starts a new preview player.
        for (int i = 0; i < 2; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rbPrayerSound).performClick();
            AppHost.idle();
        }
        // After leaving, every player created in the test must be in END, both the replaced
        // preview and the last one.
        main.onBackPressed();
        AppHost.idle();
        assertFalse(players.isEmpty());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    /** Saved prayers that can't be read leave the prayers screen empty, without a crash. */
    @Test
    public void unreadableSavedPrayersDoNotCrash() {
        // A JSON object where a list is expected, so the saved prayers cannot be read.
        SharedPrefernceHelper.putString(app, "AZAN_PRAYER_KEY", "{}");
        List<Throwable> crashes = new ArrayList<>();
        Thread thread = Thread.currentThread();
        // The original handler is restored in finally, so later tests keep it even when this one
        // fails.
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler((t, e) -> crashes.add(e)); // on a device it ends the app
        try {
            openSettings();
            click(R.id.txtAzanPrayer);
            // The progress view goes away once loading is over, whether or not the prayers were
            // read.
            AppHost.idleUntil(() -> main.findViewById(R.id.progress).getVisibility() == View.GONE);
            AppHost.idle();
        } finally {
            thread.setUncaughtExceptionHandler(handler);
        }
        // Comparing with an empty list makes a failure print the collected exceptions.
        assertEquals(new ArrayList<>(), crashes);
    }

    /** The Sebha bead tapped again before its sound ends releases that sound and plays a new one. */
    @Test
    public void beadTappedAgainReleasesTheSoundBefore() {
        // The bead sound is registered here, because setUp registers only the azan sounds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.bead_sound),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        main = AppHost.start();
        AppHost.tab(main, R.id.sebhaNavigation);
        Fragment sebha = AppHost.current(main);
        // The bead is the third child of frm_seb inside the child fragment tagged child_seb7a.
        View bead = ((ViewGroup) sebha.getChildFragmentManager().findFragmentByTag("child_seb7a").requireView()
                .findViewById(R.id.frm_seb)).getChildAt(2);
        // Two taps, each a down event at (10, 10) followed by an up event 50 ms later; idling
        // after each lets its player start.
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            bead.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            bead.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            AppHost.idle();
        }
        // The first tap's player has been released and the second tap's is playing.
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 2).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
    }

    /**
     * Job 11: a prayer's alarm posts its notification and plays the azan until the notification is
     * dismissed; the start alarm enqueues the daily worker (its first run is a day later).
     */
    @Test
    public void firedAlarmsPostTheAzanAndStartTheDailyWorker() throws Exception {
        openSettings();
        // Off and then on again schedules the start alarm and the prayers' alarms afresh.
        click(R.id.switch_notification);
        click(R.id.switch_notification);
        AppHost.idleUntil(() -> prayerAlarms().keySet().equals(set(1, 4)));

        // Fires Maghrib's alarm (id 4).
        fire(liveAlarm(AzanNotificationReceiver.class, 4));
        Notification notification = notifications().get(0);
        assertEquals(main.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(main.getString(R.string.prayer_sunset_notification_sensodyne),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        ShadowMediaPlayer azan = players.get(players.size() - 1);
        // No sound is saved here, so the first sound plays.
        assertEquals(R.raw.prayer_1, azan.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, azan.getState());
        // Sending the delete intent is what dismissing the notification does; the azan player must
        // then end.
        notification.deleteIntent.send();
        AppHost.idle();
        assertEquals(ShadowMediaPlayer.State.END, azan.getState());
        // fire drops the alarm from AlarmManager, and it is not set again here, so only Fajr's is
        // left.
        assertEquals(set(1), prayerAlarms().keySet());

        // Firing the start alarm enqueues the periodic unique work.
        fire(liveAlarm(AzanAlarmReceiver.class, -1));
        AppHost.idleUntil(() -> workStates("AZAN_PERIODIC_WORKER_UNIQUE_NAME").equals(Arrays.asList(WorkInfo.State.ENQUEUED)));
    }

    /** Home's first connection writes the default prayers and schedules them, once. */
    @Test
    public void homeFirstConnectionWritesTheDefaultPrayersOnce() {
        main = AppHost.start();
        FragmentHome home = AppHost.current(main);
        home.onConnected(null); // what Play services calls once connected; it does not connect here
        AppHost.idle();
        // The first-run flag is cleared and the default prayers are saved with at least one
        // enabled.
        assertFalse(SharedPrefernceHelper.getBoolean(app, "IS_AZAN_SCREEN_FIRST_RUN", true));
        assertTrue(SharedPrefernceHelper.getString(app, "AZAN_PRAYER_KEY").contains("\"isEnabled\":true"));
        // liveAlarm throws when there is no start alarm, so this line checks that one was set.
        liveAlarm(AzanAlarmReceiver.class, -1);
        AppHost.idleUntil(() -> prayerAlarms().keySet().equals(set(1, 4)));

        // After the prayers are replaced with an empty list, a second connection leaves them as
        // they are, so the defaults are written only on the first run.
        SharedPrefernceHelper.putString(app, "AZAN_PRAYER_KEY", "[]");
        home.onConnected(null);
        AppHost.idle();
        assertEquals("[]", SharedPrefernceHelper.getString(app, "AZAN_PRAYER_KEY"));
    }

    /** A prayer's alarm is today when its time is still ahead, else tomorrow; unreadable times set none. */
    @Test
    public void nextAlarmIsTodayIfAheadElseTomorrow() {
        long now = System.currentTimeMillis();
        long ahead = now + 60 * 60 * 1000L;
        long behind = now - 60 * 60 * 1000L;
        // The two hours that are read set alarms; an empty string and one that is not a number set
        // none.
        AzanUtils.setNextAlarm(app, 2, clock(ahead));
        AzanUtils.setNextAlarm(app, 3, clock(behind));
        AzanUtils.setNextAlarm(app, 5, "");
        AzanUtils.setNextAlarm(app, 1, "x:y");
        Map<Integer, Long> alarms = prayerAlarms();
        assertEquals(set(2, 3), alarms.keySet());
        // A time still ahead is set for today at that minute with the seconds dropped: at
        // 10:30:45, ahead is 11:30:45, giving an alarm at 11:30:00 today.
        assertEquals(minute(ahead), (long) alarms.get(2));
        // A time already passed moves to tomorrow at the same minute: behind is 9:30:45, giving
        // 9:30:00 tomorrow.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTimeInMillis(minute(behind));
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(tomorrow.getTimeInMillis(), (long) alarms.get(3));
        // Cancelling by id removes only that prayer's alarm.
        AzanUtils.cancelAlarm(app, 2);
        assertEquals(set(3), prayerAlarms().keySet());
    }

    /** With no network the worker falls back to the device's times, moved by the time-zone setting. */
    @Test
    public void withoutNetworkTheAlarmsUseTheOfflineTimes() throws Exception {
        // Time-zone position 1, one hour more, committed before the worker reads it.
        app.getSharedPreferences("Key_prefs", Context.MODE_PRIVATE).edit().putInt("key_time_zone", 1).commit();
        // No active network makes the worker compute the times on the device.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Enqueues the worker directly, without going through Settings.
        AzanUtils.setAzanOneTimeWorkManagerRequest();
        AppHost.idleUntil(() -> prayerAlarms().keySet().equals(set(1, 4)));
        Map<Integer, Long> alarms = prayerAlarms();
        // the server computes the same method (Umm al-Qura) with another library
        assertEquals(minutes(serverTime("Fajr", 4)) + 60, minutes(clock(alarms.get(1))), 3);
        assertEquals(minutes(serverTime("Maghrib", 4)) + 60, minutes(clock(alarms.get(4))), 3);
    }

    /**
     * Outside Ramadan Settings hides the azan block and the worker stops the azan work without setting
     * any prayer's alarm; the start alarm waits for 1 Ramadan, and the real interval is the Hijri month.
     */
    @Test
    public void outsideRamadanNoAzanIsScheduled() throws Exception {
        // Outside Ramadan, the Settings azan block is hidden.
        Ramadan.today = false;
        openSettings();
        assertEquals(View.GONE, main.findViewById(R.id.rlAzanPrayerContainer).getVisibility());
        // The start alarm's broadcast enqueues the periodic work even outside Ramadan.
        app.sendBroadcast(new Intent(app, AzanAlarmReceiver.class));
        AppHost.idleUntil(() -> !workStates("AZAN_PERIODIC_WORKER_UNIQUE_NAME").isEmpty());
        // The one-time worker then cancels that periodic work and sets no prayer alarm.
        AzanUtils.setAzanOneTimeWorkManagerRequest();
        AppHost.idleUntil(() -> workStates("AZAN_PERIODIC_WORKER_UNIQUE_NAME").equals(Arrays.asList(WorkInfo.State.CANCELLED)));
        assertTrue(prayerAlarms().isEmpty());

        // From here the real method decides whether today is in Ramadan.
        Ramadan.today = null;
        // An Umm al-Qura Hijri calendar at the real time; isValidRamadanInterval must be true
        // exactly when its month is Ramadan.
        IslamicCalendar hijri = new IslamicCalendar();
        hijri.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_UMALQURA);
        hijri.setTimeInMillis(System.currentTimeMillis()); // the real clock; android.icu reads Robolectric's
        assertEquals(hijri.get(IslamicCalendar.MONTH) == IslamicCalendar.RAMADAN, AzanUtils.isValidRamadanInterval());
        // Builds the next 1 Ramadan: when Ramadan has passed this year, next year's. Inside
        // Ramadan, day 1 is already past, so the max below picks now.
        if (hijri.get(IslamicCalendar.MONTH) > IslamicCalendar.RAMADAN) {
            hijri.add(IslamicCalendar.YEAR, 1);
        }
        hijri.set(IslamicCalendar.MONTH, IslamicCalendar.RAMADAN);
        hijri.set(IslamicCalendar.DAY_OF_MONTH, 1);
        // Local midnight of that Gregorian day, which the start alarm is compared with, within one
        // minute.
        Calendar begin = Calendar.getInstance();
        begin.setTime(hijri.getTime());
        begin.set(Calendar.HOUR_OF_DAY, 0);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        AzanUtils.scheduleAzanAlarm(app);
        assertEquals(Math.max(System.currentTimeMillis(), begin.getTimeInMillis()), startAlarm(), 60_000);
    }

    // --- helpers ---

    private void openSettings() {
        main = AppHost.start();
        AppHost.tab(main, R.id.moreFragment);
        openSettingsRow();
    }

    /**
     * Taps the More row labelled with the settings string; only rows already laid out are
     * searched, and a missing row makes the navigation assertion fail.
     */
    private void openSettingsRow() {
        RecyclerView list = main.findViewById(R.id.rvMore);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (main.getString(R.string.settings).equals(((TextView) row.findViewById(R.id.tvItemMenu)).getText().toString())) {
                row.performClick();
            }
        }
        AppHost.idle();
        assertEquals(R.id.settingsFragment, AppHost.nav(main).getCurrentDestination().getId());
    }

    /** The list of the azan prayers or sounds screen, once loaded. */
    private RecyclerView azanList() {
        RecyclerView list = main.findViewById(R.id.rvAzanPrayer);
        // The list is filled after an asynchronous load, so this idles until the first row is
        // bound.
        AppHost.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        AppHost.idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the item at this position of the dialog's list. */
    private void pick(int position) {
        // Uses the newest dialog; the view is null and the row id is taken to be the same as the
        // position.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
        AppHost.idle();
    }

    /** Taps the toolbar's save action. */
    private void save() {
        Toolbar toolbar = main.findViewById(R.id.app_toolbar);
        // Runs the menu item's action as if it had been tapped.
        toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        AppHost.idle();
    }

    /** The alarm goes off: AlarmManager drops it and sends its intent. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The alarm may sit in either context's AlarmManager, so each one that holds it fires it,
        // and idling afterwards runs the receiver.
        for (Context context : new Context[]{app, main}) {
            ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
            if (alarms.getScheduledAlarms().contains(alarm)) {
                alarms.fireAlarm(alarm);
            }
        }
        AppHost.idle();
    }

    /**
     * The alarms that can still fire. Robolectric keeps the alarms of each context's AlarmManager
     * apart (Android has one for all), and a cancelled PendingIntent never fires.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> liveAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        // Before any activity starts, only the application's AlarmManager is read.
        for (Context context : main == null ? new Context[]{app} : new Context[]{app, main}) {
            for (ShadowAlarmManager.ScheduledAlarm alarm :
                    shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
                // Listener alarms have no operation, and cancelled PendingIntents are left out.
                if (alarm.operation != null && !shadowOf(alarm.operation).isCanceled()) {
                    alarms.add(alarm);
                }
            }
        }
        return alarms;
    }

    private ShadowAlarmManager.ScheduledAlarm liveAlarm(Class<?> receiver, int prayerId) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : liveAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // An intent without PRAYER_ID reads as -1, so prayerId -1 selects the start alarm. The
            // first match is returned.
            if (intent.getComponent().getClassName().equals(receiver.getName()) && intent.getIntExtra("PRAYER_ID", -1) == prayerId) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + receiver.getSimpleName() + " " + prayerId);
    }

    private long startAlarm() {
        return liveAlarm(AzanAlarmReceiver.class, -1).getTriggerAtMs();
    }

    /** Prayer id to the time of its azan alarm. */
    private Map<Integer, Long> prayerAlarms() {
        // Ordered by prayer id; if two alarms carried the same id, the later one would overwrite
        // the earlier.
        Map<Integer, Long> alarms = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : liveAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(AzanNotificationReceiver.class.getName())) {
                alarms.put(intent.getIntExtra("PRAYER_ID", -1), alarm.getTriggerAtMs());
            }
        }
        return alarms;
    }

    private List<WorkInfo.State> workStates(String uniqueName) {
        List<WorkInfo.State> states = new ArrayList<>();
        try {
            // Blocks on the future; any failure becomes an AssertionError, so the method can be
            // used inside idleUntil lambdas.
            for (WorkInfo work : WorkManager.getInstance().getWorkInfosForUniqueWork(uniqueName).get()) {
                states.add(work.getState());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return states;
    }

    private List<Notification> notifications() {
        return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Today's time of this prayer from the prayer-times server, for the saved place and this school. */
    private String serverTime(String prayer, int school) throws Exception {
        Calendar today = Calendar.getInstance();
        // gmt is the zone offset in minutes, for example 180 for UTC+3; Calendar months start at
        // 0, hence the +1. Locale.ENGLISH keeps the digits ASCII.
        String url = String.format(Locale.ENGLISH, "http://praytime.info/getprayertimes.php?lat=%s&lon=%s&gmt=%d&m=%d&y=%d&school=%d&d=%d",
                LAT, LON, today.get(Calendar.ZONE_OFFSET) / 60000, today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR),
                school, today.get(Calendar.DAY_OF_MONTH));
        try (InputStream in = new URL(url).openStream()) {
            // The reply is a JSON object that maps each prayer's name to its "H:mm" time.
            Map<String, String> times = new Gson().fromJson(Utilities.inputStreamToString(in),
                    new TypeToken<Map<String, String>>() { }.getType());
            return times.get(prayer);
        }
    }

    private static String clock(long millis) {
        // "H:mm" without a leading zero, for example 5:04, which is the form compared with the
        // server's times.
        return new SimpleDateFormat("H:mm", Locale.ENGLISH).format(millis);
    }

    private static int minutes(String clock) {
        // "5:04" gives 5 * 60 + 4 = 304.
        String[] parts = clock.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static long minute(long millis) {
        // Drops the seconds and milliseconds: 10:30:45.500 becomes 10:30:00.000.
        return millis - millis % 60_000;
    }

    private static Set<Integer> set(Integer... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }
}
