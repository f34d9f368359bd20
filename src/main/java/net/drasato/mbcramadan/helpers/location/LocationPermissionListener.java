package net.drasato.mbcramadan.helpers.location;

/**
 * Outcomes of the location permission and location setting steps of LocationBaseFragment.
 */
public interface LocationPermissionListener {

    /**
     * Location is off and the user should be asked to turn it on.
     */
    void onOpenLocationSetting();

    void onLocationPermissionGranted();

    void onLocationPermissionDenied();

    /**
     * The user declined to turn location on.
     */
    void onLocationSettingDenied();
}
