/*
 * Runs the fine-location permission check for LightChangeDeviceActivity with
 * PermissionsDispatcher's PermissionUtils. If the permission is already held,
 * showAccessFineLocation runs at once. Otherwise the activity either receives a PermissionRequest
 * it can proceed with or cancel, or the system dialog is requested directly. The system's answer
 * returns through onRequestPermissionsResult and is matched by request code.
 */
package com.calvonex.sens8CN.device;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("all")
final class LightChangeDeviceActivityPermissionsDispatcher {
  /**
   * Request code 6 ties the system callback to this permission; results with any other code fall
   * to the default case and are ignored.
   */
  private static final int REQUEST_SHOWACCESSFINELOCATION = 6;

  private static final String[] PERMISSION_SHOWACCESSFINELOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private LightChangeDeviceActivityPermissionsDispatcher() {
  }

  static void showAccessFineLocationWithPermissionCheck(LightChangeDeviceActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWACCESSFINELOCATION)) {
      target.showAccessFineLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
        target.showRationaleForAccessFineLocation(new LightChangeDeviceActivityShowAccessFineLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(LightChangeDeviceActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWACCESSFINELOCATION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showAccessFineLocation();
      } else {
        // After a denial, a false rationale flag means the user chose never to be asked again;
        // otherwise it is a plain denial.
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

  private static final class LightChangeDeviceActivityShowAccessFineLocationPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep a finished activity alive; proceed and cancel
     * do nothing once the activity is gone.
     */
    private final WeakReference<LightChangeDeviceActivity> weakTarget;

    private LightChangeDeviceActivityShowAccessFineLocationPermissionRequest(LightChangeDeviceActivity target) {
      this.weakTarget = new WeakReference<LightChangeDeviceActivity>(target);
    }

    @Override
    public void proceed() {
      LightChangeDeviceActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
    }

    @Override
    public void cancel() {
      LightChangeDeviceActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForAccessFineLocation();
    }
  }
}
