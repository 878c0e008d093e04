/*
 * Handles the fine location permission check for SmockDeviceSettingActivity. It calls
 * showAccessFineLocation at once when the permission is held, goes through the activity's
 * rationale step when the system says one should be shown, and otherwise requests the permission
 * with code 18. The activity must pass onRequestPermissionsResult on to this class so that a grant
 * reaches showAccessFineLocation and a refusal reaches the never-ask or denied handler. The
 * rationale request holds the activity weakly and does nothing once it is gone.
 */
package com.calvonex.sens8CN.smoke.device;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SmockDeviceSettingActivityPermissionsDispatcher {
    /**
     * The value 18 is also written literally in both request calls and in the result check, so a
     * change has to be made in all of them.
     */
    private static final int REQUEST_SHOWACCESSFINELOCATION = 18;

    private static final String[] PERMISSION_SHOWACCESSFINELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    private SmockDeviceSettingActivityPermissionsDispatcher() {
    }

    static void showAccessFineLocationWithPermissionCheck(SmockDeviceSettingActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWACCESSFINELOCATION)) {
            target.showAccessFineLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
                target.showRationaleForAccessFineLocation(new SmockDeviceSettingActivityShowAccessFineLocationPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, 18);
            }
        }
    }

    static void onRequestPermissionsResult(SmockDeviceSettingActivity target, int requestCode, int[] grantResults) {
        if (18 == requestCode) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.showAccessFineLocation();
            } else {
                // After a refusal, no rationale being due means the user asked not to be asked
                // again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
                    target.showNeverAskForAccessFineLocation();
                } else {
                    target.showDeniedForAccessFineLocation();
                }
            }

        }
    }

    private static final class SmockDeviceSettingActivityShowAccessFineLocationPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending request does not keep a destroyed activity alive.
         */
        private final WeakReference<SmockDeviceSettingActivity> weakTarget;

        private SmockDeviceSettingActivityShowAccessFineLocationPermissionRequest(SmockDeviceSettingActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SmockDeviceSettingActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, SmockDeviceSettingActivityPermissionsDispatcher.PERMISSION_SHOWACCESSFINELOCATION, 18);
        }

        @Override
        public void cancel() {
            SmockDeviceSettingActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForAccessFineLocation();
        }
    }
}
