/*
 * Lets ModeActivity run startLocationService only once ACCESS_FINE_LOCATION is granted. If the
 * permission is already held, it calls straight through. Otherwise it either asks the activity for
 * a rationale, passing a request object that can prompt later, or prompts the system at once with
 * request code 10. The activity must forward onRequestPermissionsResult here, so that a grant runs
 * startLocationService and a denial shows the never-ask or denied message.
 */
package com.calvonex.sens8CN.device.devicemode;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ModeActivityPermissionsDispatcher {
  private ModeActivityPermissionsDispatcher() {
  }

  static void startLocationServiceWithPermissionCheck(ModeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTLOCATIONSERVICE)) {
      target.startLocationService();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATIONSERVICE)) {
      target.showRationaleForCamera(new ModeActivityStartLocationServicePermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTLOCATIONSERVICE, REQUEST_STARTLOCATIONSERVICE);
    }
  }

  static void onRequestPermissionsResult(ModeActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTLOCATIONSERVICE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startLocationService();
      } else {
        // After a denial, a missing rationale means the user chose not to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATIONSERVICE)) {
          target.showNeverAskForCamera();
        } else {
          target.showDeniedForCamera();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final int REQUEST_STARTLOCATIONSERVICE = 10;

  private static final String[] PERMISSION_STARTLOCATIONSERVICE = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

  /**
   * Holds the activity weakly so a pending rationale dialog does not keep it alive; proceed and
   * cancel do nothing if it is gone.
   */
  private static final class ModeActivityStartLocationServicePermissionRequest implements PermissionRequest {
    private final WeakReference<ModeActivity> weakTarget;

    private ModeActivityStartLocationServicePermissionRequest(ModeActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      ModeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTLOCATIONSERVICE, REQUEST_STARTLOCATIONSERVICE);
    }

    @Override
    public void cancel() {
      ModeActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }
  }
}
