package net.drasato.mbcramadan.more;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import net.drasato.mbcramadan.AppHost;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
