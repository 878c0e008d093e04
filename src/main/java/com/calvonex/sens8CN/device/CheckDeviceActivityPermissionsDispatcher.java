/*
 * Routes the fine-location request for CheckDeviceActivity through the PermissionsDispatcher
 * helpers. The WithPermissionCheck entry calls showAccessFineLocation when the permission is held,
 * shows the rationale when the system advises it, and otherwise requests the permission. The
 * activity forwards results to onRequestPermissionsResult, which calls back the granted, never-ask
 * or denied method. A pending rationale request holds the activity only weakly.
 */
package com.calvonex.sens8CN.device;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CheckDeviceActivityPermissionsDispatcher {
  /**
   * Request code that ties a permission result back to this request; results with any other code
   * are ignored.
   */
  private static final int REQUEST_SHOWACCESSFINELOCATION = 1;

  private static final String[] PERMISSION_SHOWACCESSFINELOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private CheckDeviceActivityPermissionsDispatcher() {
  }

  static void showAccessFineLocationWithPermissionCheck(@NonNull CheckDeviceActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWACCESSFINELOCATION)) {
      target.showAccessFineLocation();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
      target.showRationaleForAccessFineLocation(new CheckDeviceActivityShowAccessFineLocationPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
    }
  }

  /**
   * Must receive every permission result forwarded from the activity; only
   * REQUEST_SHOWACCESSFINELOCATION is handled.
   */
  static void onRequestPermissionsResult(@NonNull CheckDeviceActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWACCESSFINELOCATION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showAccessFineLocation();
      } else {
        // After a refusal, no rationale advice means the user chose not to be asked again, so the
        // never-ask callback runs; otherwise it is an ordinary denial.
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
   * PermissionRequest handed to the rationale callback, so the activity can continue or abandon
   * the request later.
   */
  private static final class CheckDeviceActivityShowAccessFineLocationPermissionRequest implements PermissionRequest {
    /**
     * A weak reference lets a destroyed activity be collected while this request is pending.
     */
    private final WeakReference<CheckDeviceActivity> weakTarget;

    private CheckDeviceActivityShowAccessFineLocationPermissionRequest(CheckDeviceActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      CheckDeviceActivity target = weakTarget.get();
      // If the activity is already gone, proceed and cancel do nothing.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
    }

    @Override
    public void cancel() {
      CheckDeviceActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForAccessFineLocation();
    }
  }
}
