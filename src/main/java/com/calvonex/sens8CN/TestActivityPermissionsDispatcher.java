/*
 * Runs the camera permission check for TestActivity. showCamera runs at once if the permission is
 * held; otherwise the activity's rationale is shown or the system is asked with request code 22.
 * The activity forwards the system's answer to onRequestPermissionsResult. That method calls
 * showCamera on a grant, and the denied or never-ask callback otherwise.
 */
package com.calvonex.sens8CN;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class TestActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWCAMERA = 22;

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  private TestActivityPermissionsDispatcher() {
  }

  static void showCameraWithPermissionCheck(@NonNull TestActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
        target.showRationaleForCamera(new TestActivityShowCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull TestActivity target, int requestCode,
      @NonNull int[] grantResults) {
    // Only code 22 belongs to this flow; any other request code is ignored.
    if (requestCode == REQUEST_SHOWCAMERA) {
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCamera();
      } else {
        // With the permission refused and no rationale wanted, the system will not prompt again,
        // so the never-ask callback runs.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
          target.onCameraNeverAskAgain();
        } else {
          target.onCameraDenied();
        }
      }
    }
  }

  /**
   * Passed to the rationale dialog. The weak reference lets the activity be collected while the
   * dialog waits, in which case both actions do nothing.
   */
  private static final class TestActivityShowCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<TestActivity> weakTarget;

    private TestActivityShowCameraPermissionRequest(TestActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      TestActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
      TestActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
