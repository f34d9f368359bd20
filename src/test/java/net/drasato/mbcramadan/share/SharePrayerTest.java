/*
 * Checks the home screen's share flow from end to end. With a location fix, the bottom sheet lists
 * the same prayer times as home, names the place through the shadowed geocoder, and shares a JPEG
 * of its shared layout through the app's FileProvider; with no fix, it shows an error after its
 * timeout and disables sharing. setUp prepares what both tests need before any activity starts:
 * the servers AppHost sets up, empty Firestore data, a granted fine-location permission and an
 * enabled GPS provider. openSheet opens the sheet from home, while homeRows and sheetRows turn
 * both lists into matching "name h:mm am" strings for comparison.
 */
package net.drasato.mbcramadan.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import net.drasato.mbcramadan.AppHost;
import net.drasato.mbcramadan.FragmentHome;
import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Home's share button: the bottom sheet with the day's times, shared as an image. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PlaceGeocoder.class)
public class SharePrayerTest {

    @Before
    public void setUp() {
        AppHost.servers();
        // Firestore is loaded with an empty JSON object, so it holds no document data.
        FirebaseFirestore.loadJson("{}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The permission and the enabled GPS provider come first, so the app's location checks
        // pass once the activity starts.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void shareSendsAnImageOfTheSheetWithTheDaysTimesAndPlace() throws Exception {
        Location fix = new Location("fused");
        fix.setLatitude(21.4225);
        fix.setLongitude(39.8262);
        // The fix is handed to the application object before the activity starts, so home can
        // compute times for it at once.
        MBCRamadanApplication.getInstance().setCurrentLocation(fix);
        MainActivity main = AppHost.start();
        ViewGroup homeList = main.findViewById(R.id.lnr_container);
        // Home rows fill asynchronously; the wait ends once at least one row is in the container.
        AppHost.idleUntil(() -> homeList.getChildCount() > 0);

        View sheet = openSheet(main);
        RecyclerView times = sheet.findViewById(R.id.rvPrayerTime);
        // The sheet fills its times and its place name separately, so the test waits for both:
        // rows present and the location text equal to the shadow geocoder's country.
        AppHost.idleUntil(() -> times.getChildCount() > 0 && AppHost.PlaceGeocoder.COUNTRY.equals(text(sheet, R.id.tvLocationName)));
        assertEquals(homeRows(homeList), sheetRows(times));
        assertFalse(text(sheet, R.id.tvHiriDate).isEmpty());
        assertEquals(View.GONE, sheet.findViewById(R.id.progressPrayTime).getVisibility());

        View sharedLayout = sheet.findViewById(R.id.sharedLayout);
        // The time list must end within the shared layout's height, so that an image of that
        // layout includes every row.
        assertTrue(times.getBottom() <= sharedLayout.getHeight());
        sheet.findViewById(R.id.btnSharePrayer).performClick();
        AppHost.idle();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        // The receiving app can read the image only with this read-grant flag on the intent.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("net.drasato.mbcramadan.provider", image.getAuthority());

        // The manifest's FileProvider, as Android would create it, reads the shared file back.
        Robolectric.buildContentProvider(FileProvider.class).create(main.getPackageManager()
                .resolveContentProvider(image.getAuthority(), PackageManager.GET_META_DATA));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the type and size, not the pixels, which is all the checks
        // need.
        size.inJustDecodeBounds = true;
        // Left open: closing a provider's stream fails inside Robolectric's file-descriptor shim.
        InputStream in = main.getContentResolver().openInputStream(image);
        BitmapFactory.decodeStream(in, null, size);
        assertEquals("image/jpeg", size.outMimeType);
        // The image has exactly the shared layout's size, so the whole layout was captured at 1:1.
        assertEquals(sharedLayout.getWidth(), size.outWidth);
        assertEquals(sharedLayout.getHeight(), size.outHeight);
    }

    @Test
    public void withNoTimesTheSheetShowsTheErrorAfter30SecondsAndCannotShare() {
        MainActivity main = AppHost.start();
        View sheet = openSheet(main);
        // Moving the main looper by 31 seconds passes the sheet's 30-second wait, with no times
        // ever arriving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.GONE, sheet.findViewById(R.id.progressPrayTime).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tvError).getVisibility());
        assertEquals(main.getString(R.string.errorGeneral), text(sheet, R.id.tvError));
        assertEquals(0, ((RecyclerView) sheet.findViewById(R.id.rvPrayerTime)).getChildCount());
        assertFalse(sheet.findViewById(R.id.btnSharePrayer).isEnabled());
    }

    private static View openSheet(MainActivity main) {
        main.findViewById(R.id.tvSharePrayer).performClick();
        AppHost.idle();
        // The sheet is a child fragment of home found by its tag; its view stays null until the
        // fragment has created it, hence the assertion.
        FragmentHome home = AppHost.current(main);
        View sheet = home.getChildFragmentManager().findFragmentByTag("SharePrayerFragment").getView();
        assertNotNull(sheet);
        return sheet;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> homeRows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Integer.parseInt drops any leading zero from the home hour, e.g. "04" becomes "4",
            // so the rows compare in the sheet's form; a non-numeric hour would throw.
            rows.add(text(row, R.id.txt_pray_name) + " " + Integer.parseInt(text(row, R.id.txt_hours)) + ":"
                    + text(row, R.id.txt_mins) + " " + text(row, R.id.txt_am));
        }
        return rows;
    }

    private static List<String> sheetRows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows are read by adapter position; a row that is not laid out has no view holder and
            // would throw here.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(text(row, R.id.txt_salah) + " " + text(row, R.id.txt_hours) + ":"
                    + text(row, R.id.txt_minutes) + " " + text(row, R.id.txt_am_pm));
        }
        return rows;
    }
}
