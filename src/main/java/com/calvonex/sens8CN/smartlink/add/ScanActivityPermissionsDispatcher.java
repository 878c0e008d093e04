/*
 * Checks and requests the camera permission for ScanActivity and routes the outcome to its
 * callbacks. With permission held, scanning starts at once; if a rationale is due, the activity
 * gets a PermissionRequest to show it; otherwise the system is asked directly. Request code 16
 * appears as a literal throughout and must match REQUEST_SHOWCAMERA.
 */
package com.calvonex.sens8CN.smartlink.add;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ScanActivityPermissionsDispatcher {
    private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA"};
    private static final int REQUEST_SHOWCAMERA = 16;

    private ScanActivityPermissionsDispatcher() {
    }

    static void showCameraWithPermissionCheck(ScanActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
            target.showRationaleForCamera(new ScanActivityPermissionsDispatcher.ScanActivityShowCameraPermissionRequest(target));
        } else {
            // Requests through ActivityCompat so the result is delivered to
            // ScanActivity.onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, 16);
        }
    }

    static void onRequestPermissionsResult(ScanActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 16:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                    target.showNeverAskForCamera();
                } else {
                    target.showDeniedForCamera();
                }
            default:
        }
    }

    /**
     * Holds the activity weakly so the rationale dialog does not keep it alive; proceed
     * re-requests the camera and cancel reports a denial.
     */
    private static final class ScanActivityShowCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<ScanActivity> weakTarget;

        private ScanActivityShowCameraPermissionRequest(ScanActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            ScanActivity target = (ScanActivity)this.weakTarget.get();
            if(target != null) {
                ActivityCompat.requestPermissions(target, ScanActivityPermissionsDispatcher.PERMISSION_SHOWCAMERA, 16);
            }
        }

        public void cancel() {
            ScanActivity target = (ScanActivity)this.weakTarget.get();
            if(target != null) {
                target.showDeniedForCamera();
            }

        }
    }
}
