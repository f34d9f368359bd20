/*
 * Checks the nearby mosques screen reached from the More tab. The venue stub serves the places,
 * the shadow LocationManager supplies the device's fix, and the test reads each row's name, place
 * and distance. It also covers row recycling, three error states and the distance comparator on
 * parsed JSON. Each test starts the stub servers before opening the screen, and places the device
 * before the list loads.
 */
package net.drasato.mbcramadan.mosques;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.drasato.mbcramadan.AppHost;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import com.google.gson.Gson;

import net.drasato.mbcramadan.data.models.Mosque;
import net.drasato.mbcramadan.data.models.responses.NearbyMosquesResponse;

import stubs.servers.StubServers;
import stubs.servers.VenuesServer.Venue;

@RunWith(RobolectricTestRunner.class)
public class MosquesTest {

    /**
     * Venues with this category are listed; the test's one venue with another category is left out
     * of the three rows.
     */
    private static final String MOSQUE = "4bf58dd8d48988d138941735";

    /** The More tab's mosques row lists the mosques around the device's fix, nearest first; a tap opens the map. */
    @Test
    public void nearbyMosquesNearestFirstAndTapOpensMap() {
        AppHost.servers();
        // Venues are given out of distance order, and they differ in which of address and cross
        // street are present.
        StubServers.venues().set(Arrays.asList(
                new Venue("مسجد الراجحي", "طريق الملك فهد", null, 24.7300, 46.7000, MOSQUE),
                new Venue("مسجد الحي", "شارع العليا", "تقاطع التحلية", 24.7140, 46.6760, MOSQUE),
                new Venue("مطعم", "شارع العليا", null, 24.7137, 46.6754, "4d4b7105d754a06374d81259"),
                new Venue("مسجد السوق", null, "سوق الزل", 24.7200, 46.6800, MOSQUE)));
        placeDeviceAt(24.7136, 46.6753);

        MainActivity main = openMosques();
        RecyclerView list = main.findViewById(R.id.rvMosques);
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(3, list.getAdapter().getItemCount());
        // About 84 m from the fix gives metres with one decimal and a trailing space; the 3.1 km
        // row shows kilometres instead. The place joins address and cross street with two spaces,
        // or shows whichever one is present.
        assertRow(list, 0, "مسجد الحي", "شارع العليا  تقاطع التحلية", "84.0 م ");
        assertRow(list, 1, "مسجد السوق", "سوق الزل", "855.0 م ");
        assertRow(list, 2, "مسجد الراجحي", "طريق الملك فهد", "3.1 كم");

        // Tapping opens a geo URI with the mosque's coordinates to six decimals, as both the
        // location and the query.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:24.730000,46.700000?q=24.730000,46.700000", map.getDataString());
    }

    /** A row scrolled onto a mosque with no name shows no name, not the one it showed before. */
    @Test
    public void recycledRowKeepsNoEarlierMosque() {
        AppHost.servers();
        ArrayList<Venue> venues = new ArrayList<>();
        // Each venue is 0.001 degrees further north, about 111 m, so the twentieth is about 2.2 km
        // away and has no name.
        for (int i = 1; i <= 20; i++)
            venues.add(new Venue(i == 20 ? null : "مسجد " + i, "شارع", null, 24.7136 + i * 0.001, 46.6753, MOSQUE));
        StubServers.venues().set(venues);
        placeDeviceAt(24.7136, 46.6753);
        MainActivity main = openMosques();
        RecyclerView list = main.findViewById(R.id.rvMosques);
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 20);
        // Scrolling 50 px at a time, for at most 200 steps, until position 19 is bound makes it
        // reuse a row that earlier showed a named mosque.
        for (int i = 0; i < 200 && list.findViewHolderForAdapterPosition(19) == null; i++) {
            list.scrollBy(0, 50);
            AppHost.idle();
        }
        assertRow(list, 19, "", "شارع", "2.2 كم");
    }

    /** Without a network, with location off and the dialog refused, or with the server failing, the screen says why. */
    @Test
    public void noNetworkLocationOffAndServerErrorShowTheirMessages() {
        AppHost.servers();
        Application app = RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        // A null active network is the first case; nothing needs the location here.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = openMosques();
        TextView error = main.findViewById(R.id.txt_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(main.getString(R.string.networkErrorMessage), error.getText().toString());

        // Back returns to the More list so the same activity can reopen the screen with the next
        // setup.
        main.onBackPressed();
        AppHost.idle();
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // Permission is granted while location stays off, so the screen asks through the dialog
        // instead of reading a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        openMosquesRow(main);
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.location_is_off_mosques_dialog_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button refuses the dialog, which leaves the location error panel showing.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.location_error_lnr).getVisibility());
        assertEquals(main.getString(R.string.location_is_off_mosques),
                ((TextView) main.findViewById(R.id.txtError)).getText().toString());

        main.onBackPressed();
        AppHost.idle();
        // The venue stub now fails while the fix is valid, so only the server error remains to
        // report.
        StubServers.venues().setFailing(true);
        placeDeviceAt(24.7136, 46.6753);
        openMosquesRow(main);
        TextView failed = main.findViewById(R.id.txt_error);
        AppHost.idleUntil(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.errorGeneral), failed.getText().toString());
    }

    /** Mosques go nearest first; one without a location or a distance goes last. */
    @Test
    public void mosquesSortByDistance() {
        // Trace: distances 523.47, 1000 and 12345 give a, b, c; x has no location and y has a
        // location with no distance, and both follow in the order read.
        String json = "{\"response\":{\"venues\":[{\"name\":\"c\",\"location\":{\"distance\":12345}},{\"name\":\"x\"},"
                + "{\"name\":\"a\",\"location\":{\"distance\":523.47}},{\"name\":\"y\",\"location\":{\"address\":\"z\"}},"
                + "{\"name\":\"b\",\"location\":{\"distance\":1000}}]}}";
        ArrayList<Mosque> mosques = new Gson().fromJson(json, NearbyMosquesResponse.class).getResponse().getMosques();
        Collections.sort(mosques, Mosque.comparator);
        StringBuilder order = new StringBuilder();
        for (Mosque mosque : mosques)
            order.append(mosque.getName());
        assertEquals("abcxy", order.toString());
    }

    private static void placeDeviceAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and location is turned on, so the screen can take
        // the last known GPS fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // The fix is stamped with the current time.
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static MainActivity openMosques() {
        MainActivity main = AppHost.start();
        openMosquesRow(main);
        return main;
    }

    private static void openMosquesRow(MainActivity main) {
        AppHost.tab(main, R.id.moreFragment);
        RecyclerView more = main.findViewById(R.id.rvMore);
        // Row 2 of the More list is mosques; the destination check fails early if the list order
        // changes.
        more.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppHost.idle();
        assertEquals(R.id.mosquesFragment, AppHost.nav(main).getCurrentDestination().getId());
    }

    private static void assertRow(RecyclerView list, int position, String name, String place, String distance) {
        // The row must be bound already, or findViewHolderForAdapterPosition returns null and this
        // line throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, ((TextView) row.findViewById(R.id.txt_mosque_name)).getText().toString());
        assertEquals(place, ((TextView) row.findViewById(R.id.txt_mosque_location)).getText().toString());
        assertEquals(distance, ((TextView) row.findViewById(R.id.txt_mosque_distance)).getText().toString());
    }
}
