/*
 * Gates the fragment's location action behind the fine-location runtime permission. If the
 * permission is already granted, the action runs at once. Otherwise the fragment either gets a
 * rationale callback or the system is asked directly. The fragment must forward its results to
 * onRequestPermissionsResult, which picks among the granted, denied and never-ask outcomes.
 */
package com.calvonex.sens8CN.home;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

// 这里去除掉lint
@SuppressWarnings({"unchecked", "ConstantConditions"})
final class HomeFragmentPermissionsDispatcher {
    // Both request paths use this code so that onRequestPermissionsResult can recognise the reply;
    // any other code falls to default and is ignored.
    private static final int REQUEST_SHOWACCESSFINELOCATION = 4;

    private static final String[] PERMISSION_SHOWACCESSFINELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    private HomeFragmentPermissionsDispatcher() {
    }

    static void showAccessFineLocationWithPermissionCheck(HomeFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWACCESSFINELOCATION)) {
            target.showAccessFineLocation();
        } else {
            // The rationale check is true only after an earlier denial, so a first request goes
            // straight to requestPermissions.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
                target.showRationaleForAccessFineLocation(new HomeFragmentShowAccessFineLocationPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
            }
        }
    }

    static void onRequestPermissionsResult(HomeFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWACCESSFINELOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showAccessFineLocation();
                } else {
                    // After a denial, a false rationale flag means the user asked not to be asked
                    // again, so the never-ask callback is used instead of the plain denied one.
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

    private static final class HomeFragmentShowAccessFineLocationPermissionRequest implements PermissionRequest {
        /**
         * A weak reference keeps a rationale dialog from holding the fragment alive; proceed and
         * cancel do nothing once the fragment is collected.
         */
        private final WeakReference<HomeFragment> weakTarget;

        private HomeFragmentShowAccessFineLocationPermissionRequest(HomeFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            HomeFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
        }

        @Override
        public void cancel() {
            HomeFragment target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForAccessFineLocation();
        }
    }
}
