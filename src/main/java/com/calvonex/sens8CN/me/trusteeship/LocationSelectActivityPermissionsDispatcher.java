/*
 * Gates LocationSelectActivity's location start behind the fine-location permission. A held
 * permission goes straight to showAccessFineLocation. Otherwise the activity is either shown a
 * rationale or the system request is made under code 9. The answer comes back through
 * onRequestPermissionsResult and is sorted into granted, denied or never-ask callbacks on the
 * activity.
 */
package com.calvonex.sens8CN.me.trusteeship;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LocationSelectActivityPermissionsDispatcher {
    /**
     * Must match the code checked in onRequestPermissionsResult so that only this request's answer
     * is handled.
     */
    private static final int REQUEST_SHOWACCESSFINELOCATION = 9;

    private static final String[] PERMISSION_SHOWACCESSFINELOCATION = {"android.permission.ACCESS_FINE_LOCATION"};

    private LocationSelectActivityPermissionsDispatcher() {
    }

    static void showAccessFineLocationWithPermissionCheck( LocationSelectActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWACCESSFINELOCATION)) {
            target.showAccessFineLocation();
        } else {
            // The rationale path does not request anything itself; a request happens only if the
            // activity calls proceed on the object it receives.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
                target.showRationaleForAccessFineLocation(new LocationSelectActivityShowAccessFineLocationPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
            }
        }
    }

    static void onRequestPermissionsResult( LocationSelectActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWACCESSFINELOCATION:
                // Granted goes to showAccessFineLocation. A denial where no rationale is offered
                // any more is treated as never-ask; any other denial goes to
                // showDeniedForAccessFineLocation.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showAccessFineLocation();
                } else {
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
     * Holds the activity weakly so a pending rationale does not keep a closed activity alive. Both
     * proceed and cancel do nothing once it has been collected.
     */
    private static final class LocationSelectActivityShowAccessFineLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<LocationSelectActivity> weakTarget;

        private LocationSelectActivityShowAccessFineLocationPermissionRequest(LocationSelectActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            LocationSelectActivity target = weakTarget.get();
            if (target == null) return;
            // Re-issues the request under the same code, so the answer reaches the same handler.
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
        }

        @Override
        public void cancel() {
            LocationSelectActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForAccessFineLocation();
        }
    }
}
