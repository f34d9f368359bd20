package net.drasato.mbcramadan.helpers.location;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.mvvm_base.MvvmFragmentBase;

/**
 * Base for screens that need the device location. It asks for the location permission and for
 * location to be turned on, and reports each outcome through LocationPermissionListener.
 */
public abstract class LocationBaseFragment extends MvvmFragmentBase {
    private static final int LOCATION_PERMISSIONS_REQUEST = 1002;
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private LocationPermissionListener mLocationPermissionListener;
    private AlertDialog mGpsAlertDialog;

    /**
     * A subclass that does not implement LocationPermissionListener throws ClassCastException
     * here, at construction.
     */
    public LocationBaseFragment() {
        // Subclasses are expected to implement LocationPermissionListener
        mLocationPermissionListener = (LocationPermissionListener) this;
    }

    /**
     * Either location permission (fine or coarse) is enough. With one already granted the listener
     * hears it at once; otherwise both are asked for and the answer comes through
     * onRequestPermissionsResult.
     */
    protected void checkLocationPermissions(Context context) {
        if (hasLocationPermission(context)) {
            mLocationPermissionListener.onLocationPermissionGranted();
        } else {
            requestPermissions(LOCATION_PERMISSIONS, LOCATION_PERMISSIONS_REQUEST);
        }
    }

    /**
     * Called when a location lookup found location turned off.
     */
    protected void requestLocationSetting() {
        mLocationPermissionListener.onOpenLocationSetting();
    }

    /**
     * "OK" opens the system location settings; "Cancel", or dismissing the dialog, reports
     * onLocationSettingDenied. Only one such dialog is shown at a time.
     */
    protected void showGpsAlertDialog(String message) {
        if (mGpsAlertDialog != null && mGpsAlertDialog.isShowing()) {
            mGpsAlertDialog.dismiss();
        }
        mGpsAlertDialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.location_services_are_off)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> openLocationSettings())
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> mLocationPermissionListener.onLocationSettingDenied())
                .show();
    }

    private void openLocationSettings() {
        try {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            mLocationPermissionListener.onLocationSettingDenied();
        }
    }

    private boolean hasLocationPermission(Context context) {
        for (String permission : LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Granting either permission counts as granted, so "approximate location only" still works.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSIONS_REQUEST) {
            boolean permissionGranted = false;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                    break;
                }
            }
            if (permissionGranted) {
                mLocationPermissionListener.onLocationPermissionGranted();
            } else {
                mLocationPermissionListener.onLocationPermissionDenied();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (mGpsAlertDialog != null && mGpsAlertDialog.isShowing()) {
            mGpsAlertDialog.dismiss();
        }
        mGpsAlertDialog = null;
        super.onDestroyView();
    }
}
