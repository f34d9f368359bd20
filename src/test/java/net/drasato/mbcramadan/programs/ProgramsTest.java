/*
 * Drives the Programs tab end to end under Robolectric. Each test puts a channel's schedule into
 * the programmes server as JSON built by show, opens the channel through the main activity with
 * openChannel, then checks the rows, the error text, the alarms, the posted notifications and the
 * saved-subscriptions preference. The default time zone is pinned before every test and restored
 * after it, so the expected local times and alarm times are worked out in the same zone the app
 * uses. Subscriptions are read back through the AlarmManager shadow and the
 * SAVED_PROGRAMS_FOR_SUBSCRIBE preference.
 */
package net.drasato.mbcramadan.programs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import net.drasato.mbcramadan.ActivitySplash;
import net.drasato.mbcramadan.AppHost;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.ProgramEntry;
import net.drasato.mbcramadan.helpers.ProgramLocalNotificationHelper;
import net.drasato.mbcramadan.helpers.SharedPrefernceHelper;
import net.drasato.mbcramadan.helpers.Utilities;
import net.drasato.mbcramadan.main.MainActivity;
import net.drasato.mbcramadan.programs.programsList.ProgramsListAdapter;
import net.drasato.mbcramadan.receivers.ProgramNotificationReceiver;
import net.drasato.mbcramadan.services.ServiceConnector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import stubs.servers.StubServers;

@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {

    /**
     * One minute in milliseconds, used to floor start times to whole minutes and to express the
     * 30-minute reminder offset.
     */
    private static final long MINUTE = 60_000L;
    /**
     * Channel number given to the programs server for the drama channel; the tests expect its
     * shows to open from position 1 of the channels list, whose title is asserted in
     * channelShowsTodaysProgrammesFromTheServer.
     */
    private static final int DRAMA = 37;
    /**
     * Default zone from before setUp; TimeZone.setDefault is JVM-wide, so it is put back in
     * tearDown to keep Riyadh from leaking into other test classes in the same JVM.
     */
    private TimeZone savedZone;

    @Before
    public void setUp() {
        // A device in Riyadh (UTC+3): the server's UTC times must show and ring in local time.
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        // Runs before each test, ahead of every StubServers call and AppHost.start in the tests.
        AppHost.servers();
    }

    @After
    public void tearDown() {
        // Runs whether or not the test failed, so the zone is always restored.
        TimeZone.setDefault(savedZone);
    }

    /** Channels list, then a channel's shows of today from the server, in time order, in local time. */
    @Test
    public void channelShowsTodaysProgrammesFromTheServer() {
        // Two hours ahead, floored to a whole minute: now / MINUTE drops the seconds, +120 adds
        // two hours of minutes, * MINUTE turns it back into milliseconds; e.g. 10:15:42 gives
        // 12:15:00. The floor lets the shown hh:mm equal localTime(start).
        long start = (System.currentTimeMillis() / MINUTE + 120) * MINUTE;
        // The later show comes first in the JSON, so the order asserted below comes from the app
        // sorting by start time, not from the server's order.
        schedule(DRAMA, show("late", "سهرة", start + 60 * MINUTE), show("early", "الطبخ", start));
        // A show on another channel; the count of 2 below shows it is not mixed into the drama
        // channel's list.
        schedule(1, show("other", "قناة أخرى", start));
        // The same channel's schedule under tomorrow's date key; the count of 2 below shows only
        // today's shows are listed.
        StubServers.programmes().setSchedule(LocalDate.now().plusDays(1).toString(), DRAMA,
                "[" + show("tomorrow", "غدا", start) + "]");

        MainActivity main = AppHost.start();
        AppHost.tab(main, R.id.programsFragment);
        RecyclerView channels = main.findViewById(R.id.lst_channels_list);
        assertEquals(6, channels.getAdapter().getItemCount());
        assertEquals("دراما MBC ", rowText(channels, 1, R.id.txtChannelTitle));

        // Position 1 is the drama channel whose title was just checked.
        RecyclerView shows = openChannel(main, 1);
        assertEquals(2, shows.getAdapter().getItemCount());
        // The first row's text is read from the right-hand views and the second row's from the
        // left-hand ones, so the view ids differ by position.
        assertEquals("الطبخ", rowText(shows, 0, R.id.txt_right_program_title));
        // The JSON holds UTC; the row must show the Riyadh time, three hours later, formatted as
        // hh:mm a in the default locale.
        assertEquals(localTime(start), rowText(shows, 0, R.id.txt_right_from_to_time));
        assertEquals("سهرة", rowText(shows, 1, R.id.txt_left_program_title));
        assertEquals(localTime(start + 60 * MINUTE), rowText(shows, 1, R.id.txt_left_from_to_time));
    }

    /** Handing the shown list back to the adapter, as a refresh in place does, keeps its shows. */
    @Test
    public void updatingTheListWithItselfKeepsItsShows() {
        // The adapter belongs to a real opened channel, so the test acts on the list the screen
        // shows.
        ProgramsListAdapter adapter = (ProgramsListAdapter) openChannel(AppHost.start(), 1).getAdapter();
        // A ProgramEntry with only a title and the current time; the other two arguments are null.
        ArrayList<ProgramEntry> list = new ArrayList<>(Collections.singletonList(new ProgramEntry(null, "سهرة", null, new Date())));
        adapter.insertAll(list);
        // The same ArrayList instance goes to insertAll and updateAll, so a count of 1 shows the
        // adapter keeps its content when handed the list it already holds.
        adapter.updateAll(list);
        assertEquals(1, adapter.getItemCount());
    }

    /** Encoding an image's address escapes only its file name, a space as %20. */
    @Test
    public void encodingAnAddressEscapesOnlyItsFileName() throws Exception {
        // The colon, port and /images/ path come back unchanged, so separators are not escaped.
        assertEquals("http://programs.example:8030/images/show%201.jpg",
                ServiceConnector.encodeURLUTF8("http://programs.example:8030/images/show 1.jpg"));
    }

    /**
     * No shows and a server error (its reply has no body) show "no data", a server that does not
     * answer a general error, and no network the network message, instead of the list.
     */
    @Test
    public void emptyErrorAndOfflineStates() {
        MainActivity main = AppHost.start();
        openChannel(main, 1);
        // No schedule was set for today, so the channel loads an empty list and shows noData.
        assertEquals(main.getString(R.string.noData), errorText(main));

        // Back returns to the channels list so openChannel can tap the channel again.
        main.onBackPressed();
        // From here the programmes server fails; the expected text stays noData, so a failing
        // reply is shown the same way as an empty one.
        StubServers.programmes().setFailing(true);
        openChannel(main, 1);
        assertEquals(main.getString(R.string.noData), errorText(main));

        main.onBackPressed();
        // With the servers stopped the request cannot connect and errorGeneral is shown; start is
        // called right after the check so the last step runs with servers up and only the network
        // is missing.
        StubServers.stop();
        openChannel(main, 1);
        assertEquals(main.getString(R.string.errorGeneral), errorText(main));
        StubServers.start();

        main.onBackPressed();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network is what turns the message into networkErrorMessage.
        shadowOf(cm).setActiveNetworkInfo(null);
        openChannel(main, 1);
        assertEquals(main.getString(R.string.networkErrorMessage), errorText(main));
    }

    /**
     * Subscribing for today sets an alarm 30 minutes before the show and keeps the show saved, so the
     * bell stays on when the list is opened again; the alarm's broadcast posts the reminder, whose tap
     * opens ActivitySplash, and clears the saved show.
     */
    @Test
    public void subscribeTodaySetsTheReminderThatPostsTheNotification() {
        // Two hours ahead, floored to the minute as in the first test, so the 30-minute reminder
        // still lies in the future and Today is accepted.
        long start = (System.currentTimeMillis() / MINUTE + 120) * MINUTE;
        schedule(DRAMA, show("s1", "قصص الأنبياء", start));
        MainActivity main = AppHost.start();
        RecyclerView shows = openChannel(main, 1);

        // The row tap opens the subscription dialog; btnToday subscribes for today only.
        tapRow(shows, 0);
        clickInDialog(R.id.btnToday);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(1, alarms.size());
        // Exactly 30 minutes before the start; e.g. a start of 12:15:00 gives a trigger at
        // 11:45:00.
        assertEquals(start - 30 * MINUTE, alarms.get(0).getTriggerAtMs());
        // The Intent AlarmManager would broadcast; it is reused below to run the receiver by hand
        // instead of advancing the clock to the trigger.
        Intent broadcast = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals("قصص الأنبياء", broadcast.getStringExtra(ProgramNotificationReceiver.PROGRAM_NAME));
        // The saved preference is JSON that carries the show's id.
        assertTrue(saved().contains("\"id\":\"s1\""));

        main.onBackPressed();
        shows = openChannel(main, 1);
        // Reopening builds new rows; the bell drawable, compared by resource id, comes from the
        // saved show.
        assertEquals(R.drawable.notfication_on, bellOf(shows, 0));

        new ProgramNotificationReceiver().onReceive(main, broadcast);
        List<Notification> posted = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        // Title, the programNotification string and the channel title joined by single spaces; the
        // channel title keeps its trailing space.
        assertEquals("قصص الأنبياء " + main.getString(R.string.programNotification) + " " + "دراما MBC ",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent targets the splash activity.
        assertEquals(ActivitySplash.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // A today-only subscription has one alarm, so once it has fired the show leaves the saved
        // list.
        assertTrue(!saved().contains("\"id\":\"s1\""));
    }

    /** Unsubscribing cancels the alarm, drops the saved show and turns the bell off. */
    @Test
    public void unsubscribeCancelsTheReminder() {
        long start = (System.currentTimeMillis() / MINUTE + 120) * MINUTE;
        schedule(DRAMA, show("s1", "قصص الأنبياء", start));
        MainActivity main = AppHost.start();
        RecyclerView shows = openChannel(main, 1);
        // Subscribe first so there is an alarm to cancel.
        tapRow(shows, 0);
        clickInDialog(R.id.btnToday);
        assertEquals(1, alarms().size());

        // Tapping the same row again must offer btnUnSubscribe; clickInDialog asserts it is
        // visible.
        tapRow(shows, 0);
        clickInDialog(R.id.btnUnSubscribe);
        assertEquals(0, alarms().size());
        assertTrue(!saved().contains("\"id\":\"s1\""));
        // The bell goes back to the drawable of a show with no subscription.
        assertEquals(R.drawable.notifecation, bellOf(shows, 0));
    }

    /**
     * Today-only needs 30 minutes or more before the start: a show that has begun, one starting
     * within the minute and one 10 minutes away are refused with their message and no alarm.
     */
    @Test
    public void todayOnlyNeedsThirtyMinutesLeft() throws InterruptedException {
        // The list keeps whole minutes, so the shows start on a minute; keep 20 s before the next one.
        long now = System.currentTimeMillis();
        // With under 20 s left in this minute, wait into the next so nextMinute below stays the
        // same from scheduling to the taps; e.g. at 10:15:45 only 15 s remain, so sleep 15.1 s to
        // 10:16:00.1.
        if (MINUTE - now % MINUTE < 20_000) {
            Thread.sleep(MINUTE - now % MINUTE + 100);
        }
        // The start of the coming minute; e.g. at 10:16:00.1 it is 10:17:00.
        long nextMinute = (System.currentTimeMillis() / MINUTE + 1) * MINUTE;
        // begun started 5 minutes before the coming minute, now starts within the minute, soon 10
        // minutes after it, so each meets a different refusal.
        schedule(DRAMA, show("begun", "أ", nextMinute - 5 * MINUTE), show("now", "ب", nextMinute),
                show("soon", "ج", nextMinute + 10 * MINUTE));
        MainActivity main = AppHost.start();
        RecyclerView shows = openChannel(main, 1);

        tapRow(shows, 0);
        clickInDialog(R.id.btnToday);
        // A show that has already begun gets the plain today-only refusal.
        assertEquals(main.getString(R.string.youCannoutSubscribeToThisProgramForTodayOnly), ShadowToast.getTextOfLatestToast());
        tapRow(shows, 1);
        clickInDialog(R.id.btnToday);
        assertEquals(main.getString(R.string.youCannoutSubscribeToThisProgramForTodayOnlyBecauseItWillStartNow),
                ShadowToast.getTextOfLatestToast());
        tapRow(shows, 2);
        // Whole minutes left, floored by integer division; e.g. 10:27:00 minus 10:16:00.5 is 10
        // min 59.5 s, giving 10. Taken just before the click so it matches the number the message
        // will carry.
        long minutesLeft = (nextMinute + 10 * MINUTE - System.currentTimeMillis()) / MINUTE;
        clickInDialog(R.id.btnToday);
        assertEquals(String.format(main.getString(R.string.youCannoutSubscribeToThisProgramForTodayOnlySomeMinutesLeft), minutesLeft),
                ShadowToast.getTextOfLatestToast());

        // None of the three refusals set an alarm.
        assertEquals(0, alarms().size());
        // saved maps a missing preference to "", so this shows nothing was ever written.
        assertEquals("", saved());
    }

    /**
     * Daily till the end of Ramadan: a reminder each day, 30 minutes before the show, to Ramadan's
     * last day; each one that fires drops only its own day, and the last one clears the show.
     */
    @Test
    public void tillEndOfRamadanRemindsEachDayToTheLast() {
        Context app = RuntimeEnvironment.getApplication();
        // Ramadan's last day from Utilities, set to 20:00:00.000 local, then moved back two days,
        // so daily reminders fall on the last three days.
        Calendar start = Utilities.ramadanEnd();
        start.set(Calendar.HOUR_OF_DAY, 20);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.add(Calendar.DAY_OF_MONTH, -2);
        // Only the title and the start time are given; the other two fields are null.
        ProgramEntry entry = new ProgramEntry(null, "سهرة", null, start.getTime());
        entry.setId("s9");
        // Registers directly with MONTHLY, skipping the dialog, for the till-end-of-Ramadan
        // option.
        ProgramLocalNotificationHelper.registerNotificationForAProgram(app, "MBC1", null, entry, ProgramEntry.MONTHLY);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        // ScheduledAlarm is Comparable, so sorting makes index day hold that day's alarm.
        Collections.sort(alarms);
        assertEquals(3, alarms.size());
        for (int day = 0; day < 3; day++) {
            // Day d fires at start + d × 24 h − 30 min; e.g. day 2 fires at 19:30 on Ramadan's
            // last day.
            assertEquals(start.getTimeInMillis() + day * 24 * 60 * MINUTE - 30 * MINUTE, alarms.get(day).getTriggerAtMs());
            // The show stays saved until the last reminder has fired, including just before the
            // third broadcast.
            assertTrue(saved().contains("\"id\":\"s9\""));
            new ProgramNotificationReceiver().onReceive(app, shadowOf(alarms.get(day).operation).getSavedIntent());
        }
        // After the third broadcast the show is gone from the saved list.
        assertTrue(!saved().contains("\"id\":\"s9\""));
    }

    // ---- helpers

    private static String show(String id, String title, long startMillis) {
        // The JSON times are UTC with no offset; the pinned Riyadh zone is what the app must
        // convert them into.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Duration is fixed at 30 and the image address is built from the id.
        return "{\"ShowID\":\"" + id + "\",\"ShowTitle\":\"" + title + "\",\"ShowDateAndTime\":\""
                + utc.format(new Date(startMillis)) + "\",\"ShowDuration\":\"30\",\"ShowImageUrl\":\"http://programs.example:8030/images/" + id + ".jpg\"}";
    }

    private static void schedule(int channel, String... shows) {
        // Keyed by today's ISO date and the channel number; the shows are joined into one JSON
        // array.
        StubServers.programmes().setSchedule(LocalDate.now().toString(), channel, "[" + String.join(",", shows) + "]");
    }

    private static String localTime(long millis) {
        // The pattern the rows are expected to use, in the default locale and the pinned zone.
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(millis));
    }

    /** Opens the Programs tab and taps the channel at this position; waits for its load to end. */
    private static RecyclerView openChannel(MainActivity main, int position) {
        AppHost.tab(main, R.id.programsFragment);
        RecyclerView channels = main.findViewById(R.id.lst_channels_list);
        // The channels list must be laid out already, or the view holder at this position is null.
        channels.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.idle();
        RecyclerView shows = main.findViewById(R.id.rclr_programs_list);
        View error = main.findViewById(R.id.txtErrorChannelPrograms);
        // Loaded means the progress bar hidden, the refresh spinner stopped, and either rows or
        // the error text shown; an empty list with no error keeps the wait going.
        AppHost.idleUntil(() -> main.findViewById(R.id.progressChannelPrograms).getVisibility() != View.VISIBLE
                && !((SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshPrograms)).isRefreshing()
                && (shows.getAdapter().getItemCount() > 0 || error.getVisibility() == View.VISIBLE));
        return shows;
    }

    private static String errorText(MainActivity main) {
        TextView error = main.findViewById(R.id.txtErrorChannelPrograms);
        // Fails if the error view is hidden, so text left in a hidden view cannot pass.
        assertEquals(View.VISIBLE, error.getVisibility());
        return error.getText().toString();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // A null holder means the row is not laid out, for example beyond the visible area.
        assertNotNull("row " + position, row);
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static int bellOf(RecyclerView list, int position) {
        // The shadow records which resource id a drawable was created from, so the bell state is
        // compared by resource id.
        return shadowOf(((android.widget.ImageButton) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.imgBtnNotification)).getDrawable()).getCreatedFromResId();
    }

    private static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets the dialog open before clickInDialog looks it up.
        AppHost.idle();
    }

    private static void clickInDialog(int buttonId) {
        // Takes the most recent dialog, so a row tap must come first.
        View button = ShadowDialog.getLatestDialog().findViewById(buttonId);
        // A hidden button still takes performClick, so visibility is asserted first to check the
        // dialog offers this choice.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        AppHost.idle();
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Only alarms still scheduled are listed; cancelled ones drop out, which the unsubscribe
        // test depends on.
        return shadowOf(am).getScheduledAlarms();
    }

    private static String saved() {
        // Null when nothing was ever saved; mapped to "" so the contains checks work.
        String json = SharedPrefernceHelper.getString(RuntimeEnvironment.getApplication(), "SAVED_PROGRAMS_FOR_SUBSCRIBE");
        return json == null ? "" : json;
    }
}
