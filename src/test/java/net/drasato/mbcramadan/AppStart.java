package net.drasato.mbcramadan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import net.drasato.mbcramadan.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.servers.StubServers;

/**
 * The start command (README): the replacement servers with the example data, then the app from its
 * launcher with the location permission given and a fix at -Dlat/-Dlng (handed to Home's location
 * listener, as Play services would), then the chosen tab (on Home, -Dday picks that place of the
 * week strip); prints the texts the screen shows. Not one of the tests: its name
 * keeps it out of `mvn test` unless asked for with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        AppHost.servers();
        StubServers.loadExampleData();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = AppHost.start();
        AppHost.deliverFix(main, Double.parseDouble(System.getProperty("lat", "24.7136")),
                Double.parseDouble(System.getProperty("lng", "46.6753")));
        String tab = System.getProperty("tab", "home");
        int[] ids = {R.id.homeFragment, R.id.programsFragment, R.id.sebhaNavigation, R.id.qiblaFragment, R.id.moreFragment};
        int index = java.util.Arrays.asList("home", "programs", "sebha", "qibla", "more").indexOf(tab);
        AppHost.tab(main, ids[Math.max(index, 0)]);
        String day = System.getProperty("day");
        if (day != null && index <= 0) {
            GridView weekStrip = main.findViewById(R.id.grd_view_hijriDates);
            int slot = Integer.parseInt(day);
            weekStrip.performItemClick(weekStrip.getChildAt(slot), slot, weekStrip.getItemIdAtPosition(slot));
        }
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            AppHost.idle();
            Thread.sleep(50);
        }
        StringBuilder screen = new StringBuilder();
        print(main.getWindow().getDecorView(), screen);
        System.out.println("== " + main.getClass().getSimpleName() + ", tab " + tab + ", destination "
                + main.getResources().getResourceEntryName(AppHost.nav(main).getCurrentDestination().getId()));
        System.out.println(screen);
    }

    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), out);
            }
        }
    }
}
