/*
 * Gates recordAudio on the RECORD_AUDIO runtime permission. The check calls recordAudio at once or
 * asks the system, and the result callback calls it on a grant or picks one of two denial
 * messages.
 */
package com.calvonex.sens8CN.device.deviceinfo.motionzone;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 申请麦克风权限
 */
final class MotionLiveViewActivityPermissionsDispatcher {
    /**
     * Ties the system's reply back to this request; onRequestPermissionsResult ignores any other
     * code.
     */
    private static final int REQUEST_RECORDAUDIO = 11;
    private static final String[] PERMISSION_RECORDAUDIO=
            new String[]{"android.permission.RECORD_AUDIO"};
    private MotionLiveViewActivityPermissionsDispatcher(){}

    static void recordAudioWithPermissionCheck(MotionLiveViewActivity target){
        if (PermissionUtils.hasSelfPermissions(target,PERMISSION_RECORDAUDIO)){
            target.recordAudio();
        }else {
            ActivityCompat.requestPermissions(target, PERMISSION_RECORDAUDIO,REQUEST_RECORDAUDIO);
        }
    }

    static void onRequestPermissionsResult(MotionLiveViewActivity livePlayActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_RECORDAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)){
                    livePlayActivity.recordAudio();
                }else {
                    // No rationale after a denial typically means the user chose not to be asked
                    // again, so the never-ask message replaces the plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(livePlayActivity,PERMISSION_RECORDAUDIO)){
                        livePlayActivity.showNeverAskForCamera();
                    }else {
                        livePlayActivity.showDeniedForCamera();
                    }
                }
                break;
        }
    }
}
