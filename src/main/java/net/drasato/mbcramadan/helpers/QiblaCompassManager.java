package net.drasato.mbcramadan.helpers;

import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import java.util.HashMap;
import java.util.Map;

import net.drasato.mbcramadan.qibla.FragmentQiblaCompass;

/**
 * Works out the two angles the qibla compass draws:
 * <ul>
 * <li>"north": the rotation, in degrees, that turns the dial so its top points to true north.
 * It is minus the device azimuth, which comes from the accelerometer and the magnetic field
 * sensor and is corrected by the magnetic declination once a location is known.</li>
 * <li>"qibla": the bearing of the Kaaba from the device location, in degrees clockwise from true
 * north (0 to 360), i.e. the great-circle initial bearing. The needle is drawn at qibla + north.</li>
 * </ul>
 * Sensor and location callbacks come on the main thread, while fetchDeltaAngles is called from the
 * fragment's Timer thread, so the state is guarded by this object's lock.
 */
public class QiblaCompassManager implements SensorEventListener, ConstantUtilInterface {

    /**
     * The Kaaba, at the coordinates the qibla map draws it.
     */
    public static final double KAABA_LATITUDE = 21.423333;
    public static final double KAABA_LONGITUDE = 39.823333;
    /**
     * Weight of the previous reading in the low-pass filter that steadies the sensor vectors.
     */
    private static final float SENSOR_FILTER_ALPHA = 0.8f;
    /**
     * A qibla bearing that moved less than this since the last one handed out is not sent again.
     */
    private static final double MIN_QIBLA_CHANGE_DEGREES = 0.1;

    private final FragmentQiblaCompass fragment;

    private float[] gravity;
    private float[] geomagnetic;
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];
    private float declination = 0;

    /**
     * Last angles handed to the fragment through a signal, used for the change thresholds.
     */
    private Double lastNorthAngle = null;
    private Double lastQiblaAngle = null;
    /**
     * Angles waiting for the next fetchDeltaAngles; null means unchanged.
     */
    private Double pendingNorthAngle = null;
    private Double pendingQiblaAngle = null;

    public QiblaCompassManager(FragmentQiblaCompass fragment) {
        this.fragment = fragment;
    }

    /**
     * Great-circle initial bearing from the given point to the Kaaba, in degrees clockwise from
     * true north, from 0 (inclusive) to 360 (exclusive).
     */
    public static double getQiblaBearing(double latitude, double longitude) {
        double phi1 = Math.toRadians(latitude);
        double phi2 = Math.toRadians(KAABA_LATITUDE);
        double deltaLambda = Math.toRadians(KAABA_LONGITUDE - longitude);
        double y = Math.sin(deltaLambda) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(deltaLambda);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * Computes the qibla bearing and the magnetic declination for the new location, and signals
     * the fragment when the bearing changed.
     */
    public void onLocationChanged(Location location) {
        if (location == null)
            return;
        fragment.onNewLocationFromGPS(location);
        double qiblaAngle = getQiblaBearing(location.getLatitude(), location.getLongitude());
        boolean changed;
        synchronized (this) {
            declination = new GeomagneticField((float) location.getLatitude(), (float) location.getLongitude(),
                    (float) location.getAltitude(), location.getTime() > 0 ? location.getTime() : System.currentTimeMillis())
                    .getDeclination();
            changed = lastQiblaAngle == null || angleDifference(qiblaAngle, lastQiblaAngle) >= MIN_QIBLA_CHANGE_DEGREES;
            if (changed) {
                lastQiblaAngle = qiblaAngle;
                pendingQiblaAngle = qiblaAngle;
            }
        }
        if (changed)
            fragment.signalForAngleChange();
    }

    /**
     * Returns the angles changed since the last call, under the keys "north" and "qibla"; a null
     * value means that angle is unchanged. The map itself is never null.
     */
    public synchronized Map<String, Double> fetchDeltaAngles() {
        Map<String, Double> angles = new HashMap<>();
        angles.put(NORTH_CHANGED_MAP_KEY, pendingNorthAngle);
        angles.put(QIBLA_CHANGED_MAP_KEY, pendingQiblaAngle);
        pendingNorthAngle = null;
        pendingQiblaAngle = null;
        return angles;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean changed = false;
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                gravity = lowPass(event.values, gravity);
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                geomagnetic = lowPass(event.values, geomagnetic);
            } else {
                return;
            }
            if (gravity != null && geomagnetic != null
                    && SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
                SensorManager.getOrientation(rotationMatrix, orientation);
                // Azimuth of the device's top edge from true north, degrees clockwise.
                double azimuth = Math.toDegrees(orientation[0]) + declination;
                double northAngle = -azimuth;
                if (lastNorthAngle == null || angleDifference(northAngle, lastNorthAngle) >= MIN_DEGREE_FROM_NORTH) {
                    lastNorthAngle = northAngle;
                    pendingNorthAngle = northAngle;
                    changed = true;
                }
            }
        }
        if (changed)
            fragment.signalForAngleChange();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static float[] lowPass(float[] input, float[] output) {
        if (output == null)
            return input.clone();
        for (int i = 0; i < output.length && i < input.length; i++) {
            output[i] = output[i] * SENSOR_FILTER_ALPHA + input[i] * (1 - SENSOR_FILTER_ALPHA);
        }
        return output;
    }

    /**
     * Smallest difference between two angles in degrees, from 0 to 180.
     */
    private static double angleDifference(double first, double second) {
        double difference = Math.abs(first - second) % 360;
        return difference > 180 ? 360 - difference : difference;
    }
}
