/*
 * Runs the fine-location permission flow for SelectAddDevice.
 * showAccessFineLocationWithPermissionCheck either proceeds at once, offers a rationale through a
 * PermissionRequest, or asks the system with request code 17. When the system answers, the
 * activity passes the result to onRequestPermissionsResult. That method maps the outcome to the
 * activity's granted, denied or never-ask method.
 */
package com.calvonex.sens8CN.home;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SelectAddDevicePermissionsDispatcher {
    /**
     * The same code must be used when requesting and when matching results. proceed() uses the
     * literal 17, which equals this value.
     */
    private static final int REQUEST_SHOWACCESSFINELOCATION = 17;

    private static final String[] PERMISSION_SHOWACCESSFINELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    private SelectAddDevicePermissionsDispatcher() {
    }

    /**
     * If the permission is already held, the flow continues at once. If the system says a
     * rationale should be shown, the activity decides how to continue. Otherwise the system prompt
     * is requested directly.
     */
    static void showAccessFineLocationWithPermissionCheck(SelectAddDevice target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWACCESSFINELOCATION)) {
            target.showAccessFineLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
            target.showRationaleForAccessFineLocation(new SelectAddDeviceShowAccessFineLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
        }
    }

    static void onRequestPermissionsResult(SelectAddDevice target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_SHOWACCESSFINELOCATION:
                // The result counts as granted only if verifyPermissions accepts every entry in
                // grantResults. A refusal after which the system no longer offers a rationale is
                // treated as "never ask again".
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showAccessFineLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
                    target.showNeverAskForAccessFineLocation();
                } else {
                    target.showDeniedForAccessFineLocation();
                }
            // Other request codes are ignored, and the granted case also falls through to this
            // empty default.
            default:
        }
    }

    /**
     * Holds the activity through a WeakReference, so that a pending rationale request does not
     * keep a destroyed activity alive. proceed and cancel do nothing once it has been collected.
     */
    private static final class SelectAddDeviceShowAccessFineLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<SelectAddDevice> weakTarget;

        private SelectAddDeviceShowAccessFineLocationPermissionRequest(SelectAddDevice target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            SelectAddDevice target = (SelectAddDevice)this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, SelectAddDevicePermissionsDispatcher.PERMISSION_SHOWACCESSFINELOCATION, 17);
            }

        }

        /**
         * Cancelling the rationale is handled the same way as a plain denial.
         */
        public void cancel() {
            SelectAddDevice target = (SelectAddDevice)this.weakTarget.get();
            if (target != null) {
                target.showDeniedForAccessFineLocation();
            }

        }
    }
}
