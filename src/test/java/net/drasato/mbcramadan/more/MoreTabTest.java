package net.drasato.mbcramadan.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import net.drasato.mbcramadan.AppHost;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    /** Each row of the More list shows its title and opens its own screen; back returns to the list. */
    @Test
    public void eachRowOpensItsScreen() {
        MainActivity main = AppHost.start();
        NavController nav = AppHost.nav(main);
        AppHost.tab(main, R.id.moreFragment);

        int[] titles = {R.string.eslamyat, R.string.zakat_calculator, R.string.mosquesTitle, R.string.tlawat, R.string.settings};
        int[] screens = {R.id.islamicFragment, R.id.zakatListingFragment, R.id.mosquesFragment,
                R.id.recordingsListFragment, R.id.settingsFragment};
        for (int i = 0; i < screens.length; i++) {
            RecyclerView list = main.findViewById(R.id.rvMore);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertEquals(main.getString(titles[i]), ((TextView) row.itemView.findViewById(R.id.tvItemMenu)).getText().toString());
            row.itemView.performClick();
            AppHost.idle();
            assertEquals(screens[i], nav.getCurrentDestination().getId());
            main.onBackPressed();
            AppHost.idle();
            assertEquals(R.id.moreFragment, nav.getCurrentDestination().getId());
        }
    }

    /** With no store app on the device, tapping review tells so instead of closing the app. */
    @Test
    public void reviewWithNoStoreAppShowsAMessage() {
        MainActivity main = open(4);
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.sp_review_app).performClick();
        assertEquals(main.getString(R.string.missing_browser), ShadowToast.getTextOfLatestToast());
    }

    /** A permission request cut short answers with no results: the recorder says it may not record. */
    @Test
    public void recorderDoesNotStartWhenThePermissionRequestIsCutShort() {
        AppHost.servers();
        MainActivity main = open(3);
        ((Toolbar) main.findViewById(R.id.appToolbar)).getMenu().performIdentifierAction(R.id.action_record, 0);
        AppHost.idle();
        Fragment recorder = AppHost.current(main);
        recorder.requireView().findViewById(R.id.img_start_record).performClick();
        recorder.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(main.getString(R.string.denied_permission), ShadowToast.getTextOfLatestToast());
    }

    /** The app started, with the More list's row at this position tapped. */
    private static MainActivity open(int row) {
        MainActivity main = AppHost.start();
        AppHost.tab(main, R.id.moreFragment);
        ((RecyclerView) main.findViewById(R.id.rvMore)).findViewHolderForAdapterPosition(row).itemView.performClick();
        AppHost.idle();
        return main;
    }
}
