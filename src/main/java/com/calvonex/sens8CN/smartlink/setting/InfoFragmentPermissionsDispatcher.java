/*
 * Runs the fine-location permission flow for InfoFragment. If the permission is already held,
 * showAccessFineLocationWithPermissionCheck calls showAccessFineLocation at once. Otherwise it
 * goes through the rationale callback or asks the system directly. onRequestPermissionsResult,
 * called by the fragment, routes the answer to the granted, denied or never-ask callback. The
 * rationale request holds the fragment only weakly, so a pending request does not keep a closed
 * fragment alive.
 */
package com.calvonex.sens8CN.smartlink.setting;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class InfoFragmentPermissionsDispatcher {
  /**
   * Request code that ties the system's answer back to this flow. Results with any other code are
   * ignored.
   */
  private static final int REQUEST_SHOWACCESSFINELOCATION = 5;

  private static final String[] PERMISSION_SHOWACCESSFINELOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private InfoFragmentPermissionsDispatcher() {
  }

  static void showAccessFineLocationWithPermissionCheck(@NonNull InfoFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWACCESSFINELOCATION)) {
      target.showAccessFineLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
        target.showRationaleForAccessFineLocation(new InfoFragmentShowAccessFineLocationPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull InfoFragment target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWACCESSFINELOCATION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showAccessFineLocation();
      } else {
        // After a denial, a missing rationale means the user chose not to be asked again, so the
        // never-ask callback runs. Otherwise it counts as a plain denial.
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

  private static final class InfoFragmentShowAccessFineLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<InfoFragment> weakTarget;

    private InfoFragmentShowAccessFineLocationPermissionRequest(InfoFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      // If the fragment has already been collected, proceed and cancel do nothing.
      InfoFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
    }

    @Override
    public void cancel() {
      InfoFragment target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForAccessFineLocation();
    }
  }
}
