/*
 * Callback pair through which PermissionsHandlerFragment reports a permission request's outcome.
 */
package net.drasato.mbcramadan.permission;

public interface PermissionsListener {

    void onPermissionGranted();

    void onPermissionDenied();
}
