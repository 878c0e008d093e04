/*
 * Gates NewModeActivity's startLocationService behind the fine location permission. If the
 * permission is held, the method runs at once. Otherwise the activity either shows a rationale,
 * receiving a request object whose proceed asks the system, or the system dialog is requested
 * directly. The activity must forward its permission results to onRequestPermissionsResult, which
 * starts the service on a grant and otherwise picks between the never-ask and denied callbacks.
 */
package com.calvonex.sens8CN.device.devicemode;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class NewModeActivityPermissionsDispatcher {
  /**
   * Request code that onRequestPermissionsResult matches against; results that carry any other
   * code are ignored.
   */
  private static final int REQUEST_STARTLOCATIONSERVICE = 13;

  private static final String[] PERMISSION_STARTLOCATIONSERVICE = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private NewModeActivityPermissionsDispatcher() {
  }

  static void startLocationServiceWithPermissionCheck(@NonNull NewModeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTLOCATIONSERVICE)) {
      target.startLocationService();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATIONSERVICE)) {
        target.showRationaleForCamera(new NewModeActivityStartLocationServicePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTLOCATIONSERVICE, REQUEST_STARTLOCATIONSERVICE);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull NewModeActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTLOCATIONSERVICE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startLocationService();
      } else {
        // After a denial, a false rationale flag means the user chose not to be asked again, so
        // the never-ask callback is used instead of the denied one.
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

  private static final class NewModeActivityStartLocationServicePermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale request does not keep a destroyed activity alive; proceed
     * and cancel do nothing once the activity is gone.
     */
    private final WeakReference<NewModeActivity> weakTarget;

    private NewModeActivityStartLocationServicePermissionRequest(NewModeActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      NewModeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTLOCATIONSERVICE, REQUEST_STARTLOCATIONSERVICE);
    }

    @Override
    public void cancel() {
      NewModeActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }
  }
}
