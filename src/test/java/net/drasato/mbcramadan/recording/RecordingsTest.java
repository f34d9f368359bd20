/*
 * Exercises recitations against the recordings server: the list reached from the More tab,
 * streaming playback, the report email, the recorder fragment, the ActivitySaveRecord form, upload
 * and paging. Media runs on Robolectric shadows: ShadowMediaPlayer gets a duration per data source
 * and the main looper is advanced to finish playback, while the recorder's output file is written
 * by hand. Most tests reach the screens through openList and openRecorder, which tap through the
 * UI and wait for the list to answer; settle moves the looper 100 ms so views lay out between
 * steps.
 */
package net.drasato.mbcramadan.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import net.drasato.mbcramadan.AppHost;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.main.MainActivity;
import net.drasato.mbcramadan.recording.saveRecord.ActivitySaveRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.servers.StubServers;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

    /** A few bytes in the shape of a 3GPP file, as the recorder would leave. */
    private static final byte[] AUDIO = {0, 0, 0, 24, 'f', 't', 'y', 'p', '3', 'g', 'p', '4', 1, 2, 3, 4};

    @Before
    public void setUp() {
        // Servers come up before each test.
        AppHost.servers();
        // Allowed beforehand: a request left unanswered at home would take the recorder's result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void moreTabListsRecitationsFromTheServer() {
        // Two uploads in order; the second is expected at position 1, so the list keeps the
        // server's order.
        StubServers.recordings().add("أحمد", "سورة الفاتحة", "تلاوة", "a.wav", AUDIO);
        StubServers.recordings().add("سارة", "سورة الإخلاص", "تلاوة", "b.wav", AUDIO);
        MainActivity main = AppHost.start();

        RecyclerView list = openList(main);

        // The row tap navigated to the recordings list destination.
        assertEquals(R.id.recordingsListFragment, AppHost.nav(main).getCurrentDestination().getId());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("سورة الإخلاص", text(row(list, 1), R.id.txt_tlawa_name));
        assertEquals("سارة", text(row(list, 1), R.id.txt_tlawa_user_name));
    }

    @Test
    public void tappingPlayStreamsTheRecitationUntilItEnds() {
        // add returns the audio's address, the same data source the app plays.
        String url = StubServers.recordings().add("أحمد", "سورة الفاتحة", "تلاوة", "a.wav", AUDIO);
        // MediaInfo(3000, 0): a 3 s duration with no preparation delay, so playback ends once the
        // looper passes 3 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(3000, 0));
        MainActivity main = AppHost.start();
        RecyclerView list = openList(main);

        row(list, 0).findViewById(R.id.ic_play_tlawa).performClick();
        settle();
        // After the tap the row shows pause in place of play.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ic_pause_tlawa).getVisibility());

        // Three seconds of looper time reach the end of the media, so completion fires and the row
        // returns to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ic_play_tlawa).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ic_pause_tlawa).getVisibility());
    }

    @Test
    public void reportOpensAnEmailAboutTheRecitation() {
        StubServers.recordings().add("أحمد", "سورة الفاتحة", "تلاوة", "a.wav", AUDIO);
        MainActivity main = AppHost.start();
        RecyclerView list = openList(main);

        row(list, 0).findViewById(R.id.ic_menu_report).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.report));

        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("سورة الفاتحة"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("أحمد"));
    }

    @Test
    public void recordsFromTheMicrophonePlaysItBackAndDiscardsIt() {
        MainActivity main = AppHost.start();
        Fragment recorder = openRecorder(main);
        View v = recorder.requireView();
        // The recorder's expected output, recording.mp3 in the app's files directory.
        String file = main.getFilesDir() + "/recording.mp3";

        v.findViewById(R.id.img_start_record).performClick();
        // mediaRecorder is the fragment's private field, read by reflection.
        MediaRecorder mic = ReflectionHelpers.getField(recorder, "mediaRecorder");
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(mic).getAudioSource());
        assertEquals(file, shadowOf(mic).getOutputPath());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("00:55", text(v, R.id.txt_record_actions));

        v.findViewById(R.id.img_stop_record).performClick();
        // Stopping brings up the save action.
        assertEquals(View.VISIBLE, v.findViewById(R.id.img_action_save).getVisibility());

        // A 2 s duration for the take; play flips to pause, then back after 2 s of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new MediaInfo(2000, 0));
        v.findViewById(R.id.img_action_play).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.img_action_pause).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, v.findViewById(R.id.img_action_play).getVisibility());

        v.findViewById(R.id.img_action_record).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // After discarding, the screen is back to its start state.
        assertEquals(View.VISIBLE, v.findViewById(R.id.img_start_record).getVisibility());
        assertEquals(main.getString(R.string.start_record), text(v, R.id.txt_record_actions));
    }

    @Test
    public void playingARecordingThatFailsToLoadCanBeTriedAgain() {
        MainActivity main = AppHost.start();
        View v = openRecorder(main).requireView();
        v.findViewById(R.id.img_start_record).performClick();
        v.findViewById(R.id.img_stop_record).performClick();
        // Every MediaPlayer given this file throws this IOException from setDataSource.
        ShadowMediaPlayer.addException(DataSource.toDataSource(main.getFilesDir() + "/recording.mp3"), new IOException("unreadable"));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each MediaPlayer created from here on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        v.findViewById(R.id.img_action_play).performClick();
        v.findViewById(R.id.img_action_play).performClick();

        // Each tap loads the file afresh; the failed player is not taken for a paused one.
        assertEquals(2, players.size());
        // After both failed tries the play button is still shown.
        assertEquals(View.VISIBLE, v.findViewById(R.id.img_action_play).getVisibility());
    }

    @Test
    public void recordingOutlivesARotationAndCanStillBeSaved() throws Exception {
        MainActivity main = AppHost.start();
        View v = openRecorder(main).requireView();
        v.findViewById(R.id.img_start_record).performClick();
        v.findViewById(R.id.img_stop_record).performClick();
        File file = new File(main.getFilesDir(), "recording.mp3");
        // Written by hand so there is a file for the recreate to leave in place.
        write(file, AUDIO);

        // The ActivityController held by the activity's shadow, read by reflection to recreate
        // this same activity.
        ActivityController<MainActivity> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
        // Destroys and rebuilds the activity and its fragments as a configuration change does.
        controller.recreate();
        settle();

        assertTrue(file.exists());
        // The rebuilt activity comes from controller.get(); main is the old instance.
        View again = AppHost.current(controller.get()).requireView();
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_action_save).getVisibility());
    }

    @Test
    public void saveFormKeepsItsNamesWhenRecreated() {
        // setup() runs the activity through create, start, resume and being visible.
        ActivityController<ActivitySaveRecord> controller = Robolectric.buildActivity(ActivitySaveRecord.class).setup();
        fillForm(controller.get(), "خالد", "سورة الملك");

        // The names must come back on the rebuilt activity's fields.
        controller.recreate();

        assertEquals("خالد", ((EditText) controller.get().findViewById(R.id.etUserName)).getText().toString());
        assertEquals("سورة الملك", ((EditText) controller.get().findViewById(R.id.etRecordName)).getText().toString());
    }

    @Test
    public void savedRecordingIsUploadedAndThenListed() throws Exception {
        // One earlier upload, so the new one is expected at position 1.
        StubServers.recordings().add("أحمد", "سورة الفاتحة", "تلاوة", "a.wav", AUDIO);
        MainActivity main = AppHost.start();
        Fragment recorder = openRecorder(main);
        View v = recorder.requireView();
        v.findViewById(R.id.img_start_record).performClick();
        v.findViewById(R.id.img_stop_record).performClick();
        // ShadowMediaRecorder writes nothing: put what the microphone would have left.
        write(new File(main.getFilesDir(), "recording.mp3"), AUDIO);

        v.findViewById(R.id.img_action_save).performClick();
        // Save starts ActivitySaveRecord for a result; that intent is used to build a real
        // activity here.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ActivitySaveRecord save = Robolectric.buildActivity(ActivitySaveRecord.class, request.intent).setup().get();
        fillForm(save, "خالد", "سورة الملك");
        save.findViewById(R.id.save_action).performClick();
        // Waits for the upload to end and the androidx dialog to appear; its positive button sets
        // RESULT_OK, asserted below.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        // The result is handed to the main activity by hand, since the two activities were built
        // separately.
        shadowOf(main).receiveResult(request.intent, shadowOf(save).getResultCode(), shadowOf(save).getResultIntent());
        settle();
        // After the result the navigation is on the recordings list.
        assertEquals(R.id.recordingsListFragment, AppHost.nav(main).getCurrentDestination().getId());

        // Opened again from the More tab, the list shows the upload with its names and its audio.
        RecyclerView list = openList(main);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("سورة الملك", text(row(list, 1), R.id.txt_tlawa_name));
        assertEquals("خالد", text(row(list, 1), R.id.txt_tlawa_user_name));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source gets a 1 s duration, as the uploaded audio's address is not known
        // beforehand.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        row(list, 1).findViewById(R.id.ic_play_tlawa).performClick();
        // The first player created holds the upload's address; fetching it returns exactly the
        // bytes written as the take.
        assertArrayEquals(AUDIO, read(players.get(0).getSourceUri().toString()));
    }

    @Test
    public void nextPageLoadsAtTheEndOfTheListUntilTheServerHasNoMore() {
        // 25 uploads against a first page of 20 leave 5 for the second page.
        for (int i = 1; i <= 25; i++)
            StubServers.recordings().add("قارئ " + i, "تلاوة " + i, "تلاوة", i + ".wav", AUDIO);
        MainActivity main = AppHost.start();
        RecyclerView list = openList(main);
        NestedScrollView scroll = main.findViewById(R.id.nestedScrollView);
        assertEquals(20, list.getAdapter().getItemCount());

        // A small scroll away from the end must load nothing.
        scroll.scrollTo(0, 10);
        settle();
        assertEquals(20, list.getAdapter().getItemCount());

        // Reaching the end loads page two; row 20 holds the 21st upload.
        scrollToEnd(scroll);
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("تلاوة 21", text(row(list, 20), R.id.txt_tlawa_name));

        // Past the end the server answers an empty page: that ends paging.
        int toasts = ShadowToast.shownToastCount();
        // Scrolling past the end once more gets an empty page and a single noData toast; a further
        // scroll adds no toast and the count stays 25.
        scrollToEnd(scroll);
        AppHost.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(main.getString(R.string.noData), ShadowToast.getTextOfLatestToast());
        scrollToEnd(scroll);
        settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void formAsksForBothNamesBeforeUploading() throws Exception {
        write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "recording.mp3"), AUDIO);
        ActivitySaveRecord save = Robolectric.buildActivity(ActivitySaveRecord.class).setup().get();

        // An empty user name and an all-space record name; both must be refused.
        fillForm(save, "", "   ");
        save.findViewById(R.id.save_action).performClick();
        settle();

        assertEquals(save.getString(R.string.empty_user_name), ((TextInputLayout) save.findViewById(R.id.tilUserName)).getError());
        assertEquals(save.getString(R.string.empty_record_name), ((TextInputLayout) save.findViewById(R.id.tilRecordName)).getError());
        // The button stays clickable, nothing reaches the server and no dialog appears.
        assertTrue(save.findViewById(R.id.save_action).isClickable());
        assertEquals(0, StubServers.recordings().size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverFailuresShowAnErrorAndKeepNothing() throws Exception {
        // Failing applies both to the list request and to the upload.
        StubServers.recordings().setFailing(true);
        MainActivity main = AppHost.start();
        openList(main);
        // The list shows its error view instead of rows.
        TextView error = main.findViewById(R.id.txt_error);
        assertEquals(View.VISIBLE, error.getVisibility());

        write(new File(main.getFilesDir(), "recording.mp3"), AUDIO);
        ActivitySaveRecord save = Robolectric.buildActivity(ActivitySaveRecord.class).setup().get();
        fillForm(save, "خالد", "سورة الملك");
        // Counted before the click so the wait ends only on a new toast.
        int toasts = ShadowToast.shownToastCount();
        save.findViewById(R.id.save_action).performClick();
        AppHost.idleUntil(() -> ShadowToast.shownToastCount() > toasts);

        assertEquals(save.getString(R.string.errorGeneral), ShadowToast.getTextOfLatestToast());
        // No confirmation dialog, the save button usable again and nothing stored on the server.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(save.findViewById(R.id.save_action).isClickable());
        assertEquals(0, StubServers.recordings().size());
    }

    // ---- helpers

    /** Taps the recitations row of the More tab and waits for the list's answer. */
    private static RecyclerView openList(MainActivity main) {
        AppHost.tab(main, R.id.moreFragment);
        RecyclerView more = main.findViewById(R.id.rvMore);
        settle();
        // The More tab's recitations row is found by its label text rather than by position.
        String title = main.getString(R.string.tlawat);
        // Only laid-out children are searched, so the row must be on screen after settle.
        for (int i = 0; i < more.getChildCount(); i++) {
            View item = more.getChildAt(i);
            if (title.equals(text(item, R.id.tvItemMenu)))
                item.performClick();
        }
        // rvTlawat may not exist until navigation ends, hence the null check before its adapter is
        // read.
        AppHost.idleUntil(() -> main.findViewById(R.id.rvTlawat) != null
                && (((RecyclerView) main.findViewById(R.id.rvTlawat)).getAdapter().getItemCount() > 0
                || main.findViewById(R.id.txt_error).getVisibility() == View.VISIBLE));
        settle();
        return main.findViewById(R.id.rvTlawat);
    }

    /** The list's toolbar action. */
    private static Fragment openRecorder(MainActivity main) {
        openList(main);
        Toolbar toolbar = main.findViewById(R.id.appToolbar);
        // Runs action_record as if picked from the toolbar menu, without opening any overflow.
        toolbar.getMenu().performIdentifierAction(R.id.action_record, 0);
        settle();
        // Fails unless the action navigated to the recording destination.
        assertEquals(R.id.recordingFragment, AppHost.nav(main).getCurrentDestination().getId());
        return AppHost.current(main);
    }

    private static void fillForm(Activity save, String userName, String recordName) {
        ((EditText) save.findViewById(R.id.etUserName)).setText(userName);
        ((EditText) save.findViewById(R.id.etRecordName)).setText(recordName);
    }

    private static void scrollToEnd(NestedScrollView scroll) {
        // Going to the top first makes the jump to the bottom a real scroll change each call, so
        // the list's scroll handling runs even when it is already at the end.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        settle();
    }

    /** Runs the main looper a few frames on, so views are laid out. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        // scrollToPosition plus settle lays the row out; without them the holder of an off-screen
        // row is null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static byte[] read(String url) throws Exception {
        // Reads the whole body from the address, 4 KB at a time, until read returns −1.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
