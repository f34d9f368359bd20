/*
 * A lazily created, process-wide singleton that passes the last known location to a listener and
 * requests location permission when fine access is missing. getCurrentLocation stores the activity
 * and creates the LocationManager on first use. haveAccessToLocation reads that stored activity,
 * so it returns false until getCurrentLocation has run. Only cached fixes are read and no updates
 * are requested, so the listener can receive null.
 */
package net.drasato.mbcramadan.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import net.drasato.mbcramadan.MBCRamadanApplication;

public class HelperLocation {

    // Attributes
    private static HelperLocation mInstance = null;
    /**
     * Created from the first activity passed in and reused on every later call.
     */
    private LocationManager locationManager;
    private Location lastAccurateLocation = null;
    private Activity _currentActivity;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized HelperLocation getmInstance() {
        if (mInstance == null) {
            mInstance = new HelperLocation();
        }
        return mInstance;
    }

    /**
     * Checks only coarse permission, which is the one the network provider fallback below relies
     * on.
     */
    public boolean haveAccessToLocation() {
        return _currentActivity != null
                && ContextCompat
                .checkSelfPermission(_currentActivity.
                        getBaseContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }


    public void getCurrentLocation(Activity activity, GotLocationListener mapsGotLocationListener){
        // Stored so haveAccessToLocation can check permission against this activity.
        _currentActivity = activity;
        if(locationManager == null){
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        }
        if (ContextCompat.checkSelfPermission(activity.getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            lastAccurateLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } else {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            // The request is asynchronous: the answer arrives in the activity's
            // onRequestPermissionsResult, while this call continues with whatever location it
            // already has.
            ActivityCompat.requestPermissions(activity, permissions, MBCRamadanApplication.getInstance().MY_PERMISSION_ACCESS_FINE_LOCATION);
        }

        // Falls back to the network provider when there is no GPS fix or fine location was missing,
        // if coarse location is granted. A non-null fix from an earlier call is kept as it is.
        if(lastAccurateLocation == null && haveAccessToLocation()){
            // Runs when there is no GPS fix or fine access was missing, as long as coarse access
            // is granted; a non-null fix from an earlier call is kept as it is.
            lastAccurateLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // The listener is called synchronously, once per call, possibly with null; after a
        // permission grant the caller must call again to get a location.
        if(mapsGotLocationListener != null)  mapsGotLocationListener.locationGot(lastAccurateLocation);
    }

    public interface GotLocationListener
    {
        void locationGot(Location location);
    }
}
