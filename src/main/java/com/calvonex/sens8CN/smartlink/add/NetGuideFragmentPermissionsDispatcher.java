/*
 * Checks and requests the fine location permission for NetGuideFragment and routes the outcome to
 * its callbacks. showAccessFineLocationWithPermissionCheck either continues straight away, hands
 * the fragment a PermissionRequest for a rationale, or asks the system; onRequestPermissionsResult
 * finishes the flow. The request code 12 is written as a literal in every place and must match
 * REQUEST_SHOWACCESSFINELOCATION for results to be recognised.
 */
package com.calvonex.sens8CN.smartlink.add;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class NetGuideFragmentPermissionsDispatcher {
    private static final String[] PERMISSION_SHOWACCESSFINELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
    private static final int REQUEST_SHOWACCESSFINELOCATION = 12;

    private NetGuideFragmentPermissionsDispatcher() {
    }

    static void showAccessFineLocationWithPermissionCheck(NetGuideFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWACCESSFINELOCATION)) {
            target.showAccessFineLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
            target.showRationaleForAccessFineLocation(new NetGuideFragmentPermissionsDispatcher.NetGuideFragmentShowAccessFineLocationPermissionRequest(target));
        } else {
            // Requests through the fragment so the result is delivered to
            // NetGuideFragment.onRequestPermissionsResult.
            target.requestPermissions(PERMISSION_SHOWACCESSFINELOCATION, 12);
        }
    }

    static void onRequestPermissionsResult(NetGuideFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 12:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showAccessFineLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
                    target.showNeverAskForAccessFineLocation();
                } else {
                    target.showDeniedForAccessFineLocation();
                }
            default:
        }
    }

    /**
     * Holds the fragment weakly so a pending rationale does not keep it alive; if the fragment is
     * already collected, proceed and cancel do nothing.
     */
    private static final class NetGuideFragmentShowAccessFineLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<NetGuideFragment> weakTarget;

        private NetGuideFragmentShowAccessFineLocationPermissionRequest(NetGuideFragment target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            NetGuideFragment target = (NetGuideFragment)this.weakTarget.get();
            if(target != null) {
                target.requestPermissions(NetGuideFragmentPermissionsDispatcher.PERMISSION_SHOWACCESSFINELOCATION, 12);
            }
        }

        public void cancel() {
            NetGuideFragment target = (NetGuideFragment)this.weakTarget.get();
            if(target != null) {
                target.showDeniedForAccessFineLocation();
            }

        }
    }
}
