/*
 * Drives the Sebha tab of a running main activity through its own views and toolbar, checking what
 * the user would see and feel. Each test starts from openSebhaTab, which makes the bead sound
 * playable and counts the media players created, then acts by dispatching touches to the tap bead
 * and firing toolbar items through menu. The count is read back from the drawing of the progress
 * ring. Several tests start or recreate the activity a second time to show that the mute state,
 * the bead theme or the count survive it.
 */
package net.drasato.mbcramadan.sebha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import net.drasato.mbcramadan.AppHost;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

/** The Sebha tab: counting on the bead, reset, sound on/off, choosing a zikr and a bead theme. */
@RunWith(RobolectricTestRunner.class)
public class SebhaTest {

    /**
     * Number of media players created since setup; it grows only while sound is on, which is how
     * the mute test tells whether a tap played the bead sound.
     */
    private final AtomicInteger players = new AtomicInteger();
    private MainActivity main;

    @Before
    public void openSebhaTab() {
        Context app = RuntimeEnvironment.getApplication();
        // The device's media player knows the bead sound, so MediaPlayer.create gives a player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.bead_sound),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        // Every player the app creates bumps the counter, and nothing resets it between the two
        // activity starts within one test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.incrementAndGet());
        main = AppHost.start();
        AppHost.tab(main, R.id.sebhaNavigation);
    }

    @Test
    public void countsUpTo33ThenWrapsTo1WithVibrationAndResetsTo0() {
        assertEquals("0", ring());
        tap(33);
        assertEquals("33", ring());
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
        // The 34th tap wraps past 33 to 1 instead of showing 34, and only this wrap starts the 500
        // ms vibration.
        tap(1);
        assertEquals("1", ring());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        tap(2);
        assertEquals("3", ring());
        // Reset clears the count to 0, and the next tap counts from there to 1 rather than going
        // on from the old value.
        menu(R.id.reset);
        assertEquals("0", ring());
        tap(1);
        assertEquals("1", ring());
    }

    @Test
    public void muteStopsTheBeadSoundAndIsKeptForTheNextStart() {
        tap(1);
        assertEquals(1, players.get());
        // menu hands back the same MenuItem object it fired, so reading its icon afterwards shows
        // the toggled state.
        MenuItem mute = menu(R.id.mute);
        assertEquals(R.drawable.volume_off, shadowOf(mute.getIcon()).getCreatedFromResId());
        tap(2);
        // Still one player after two muted taps: muting stops new players from being created,
        // while the count still goes on to 3.
        assertEquals(1, players.get());
        assertEquals("3", ring());

        // A fresh activity start must read the mute state back, since its icon and its taps behave
        // as muted without the menu being touched again.
        main = AppHost.start();
        AppHost.tab(main, R.id.sebhaNavigation);
        // The item is fetched again from the new activity's toolbar, because the one from the
        // first start belongs to the old menu.
        mute = ((Toolbar) main.findViewById(R.id.appToolbar)).getMenu().findItem(R.id.mute);
        assertEquals(R.drawable.volume_off, shadowOf(mute.getIcon()).getCreatedFromResId());
        tap(1);
        assertEquals(1, players.get());
        menu(R.id.mute);
        assertEquals(R.drawable.volume_on, shadowOf(mute.getIcon()).getCreatedFromResId());
        tap(1);
        // Unmuting lets the next tap create a second player.
        assertEquals(2, players.get());
    }

    @Test
    public void chosenZikrReturnsToTheCounterWithTheCountKept() {
        // Five taps before leaving give the count a value to carry through the azkar list and
        // back.
        tap(5);
        openAzkar();
        assertEquals(R.id.azkarFragment, AppHost.nav(main).getCurrentDestination().getId());
        String[] azkar = main.getResources().getStringArray(R.array.azkar);
        RecyclerView list = main.findViewById(R.id.rvAzkar);
        assertEquals(azkar.length, list.getAdapter().getItemCount());
        // Row 2's text is checked against the same index of the azkar string array.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(azkar[2], ((TextView) row.findViewById(R.id.txtZikr)).getText().toString());
        row.performClick();
        AppHost.idle();
        assertEquals(R.id.sebhaFragment, AppHost.nav(main).getCurrentDestination().getId());
        // The chosen zikr replaces the counter's title, the count stays at 5, and counting goes on
        // from there.
        assertEquals(azkar[2], ((TextView) main.findViewById(R.id.txt_zikr)).getText().toString());
        assertEquals("5", ring());
        tap(1);
        assertEquals("6", ring());
        assertEquals(azkar[2], ((TextView) main.findViewById(R.id.txt_zikr)).getText().toString());
    }

    /** The ring shows the count the azkar list hands back, after a restart on the list and after leaving it unchosen. */
    @Test
    public void countComesBackFromTheAzkarListAfterARestartOrNoChoice() {
        tap(5);
        openAzkar();
        // Robolectric's activity shadow keeps the controller that built the activity in a private
        // field named controller; reading it lets the test recreate the activity while the azkar
        // list is open.
        ActivityController<MainActivity> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
        controller.recreate();
        AppHost.idle();
        // recreate replaces the activity instance, so main must point at the new one before any
        // view lookup.
        main = controller.get();
        ((RecyclerView) main.findViewById(R.id.rvAzkar)).findViewHolderForAdapterPosition(2).itemView.performClick();
        AppHost.idle();
        assertEquals("5", ring());
        tap(3);
        openAzkar();
        // Going back without choosing also hands the count back: 5 + 3 = 8, and the next tap makes
        // 9.
        main.onBackPressed();
        AppHost.idle();
        assertEquals("8", ring());
        tap(1);
        assertEquals("9", ring());
    }

    @Test
    public void savedBeadThemeIsShownAndKeptWhileACancelledPickIsUndone() {
        // With nothing saved, the tap bead shows the red drawable.
        assertEquals(R.drawable.red_bead, beadShown());
        pickBead(1, R.id.tvSave);
        assertEquals(R.drawable.blue_bead, beadShown());
        // Position 3 is selected and then cancelled, so the bead keeps the blue from the saved
        // pick at position 1.
        pickBead(3, R.id.tvCancel);
        assertEquals(R.drawable.blue_bead, beadShown());

        // A new start still shows blue, so the saved choice outlives the activity.
        main = AppHost.start();
        AppHost.tab(main, R.id.sebhaNavigation);
        assertEquals(R.drawable.blue_bead, beadShown());
    }

    /**
     * Opens the theme dialog from the brush item, selects the bead row at position, then presses
     * button (save or cancel); the list must offer five beads, and either button must dismiss the
     * dialog.
     */
    private void pickBead(int position, int button) {
        menu(R.id.brush);
        Fragment sebha = AppHost.current(main);
        DialogFragment dialog = (DialogFragment) sebha.getChildFragmentManager().findFragmentByTag("SebhaBeadsTheme");
        RecyclerView beads = dialog.requireView().findViewById(R.id.rvSebhaBeads);
        assertEquals(5, beads.getAdapter().getItemCount());
        beads.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.idle();
        dialog.requireView().findViewById(button).performClick();
        AppHost.idle();
        assertFalse(dialog.isAdded());
    }

    private void openAzkar() {
        main.findViewById(R.id.lnr_show_azkar).performClick();
        AppHost.idle();
    }

    /**
     * The bead container lives in a child fragment tagged child_seb7a inside the current Sebha
     * fragment, so it exists only once that fragment's view does.
     */
    private ViewGroup beads() {
        Fragment sebha = AppHost.current(main);
        return sebha.getChildFragmentManager().findFragmentByTag("child_seb7a").requireView().findViewById(R.id.frm_seb);
    }

    /** The drawable of the bead that takes the taps (bead 1; child 0 is the string line). */
    private int beadShown() {
        ImageView bead = (ImageView) beads().getChildAt(2);
        return shadowOf(bead.getDrawable()).getCreatedFromResId();
    }

    private void tap(int times) {
        // Child 2 is the same bead that beadShown reads.
        View bead = beads().getChildAt(2);
        for (int i = 0; i < times; i++) {
            long t = SystemClock.uptimeMillis();
            // Down and up share one down time t, with the up arriving 50 ms later at the same
            // point (10, 10), so the pair reads as one short tap.
            bead.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            bead.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            // Idling after each pair runs the main-looper work the tap queued, so the count read
            // afterwards is settled.
            AppHost.idle();
        }
    }

    /**
     * Fires the toolbar item as if chosen and idles, then returns the item so the caller can
     * inspect its icon after the action.
     */
    private MenuItem menu(int id) {
        Toolbar toolbar = main.findViewById(R.id.appToolbar);
        MenuItem item = toolbar.getMenu().findItem(id);
        toolbar.getMenu().performIdentifierAction(id, 0);
        AppHost.idle();
        return item;
    }

    /** The count the ring draws in its middle, with Arabic-Indic digits read as 0-9. */
    private String ring() {
        View bar = main.findViewById(R.id.circularProgressBar);
        // The bitmap takes the ring's laid-out size; a zero width or height makes createBitmap
        // throw, so the ring must be laid out before this is called.
        Canvas canvas = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        // Only the last text drawn is read, so this depends on the count being the final text the
        // ring draws.
        String text = shadowOf(canvas).getDrawnTextEvent(shadowOf(canvas).getTextHistoryCount() - 1).text;
        StringBuilder digits = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Each Arabic-Indic digit from U+0660 to U+0669 maps to its ASCII digit by offset,
            // e.g. U+0663 becomes '0' + 3 = '3'; any other character is kept as drawn.
            digits.append(c >= '\u0660' && c <= '\u0669' ? (char) ('0' + c - '\u0660') : c);
        }
        return digits.toString();
    }
}
