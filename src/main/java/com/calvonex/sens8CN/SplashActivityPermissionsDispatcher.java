/*
 * Runs the splash screen's runtime-permission flow in two single-permission steps, storage and
 * phone state, each with its own request code. A check method calls the activity's step method
 * when the permission is held. Otherwise it shows the activity's rationale or asks the system
 * directly. The system's answer reaches onRequestPermissionsResult only if the activity forwards
 * it, and is mapped to the step, denied or never-ask-again callback. Rationale requests hold the
 * activity weakly, so a pending dialog does not keep it alive.
 */
package com.calvonex.sens8CN;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
  /**
   * Request codes tie a system answer to its step; 20 and 21 must stay distinct from any other
   * codes the activity uses.
   */
  private static final int REQUEST_TOLOGINSTEPONE = 20;

  private static final String[] PERMISSION_TOLOGINSTEPONE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_TOLOGINSTEPTWO = 21;

  private static final String[] PERMISSION_TOLOGINSTEPTWO = new String[] {"android.permission.READ_PHONE_STATE"};

  private SplashActivityPermissionsDispatcher() {
  }

  static void toLoginStepOneWithPermissionCheck(@NonNull SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOLOGINSTEPONE)) {
      target.toLoginStepOne();
    } else {
      // True after an earlier plain denial, so the explanation is shown first and the request
      // waits until the user proceeds.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOLOGINSTEPONE)) {
        target.showRationaleForStorage(new SplashActivityToLoginStepOnePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_TOLOGINSTEPONE, REQUEST_TOLOGINSTEPONE);
      }
    }
  }

  static void toLoginStepTwoWithPermissionCheck(@NonNull SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOLOGINSTEPTWO)) {
      target.toLoginStepTwo();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOLOGINSTEPTWO)) {
        target.showRationaleForReadPhoneState(new SplashActivityToLoginStepTwoPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_TOLOGINSTEPTWO, REQUEST_TOLOGINSTEPTWO);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull SplashActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TOLOGINSTEPONE:
      // verifyPermissions needs every result granted; an empty result array, as from an
      // interrupted request, counts as not granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.toLoginStepOne();
      } else {
        // After a denial, a false rationale check means the system will no longer show the prompt,
        // so the never-ask callback runs instead of the plain denied one.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOLOGINSTEPONE)) {
          target.onStorageNeverAskAgain();
        } else {
          target.onStorageDenied();
        }
      }
      break;
      case REQUEST_TOLOGINSTEPTWO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.toLoginStepTwo();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOLOGINSTEPTWO)) {
          target.onReadPhoneStateNeverAskAgain();
        } else {
          target.onReadPhoneStateDenied();
        }
      }
      break;
      // Request codes other than 20 and 21 are ignored.
      default:
      break;
    }
  }

  /**
   * Handed to the rationale dialog: proceed issues the real system request and cancel reports a
   * denial.
   */
  private static final class SplashActivityToLoginStepOnePermissionRequest implements PermissionRequest {
    private final WeakReference<SplashActivity> weakTarget;

    private SplashActivityToLoginStepOnePermissionRequest(SplashActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      SplashActivity target = weakTarget.get();
      // The activity may have been collected while the dialog was open; the user's choice is then
      // dropped.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TOLOGINSTEPONE, REQUEST_TOLOGINSTEPONE);
    }

    @Override
    public void cancel() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }

  private static final class SplashActivityToLoginStepTwoPermissionRequest implements PermissionRequest {
    private final WeakReference<SplashActivity> weakTarget;

    private SplashActivityToLoginStepTwoPermissionRequest(SplashActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TOLOGINSTEPTWO, REQUEST_TOLOGINSTEPTWO);
    }

    @Override
    public void cancel() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      target.onReadPhoneStateDenied();
    }
  }
}
