/*
 * Tests the qibla compass and its map pane by feeding locations and sensor readings by hand. The
 * compass tests add shadow accelerometer and magnetometer sensors, give the QiblaCompassManager
 * listener a location, send readings built by face for a chosen true heading, then read the end
 * angle of each view's last rotation. The map test sets the user's place on the shared view model
 * and reads the points the map's view model holds in collapsed and expanded modes, after
 * BitmapDescriptorFactory gets a reflective delegate. Known cities' bearings are checked through
 * both the compass formula and the map's bearing helper.
 */
package net.drasato.mbcramadan.qibla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import net.drasato.mbcramadan.AppHost;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.location.MapLocation;
import net.drasato.mbcramadan.helpers.QiblaCompassManager;
import net.drasato.mbcramadan.main.MainActivity;
import net.drasato.mbcramadan.qibla.map.QiblaMapFragment;
import net.drasato.mbcramadan.qibla.map.QuiblMapViewModel;
import net.drasato.mbcramadan.utils.MapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Google Play services is absent under Robolectric: the compass's GoogleApiClient never connects, so
 * its startCompass never gets a fused fix, and the map's getMapAsync never calls back. These tests
 * hand the fix on as startCompass does (to the shared view model and to the compass manager).
 */
@RunWith(RobolectricTestRunner.class)
public class QiblaTest {

    /**
     * The Kaaba, the expected map target and the end point for the marker bearing.
     */
    private static final LatLng KAABA = new LatLng(21.423333, 39.823333);

    /** At New York, holding the phone towards the qibla (58.48° from true north), the needle points straight ahead. */
    @Test
    public void needlePointsAheadWhenFacingTheQibla() {
        grantLocation();
        MainActivity main = AppHost.start();
        SensorManager sensors = main.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Sensors are added before the Qibla tab opens; the manager's registration is then the
        // first listener read below.
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        AppHost.tab(main, R.id.qiblaFragment);

        // The first listener is the compass manager, cast below to hand it a location.
        SensorEventListener manager = shadowOf(sensors).getListeners().get(0);
        Location newYork = location(40.7128, -74.0060);
        ((QiblaCompassManager) manager).onLocationChanged(newYork);
        // 58.48° is New York's qibla bearing, as in qiblaBearingsAndHeadings.
        face(manager, accelerometer, magnetometer, newYork, 58.48);

        ImageView dial = main.findViewById(R.id.imgBosla);
        ImageView needle = main.findViewById(R.id.imgBoslaNeddle);
        // Facing the qibla, the dial turns by −heading so north stays north, and the needle, at
        // qibla minus heading, ends at 0; near allows 0.5° and wraps at 360.
        AppHost.idleUntil(() -> near(rotation(dial), -58.48) && near(rotation(needle), 0));
    }

    /** The map pane under the compass gets the user's place and the Kaaba; the expand icon swaps compass and full map. */
    @Test
    public void mapPaneGetsUserAndKaabaAndExpands() {
        // Must run before the pane's marker code touches BitmapDescriptorFactory.
        initialiseMapDescriptors();
        grantLocation();
        MainActivity main = AppHost.start();
        AppHost.tab(main, R.id.qiblaFragment);
        FragmentQiblaCompass compass = AppHost.current(main);
        // The map pane is a child fragment of the compass fragment, in mapContainer.
        Fragment pane = compass.getChildFragmentManager().findFragmentById(R.id.mapContainer);
        assertTrue(pane instanceof QiblaMapFragment);

        // London on the view model shared by the compass and the pane; assertPoints expects these
        // exact coordinates.
        ViewModelProviders.of(compass).get(QiblaCompassMapShareViewModel.class).setUserLocation(location(51.5074, -0.1278));
        AppHost.idle();
        QuiblMapViewModel map = ViewModelProviders.of(pane).get(QuiblMapViewModel.class);
        assertPoints(map.getMapCollapsedMode().getValue());

        // The first click expands: the compass layout goes and the expanded-mode points are set;
        // the second click brings the compass back.
        main.findViewById(R.id.imgExpandCollapse).performClick();
        AppHost.idle();
        assertEquals(View.GONE, main.findViewById(R.id.compassLayout).getVisibility());
        assertPoints(map.getMapExpandedMode().getValue());
        main.findViewById(R.id.imgExpandCollapse).performClick();
        AppHost.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.compassLayout).getVisibility());
    }

    /** Qibla bearings of known cities, for the compass and for the map's user marker; the dial turns against the heading. */
    @Test
    public void qiblaBearingsAndHeadings() {
        // Each row is latitude, longitude and expected bearing in degrees from true north: London,
        // New York, Jakarta, Cape Town, Riyadh.
        double[][] places = {{51.5074, -0.1278, 118.99}, {40.7128, -74.0060, 58.48}, {-6.2088, 106.8456, 295.15},
                {-33.9249, 18.4241, 23.35}, {24.7136, 46.6753, 243.81}};
        for (double[] place : places) {
            // The compass formula is held to 0.05°.
            assertEquals(place[2], QiblaCompassManager.getQiblaBearing(place[0], place[1]), 0.05);
            float marker = MapUtils.INSTANCE.bearingBetweenLocations(new LatLng(place[0], place[1]), KAABA);
            // Adding 360 before the remainder maps a negative bearing into 0..360, e.g. −64.85
            // becomes 295.15; the marker helper is held to 0.3°.
            assertEquals(place[2], (marker + 360) % 360, 0.3);
        }
        Location riyadh = location(24.7136, 46.6753);
        for (double heading : new double[]{90, 180, 270}) {
            // A new manager per heading, on a fragment that is never attached, so each run starts
            // with no earlier readings.
            QiblaCompassManager manager = new QiblaCompassManager(new FragmentQiblaCompass());
            manager.onLocationChanged(riyadh);
            face(manager, ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER),
                    ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD), riyadh, heading);
            // north holds the dial's rotation and qibla the bearing, which stays 243.81 at Riyadh
            // whatever the heading.
            Map<String, Double> angles = manager.fetchDeltaAngles();
            // north equals −heading; e.g. heading 270 gives −270, which near treats as 90.
            assertTrue(near(angles.get("north"), -heading));
            assertEquals(243.81, angles.get("qibla"), 0.01);
        }
    }

    private static void grantLocation() {
        // Granted on the application shadow so the fragment's permission check passes without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static Location location(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The location's time is passed to GeomagneticField in face to pick the declination.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Readings of a phone lying flat with its top towards the given true heading, at that place. */
    private static void face(SensorEventListener listener, Sensor accelerometer, Sensor magnetometer, Location at, double heading) {
        // Declination here from the platform's field model converts true heading to magnetic:
        // magnetic = true − declination.
        float declination = new GeomagneticField((float) at.getLatitude(), (float) at.getLongitude(), 0, at.getTime()).getDeclination();
        double magnetic = Math.toRadians(heading - declination);
        // Gravity along +z: the phone lies flat, screen up.
        listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, 9.81f}).build());
        // A 30 µT horizontal field with −40 µT vertical; for magnetic angle m, x = −30·sin m and y
        // = 30·cos m, so m = 0 puts the field along the phone's top axis, i.e. the top faces
        // magnetic north.
        listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                .setValues(new float[]{(float) (-30 * Math.sin(magnetic)), (float) (30 * Math.cos(magnetic)), -40}).build());
    }

    private static boolean near(double angle, double expected) {
        // Java's % keeps the sign, hence +360 and a second % to fold into 0..360; the shorter way
        // round is then taken, e.g. 359.8 against 0 gives 0.2.
        double difference = ((angle - expected) % 360 + 360) % 360;
        return Math.min(difference, 360 - difference) < 0.5;
    }

    /** The end angle of the rotation the compass last gave the view, NaN before any. */
    private static double rotation(ImageView view) {
        // The angle is read from the view's current animation, so a view the compass has not yet
        // turned gives NaN.
        Animation animation = view.getAnimation();
        if (animation == null)
            return Double.NaN;
        try {
            // mToDegrees is RotateAnimation's private end angle, reached by reflection.
            Field to = animation.getClass().getDeclaredField("mToDegrees");
            to.setAccessible(true);
            return to.getFloat(animation);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void assertPoints(MapLocation points) {
        // Same London coordinates as set in mapPaneGetsUserAndKaabaAndExpands; LatLng compares by
        // value.
        assertEquals(new LatLng(51.5074, -0.1278), points.getUserLatLng());
        assertEquals(KAABA, points.getKaabaLatLng());
    }

    /**
     * Stands in for what MapsInitializer does once Play services' map is created: it gives
     * BitmapDescriptorFactory its delegate, which the pane's marker code needs.
     */
    private static void initialiseMapDescriptors() {
        try {
            // Any public static one-argument method taking an interface is taken as the delegate
            // setter and given a dynamic proxy.
            for (Method method : BitmapDescriptorFactory.class.getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInterface()) {
                    Class<?> delegate = method.getParameterTypes()[0];
                    // Each proxied call that returns IObjectWrapper gets a wrapper around its
                    // first argument, or the method name when it has none, so descriptors are
                    // non-null; other calls return null.
                    method.invoke(null, Proxy.newProxyInstance(delegate.getClassLoader(), new Class<?>[]{delegate},
                            (proxy, m, args) -> m.getReturnType() == IObjectWrapper.class
                                    ? ObjectWrapper.wrap(args == null ? m.getName() : args[0]) : null));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
