/*
 * Gates the activity's fine-location action behind the runtime location permission.
 * showAccessFineLocationWithPermissionCheck runs the action at once when the permission is held;
 * otherwise it either gives the activity a rationale request object or asks the system directly.
 * The system's answer must then be passed to onRequestPermissionsResult, which matches it by
 * request code 3 and either runs the action or picks between the denied and never-ask callbacks.
 * The rationale object holds the activity only weakly.
 */
package com.calvonex.sens8CN.device.devicesetting;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DeviceSettingNewActivityPermissionsDispatcher {
  /**
   * The same code is sent with every request and checked in the result switch, so results for
   * other codes fall through to default and are ignored.
   */
  private static final int REQUEST_SHOWACCESSFINELOCATION = 3;

  private static final String[] PERMISSION_SHOWACCESSFINELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

  private DeviceSettingNewActivityPermissionsDispatcher() {
  }

  static void showAccessFineLocationWithPermissionCheck(DeviceSettingNewActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWACCESSFINELOCATION)) {
      target.showAccessFineLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
        target.showRationaleForAccessFineLocation(new DeviceSettingNewActivityShowAccessFineLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(DeviceSettingNewActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWACCESSFINELOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showAccessFineLocation();
        } else {
          // After a denial, a false rationale answer from the system means the user chose not to
          // be asked again, so the never-ask callback runs instead of the plain denied one.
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

  private static final class DeviceSettingNewActivityShowAccessFineLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<DeviceSettingNewActivity> weakTarget;

    private DeviceSettingNewActivityShowAccessFineLocationPermissionRequest(DeviceSettingNewActivity target) {
      this.weakTarget = new WeakReference<DeviceSettingNewActivity>(target);
    }

    @Override
    public void proceed() {
      // Once the activity has been collected, proceed and cancel do nothing.
      DeviceSettingNewActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
    }

    @Override
    public void cancel() {
      DeviceSettingNewActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForAccessFineLocation();
    }
  }
}
