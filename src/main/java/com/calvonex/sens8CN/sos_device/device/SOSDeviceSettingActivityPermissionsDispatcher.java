/*
 * Runs the fine-location permission flow for SOSDeviceSettingActivity.
 * showAccessFineLocationWithPermissionCheck calls showAccessFineLocation directly when the
 * permission is already held. Otherwise it asks the system, first going through the activity's
 * rationale hook when Android says a rationale should be shown. The activity forwards
 * onRequestPermissionsResult here, where request code 15 is matched and the outcome goes to the
 * granted, denied or never-ask method.
 */
package com.calvonex.sens8CN.sos_device.device;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SOSDeviceSettingActivityPermissionsDispatcher {

    /**
     * Request code used by both request paths and checked in onRequestPermissionsResult; results
     * with any other code are ignored.
     */
    private static final int REQUEST_SHOWACCESSFINELOCATION = 15;

    private static final String[] PERMISSION_SHOWACCESSFINELOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

    private SOSDeviceSettingActivityPermissionsDispatcher() {
    }

    static void showAccessFineLocationWithPermissionCheck(SOSDeviceSettingActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWACCESSFINELOCATION)) {
            target.showAccessFineLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
                target.showRationaleForAccessFineLocation(new SOSDeviceSettingActivityShowAccessFineLocationPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
            }
        }
    }

    static void onRequestPermissionsResult(SOSDeviceSettingActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWACCESSFINELOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showAccessFineLocation();
                } else {
                    // After a refusal, if no rationale should be shown, the user has chosen "never
                    // ask again".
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

    /**
     * Given to the rationale hook so the activity can go on with the request or cancel it later.
     */
    private static final class SOSDeviceSettingActivityShowAccessFineLocationPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending request does not keep a finished activity alive; once the
         * activity is collected, both methods do nothing.
         */
        private final WeakReference<SOSDeviceSettingActivity> weakTarget;

        private SOSDeviceSettingActivityShowAccessFineLocationPermissionRequest(SOSDeviceSettingActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SOSDeviceSettingActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
        }

        @Override
        public void cancel() {
            SOSDeviceSettingActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForAccessFineLocation();
        }
    }
}
