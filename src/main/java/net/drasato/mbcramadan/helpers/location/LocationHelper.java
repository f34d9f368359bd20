package net.drasato.mbcramadan.helpers.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.google.gson.Gson;

import net.drasato.mbcramadan.data.models.LocationCoordinates;
import net.drasato.mbcramadan.helpers.SharedPrefernceHelper;

public final class LocationHelper {

    /**
     * Key of the last known coordinates; AzanWorkManager reads it back as LocationCoordinates.
     */
    public static final String LAST_KNOWN_LOCATION_KEY = "LAST_KNOWN_LOCATION";

    private LocationHelper() {
    }

    /**
     * True when the device location is on. Before API 28 this means the GPS or the network
     * provider is enabled.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            return locationManager.isLocationEnabled();
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Only latitude and longitude are stored, as LocationCoordinates JSON under
     * LAST_KNOWN_LOCATION.
     */
    public static void saveLocationInSharedPref(Location location, Context context) {
        LocationCoordinates locationCoordinates = new LocationCoordinates(location.getLatitude(), location.getLongitude());
        Gson gson = new Gson();
        String locationCoordinatesJson = gson.toJson(locationCoordinates);
        SharedPrefernceHelper.putString(context, LAST_KNOWN_LOCATION_KEY, locationCoordinatesJson);
    }
}
