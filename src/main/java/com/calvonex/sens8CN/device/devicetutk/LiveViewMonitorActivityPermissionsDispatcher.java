/*
 * Makes LiveViewMonitorActivity's recordAudio run only with RECORD_AUDIO granted, and otherwise
 * requests that permission under code 8. Results must be forwarded to onRequestPermissionsResult,
 * which retries recordAudio on a grant and otherwise shows the never-ask or the denied message.
 */
package com.calvonex.sens8CN.device.devicetutk;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LiveViewMonitorActivityPermissionsDispatcher {
    private static final String[] PERMISSION_RECORDAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

    /**
     * Results with any other code reach the default branch and are ignored.
     */
    private static final int REQUEST_RECORDAUDIO = 8;

    private LiveViewMonitorActivityPermissionsDispatcher() {
    }

    static void recordAudioWithPermissionCheck(LiveViewMonitorActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_RECORDAUDIO))
            target.recordAudio();
        else
            ActivityCompat.requestPermissions(target, PERMISSION_RECORDAUDIO, REQUEST_RECORDAUDIO);
    }

    static void onRequestPermissionsResult(LiveViewMonitorActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_RECORDAUDIO:
                // On denial, a false rationale check is taken as the user having chosen not to be
                // asked again.
                if (PermissionUtils.verifyPermissions(grantResults))
                    target.recordAudio();
                else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_RECORDAUDIO))
                    target.showNeverAskForCamera();
                else
                    target.showDeniedForCamera();
                break;
            default:
                break;
        }
    }
}
