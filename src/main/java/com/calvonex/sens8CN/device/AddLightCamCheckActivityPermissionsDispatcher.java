/*
 * Runs the activity's showAccessFineLocation only once ACCESS_FINE_LOCATION is granted. If the
 * permission is already held, it runs at once. If a rationale is due, the activity gets a request
 * object to proceed with or cancel. Otherwise the system dialog is shown, and the activity must
 * forward its onRequestPermissionsResult here, where request code 0 leads to success, denial or
 * never-ask handling.
 */
package com.calvonex.sens8CN.device;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AddLightCamCheckActivityPermissionsDispatcher {
    /**
     * Must match the code checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_SHOWACCESSFINELOCATION = 0;

    private static final String[] PERMISSION_SHOWACCESSFINELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    private AddLightCamCheckActivityPermissionsDispatcher() {
    }

    static void showAccessFineLocationWithPermissionCheck(AddLightCamCheckActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWACCESSFINELOCATION)) {
            target.showAccessFineLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
            target.showRationaleForAccessFineLocation(new AddLightCamCheckActivityShowAccessFineLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
        }
    }

    /**
     * Request codes other than 0 are ignored.
     */
    static void onRequestPermissionsResult(AddLightCamCheckActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWACCESSFINELOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showAccessFineLocation();
                } else {
                    // A denial with no rationale due is treated as "never ask again".
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
                        target.showNeverAskForAccessFineLocation();
                    } else {
                        target.showDeniedForAccessFineLocation();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class AddLightCamCheckActivityShowAccessFineLocationPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a stored request does not keep a destroyed activity alive. Both methods
         * do nothing once it has been collected.
         */
        private final WeakReference<AddLightCamCheckActivity> weakTarget;

        private AddLightCamCheckActivityShowAccessFineLocationPermissionRequest(AddLightCamCheckActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AddLightCamCheckActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
        }

        @Override
        public void cancel() {
            AddLightCamCheckActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForAccessFineLocation();
        }
    }
}
