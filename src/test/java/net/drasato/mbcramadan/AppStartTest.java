/*
 * Checks that the launcher reaches Home, then taps each bottom-bar item in turn and ends back on
 * Home.
 */
package net.drasato.mbcramadan;

import static org.junit.Assert.assertEquals;

import androidx.navigation.NavController;

import net.drasato.mbcramadan.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainActivityAndEveryTab() {
        MainActivity main = AppHost.start();
        NavController nav = AppHost.nav(main);
        assertEquals(R.id.homeFragment, nav.getCurrentDestination().getId());

        int[] tabs = {R.id.programsFragment, R.id.sebhaNavigation, R.id.qiblaFragment, R.id.moreFragment, R.id.homeFragment};
        // The Sebha item's id names a nested graph, so the screen reached is sebhaFragment; the
        // two arrays must stay aligned by index.
        int[] screens = {R.id.programsFragment, R.id.sebhaFragment, R.id.qiblaFragment, R.id.moreFragment, R.id.homeFragment};
        for (int i = 0; i < tabs.length; i++) {
            AppHost.tab(main, tabs[i]);
            assertEquals(screens[i], nav.getCurrentDestination().getId());
        }
    }
}
