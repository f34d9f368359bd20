/*
 * Asks Android for runtime permissions from a fragment and reports the outcome to that same
 * fragment through PermissionsListener. checkPermission and checkPermissions either report a grant
 * at once or start a system request. onRequestPermissionsResult then turns the system's answer
 * into a single granted or denied callback. checkGrantedPermission only queries and never calls
 * the listener.
 */
package net.drasato.mbcramadan.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import net.drasato.mbcramadan.common.mvvm_base.MvvmFragmentBase;

public abstract class PermissionsHandlerFragment extends MvvmFragmentBase {
    private PermissionsListener mListener;
    /**
     * Tags requests from this class, so onRequestPermissionsResult ignores results with any other
     * request code and calls neither listener method for them.
     */
    private static final int MY_PERMISSIONS_REQUEST = 1;

    /**
     * The listener is always the fragment itself; a subclass that does not implement
     * PermissionsListener makes this cast throw ClassCastException at construction.
     */
    public PermissionsHandlerFragment() {
        // Subclasses are expected to implement PermissionsListener
        mListener = (PermissionsListener) this;
    }

    protected void checkPermission(Context context, String permission) {
        //Checking if permission is not granted
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives later in onRequestPermissionsResult, so no listener method is
            // called here.
            requestPermissions(new String[]{permission}, MY_PERMISSIONS_REQUEST);
        } else {
            mListener.onPermissionGranted();
        }
    }

    protected void checkPermissions(Context context, String... permissions) {
        ArrayList<String> list = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Only missing permissions are requested: for CAMERA and RECORD_AUDIO with CAMERA
                // already granted, the request holds just RECORD_AUDIO. With no arguments the list
                // stays empty and the grant is reported at once.
                list.add(permission);
            }
        }

        if (list.size() == 0) {
            mListener.onPermissionGranted();
        } else {
            requestPermissions(list.toArray(new String[list.size()]), MY_PERMISSIONS_REQUEST);
        }
    }

    protected boolean checkGrantedPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == MY_PERMISSIONS_REQUEST) {
            //If permission is granted; a cancelled request has no results and grants nothing
            boolean permissionsGranted = grantResults.length > 0;
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    // One refusal is enough: any entry that is not granted makes the whole request
                    // count as denied.
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        permissionsGranted = false;
                        break;
                    }
                }
            }
            if (permissionsGranted) {
                mListener.onPermissionGranted();
            } else {
                mListener.onPermissionDenied();
            }

        }
    }
}
