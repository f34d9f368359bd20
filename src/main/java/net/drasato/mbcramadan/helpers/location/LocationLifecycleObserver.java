package net.drasato.mbcramadan.helpers.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

import net.drasato.mbcramadan.data.models.responses.LocationResponse;

/**
 * Gets one location fix while its lifecycle is started and hands it to the observer as a
 * LocationResponse: SUCCESS with the location, LOCATION_SETTING_DISABLED when location is off, or
 * ERROR when there is no permission or no fix came in time.
 * <p>
 * The lookup starts on ON_START and stops on ON_STOP. After a SUCCESS no further lookup is made,
 * so returning to the screen does not deliver the same place again; after any other result the
 * next ON_START (for example on return from the location settings) tries again.
 * <p>
 * The fused provider of Google Play services is used when it is available, the platform
 * LocationManager otherwise.
 */
public class LocationLifecycleObserver implements LifecycleEventObserver {

    /**
     * A last known location older than this is not used; a fresh fix is asked for instead.
     */
    private static final long LAST_LOCATION_MAX_AGE_MS = 2 * 60 * 1000;
    /**
     * Time allowed for a fresh fix before ERROR is reported.
     */
    private static final long LOCATION_TIMEOUT_MS = 30 * 1000;
    private static final long UPDATE_INTERVAL_MS = 5 * 1000;

    private final Context context;
    private final Lifecycle lifecycle;
    private final MutableLiveData<LocationResponse> locationLiveData = new MutableLiveData<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationManager locationManager;
    private boolean isRequesting = false;
    private boolean isLocationDelivered = false;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRequesting) {
                stopLocationUpdates();
                deliver(new LocationResponse(LocationResponse.Status.ERROR));
            }
        }
    };

    private final LocationCallback fusedLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            onNewLocation(locationResult.getLastLocation());
        }
    };

    private final LocationListener platformLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            onNewLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
        }
    };

    /**
     * The observer is attached to the results with owner's lifecycle, so it only hears them while
     * owner is started, always on the main thread.
     */
    public LocationLifecycleObserver(Context context, Lifecycle lifecycle, LifecycleOwner owner,
                                     Observer<LocationResponse> observer) {
        this.context = context.getApplicationContext();
        this.lifecycle = lifecycle;
        locationLiveData.observe(owner, observer);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            start();
        } else if (event == Lifecycle.Event.ON_STOP) {
            stopLocationUpdates();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // Nothing is left to look up for a destroyed owner.
            lifecycle.removeObserver(this);
        }
    }

    private void start() {
        if (isLocationDelivered || isRequesting)
            return;
        if (!LocationHelper.isLocationEnabled(context)) {
            deliver(new LocationResponse(LocationResponse.Status.LOCATION_SETTING_DISABLED));
            return;
        }
        if (!hasLocationPermission()) {
            deliver(new LocationResponse(LocationResponse.Status.ERROR));
            return;
        }
        isRequesting = true;
        handler.postDelayed(timeoutRunnable, LOCATION_TIMEOUT_MS);
        if (isGooglePlayServicesAvailable()) {
            requestFusedLocation();
        } else {
            requestPlatformLocation();
        }
    }

    private void requestFusedLocation() {
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        try {
            fusedLocationProviderClient.getLastLocation()
                    .addOnSuccessListener(location -> {
                        if (!isRequesting)
                            return;
                        if (isRecent(location)) {
                            onNewLocation(location);
                        } else {
                            requestFusedLocationUpdates();
                        }
                    })
                    .addOnFailureListener(e -> {
                        if (isRequesting)
                            requestPlatformLocation();
                    });
        } catch (SecurityException e) {
            e.printStackTrace();
            requestPlatformLocation();
        }
    }

    private void requestFusedLocationUpdates() {
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL_MS)
                .setFastestInterval(UPDATE_INTERVAL_MS)
                .setNumUpdates(1);
        try {
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, fusedLocationCallback, Looper.getMainLooper())
                    .addOnFailureListener(e -> {
                        if (isRequesting)
                            requestPlatformLocation();
                    });
        } catch (SecurityException e) {
            e.printStackTrace();
            requestPlatformLocation();
        }
    }

    /**
     * Uses the newest last known location of the enabled providers when it is recent; otherwise
     * listens on the GPS and network providers and takes the first fix.
     */
    private void requestPlatformLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            stopLocationUpdates();
            deliver(new LocationResponse(LocationResponse.Status.ERROR));
            return;
        }
        try {
            Location lastKnownLocation = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (lastKnownLocation == null || location.getTime() > lastKnownLocation.getTime())) {
                    lastKnownLocation = location;
                }
            }
            if (isRecent(lastKnownLocation)) {
                onNewLocation(lastKnownLocation);
                return;
            }
            List<String> providers = new ArrayList<>();
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                providers.add(LocationManager.GPS_PROVIDER);
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                providers.add(LocationManager.NETWORK_PROVIDER);
            if (providers.isEmpty()) {
                if (lastKnownLocation != null) {
                    onNewLocation(lastKnownLocation);
                } else {
                    stopLocationUpdates();
                    deliver(new LocationResponse(LocationResponse.Status.ERROR));
                }
                return;
            }
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0, platformLocationListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            stopLocationUpdates();
            deliver(new LocationResponse(LocationResponse.Status.ERROR));
        }
    }

    private void onNewLocation(Location location) {
        if (!isRequesting || location == null)
            return;
        stopLocationUpdates();
        isLocationDelivered = true;
        deliver(new LocationResponse(location, LocationResponse.Status.SUCCESS));
    }

    private void stopLocationUpdates() {
        isRequesting = false;
        handler.removeCallbacks(timeoutRunnable);
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient.removeLocationUpdates(fusedLocationCallback);
        }
        if (locationManager != null) {
            locationManager.removeUpdates(platformLocationListener);
        }
    }

    private void deliver(LocationResponse locationResponse) {
        locationLiveData.postValue(locationResponse);
    }

    private boolean isRecent(Location location) {
        return location != null && System.currentTimeMillis() - location.getTime() <= LAST_LOCATION_MAX_AGE_MS;
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Any failure to ask (for example the Play services version meta-data missing from the
     * manifest) counts as not available.
     */
    private boolean isGooglePlayServicesAvailable() {
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
