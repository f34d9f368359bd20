/*
 * Drives the app under Robolectric from its launcher and stands in for what Play services and the
 * geocoder would supply. start builds ActivitySplash, checks that it asks for MainActivity, and
 * then builds MainActivity with that same intent. nav and current look up the navigation host by
 * R.id.navHostFragment, so they only work on an activity returned by start. start, tab and
 * deliverFix each end by draining the main looper, so the caller sees their posted work done.
 * PlaceGeocoder is a Robolectric shadow of Geocoder, and ConnectedClient is swapped into
 * FragmentHome by deliverFix.
 */
package net.drasato.mbcramadan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

import net.drasato.mbcramadan.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.servers.StubServers;

/** Starts the app as its launcher does, and waits on the main looper for work from other threads. */
public final class AppHost {

    private AppHost() {
    }

    /** The replacement servers, running with no data and no failure set. */
    public static void servers() {
        // Reset runs after start, so whatever data or failure state the servers hold is cleared
        // once they are up.
        StubServers.start();
        StubServers.reset();
    }

    /** ActivitySplash, then the MainActivity it opens, set up and idle. */
    public static MainActivity start() {
        // setup() takes the splash through create, start and resume; Robolectric only records the
        // intent it starts, so MainActivity has to be built by hand from that intent.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // If the splash starts nothing, next is null and this line throws instead of failing the
        // assertion.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Setup posts fragment and navigation work to the main looper; idling lets Home be in
        // place before callers look at it.
        idle();
        return main;
    }

    public static NavController nav(MainActivity main) {
        return Navigation.findNavController(main, R.id.navHostFragment);
    }

    /** Taps a bottom-bar item, as a person would. */
    public static void tab(MainActivity main, int itemId) {
        // Clicking the item's view goes through the same listener a tap does, unlike calling
        // navigate directly; idle then lets the fragment transaction finish.
        main.findViewById(itemId).performClick();
        idle();
    }

    /** The fragment the navigation host shows now. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T current(MainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        // The primary navigation fragment is the destination now on screen. The cast is unchecked,
        // so a wrong T fails with ClassCastException where the caller assigns it.
        return (T) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static void idle() {
        // Runs the tasks queued on the main looper at this moment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        // Wall-clock time is used because the awaited work comes from other threads, which the
        // looper's clock does not drive.
        long wallEnd = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            // The check comes right after a drain, so a condition already met returns without
            // sleeping.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > wallEnd) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                // The pause gives background threads time to post their results before the next
                // drain.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * What Play services does once connected: calls the fused-location listener FragmentHome
     * registered. Robolectric has no Play services, so the client can't connect; a connected
     * client takes its place, as FragmentHome's onLocationChanged removes its updates through it.
     */
    public static void deliverFix(MainActivity main, double lat, double lon) {
        FragmentHome home = AppHost.current(main);
        try {
            // The private field is found by name, so renaming it in FragmentHome makes this throw
            // and the test fails here.
            Field client = FragmentHome.class.getDeclaredField("mGoogleApiClient");
            client.setAccessible(true);
            // Set before the listener runs, since onLocationChanged removes its updates through
            // this client.
            client.set(home, new ConnectedClient());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Location fix = new Location("fused");
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        home.onLocationChanged(fix);
        // Lets the work the fix started, such as requests and screen updates, run before
        // returning.
        AppHost.idle();
    }

    /** A Play-services client that is connected: it runs nothing, as no service is behind it. */
    private static final class ConnectedClient extends GoogleApiClient {
        @Override public ConnectionResult blockingConnect() { return ConnectionResult.RESULT_SUCCESS; }
        @Override public ConnectionResult blockingConnect(long time, TimeUnit unit) { return ConnectionResult.RESULT_SUCCESS; }
        @Override public ConnectionResult getConnectionResult(Api<?> api) { return ConnectionResult.RESULT_SUCCESS; }
        @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { return null; }
        @Override public void connect() { }
        @Override public void disconnect() { }
        @Override public void reconnect() { }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        @Override public void registerConnectionCallbacks(ConnectionCallbacks callbacks) { }
        @Override public void registerConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) { }
        @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public void stopAutoManage(FragmentActivity activity) { }
        @Override public boolean hasConnectedApi(Api<?> api) { return true; }
        /**
         * The connection checks all say connected and never connecting.
         */
        @Override public boolean isConnected() { return true; }
        @Override public boolean isConnecting() { return false; }
        @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks) { return true; }
        @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { return true; }
        @Override public Looper getLooper() { return Looper.getMainLooper(); }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override
        public <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T execute(T call) {
            return call;
        }
    }

    /** Reverse geocoding for tests: answers with one country for every place. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Public, so a test can compare screen text with this same value.
         */
        public static final String COUNTRY = "المملكة العربية السعودية";

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // maxResults and the coordinates are ignored; every call returns exactly one address
            // in the default locale.
            Address address = new Address(Locale.getDefault());
            address.setCountryName(COUNTRY);
            return Collections.singletonList(address);
        }
    }
}
