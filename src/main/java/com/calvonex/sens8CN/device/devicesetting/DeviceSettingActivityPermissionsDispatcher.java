/*
 * Gates DeviceSettingActivity's location action behind ACCESS_FINE_LOCATION.
 * showAccessFineLocationWithPermissionCheck runs the action at once when the permission is held,
 * shows the activity's rationale when the system asks for one, and otherwise requests it. The
 * activity must forward its permission result to onRequestPermissionsResult, which matches request
 * code 2 and calls the granted, never-ask or denied handler. The rationale's request object holds
 * the activity only weakly, so a pending rationale does not keep a finished activity alive.
 */
package com.calvonex.sens8CN.device.devicesetting;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DeviceSettingActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWACCESSFINELOCATION = 2;

  private static final String[] PERMISSION_SHOWACCESSFINELOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private DeviceSettingActivityPermissionsDispatcher() {
  }

  static void showAccessFineLocationWithPermissionCheck(@NonNull DeviceSettingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWACCESSFINELOCATION)) {
      target.showAccessFineLocation();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
      // The activity shows its rationale and later calls proceed or cancel on this object to
      // continue or give up.
      target.showRationaleForAccessFineLocation(new DeviceSettingActivityShowAccessFineLocationPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
    }
  }

  static void onRequestPermissionsResult(@NonNull DeviceSettingActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWACCESSFINELOCATION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showAccessFineLocation();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
        target.showNeverAskForAccessFineLocation();
      } else {
        target.showDeniedForAccessFineLocation();
      }
      break;
      // Any other request code is ignored, so unrelated permission results passing through here
      // have no effect.
      default:
      break;
    }
  }

  private static final class DeviceSettingActivityShowAccessFineLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<DeviceSettingActivity> weakTarget;

    private DeviceSettingActivityShowAccessFineLocationPermissionRequest(DeviceSettingActivity target) {
      this.weakTarget = new WeakReference<DeviceSettingActivity>(target);
    }

    @Override
    public void proceed() {
      DeviceSettingActivity target = weakTarget.get();
      // If the activity has already been collected, proceed does nothing rather than requesting
      // for a dead screen.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
    }

    @Override
    public void cancel() {
      DeviceSettingActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForAccessFineLocation();
    }
  }
}
