/*
 * Opens a camera scanner and returns the first decoded text to the caller as EXTRA_SCAN with
 * RESULT_OK. onCreate shows the prompt text and asks ScanActivityPermissionsDispatcher for camera
 * permission; a grant reaches showCamera, which starts decoding, while a denial finishes with no
 * result. The camera view is resumed and paused with the activity lifecycle.
 */
package com.calvonex.sens8CN.smartlink.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class ScanActivity extends BaseActivity {

    public static final String EXTRA_SCAN = "scan_result";

    CompoundBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_sl);
        // barcodeView must already be bound to the layout by this point, or this call fails with a
        // null pointer.
        barcodeView.setStatusText(getString(R.string.sl_scan_text));
        ScanActivityPermissionsDispatcher.showCameraWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ScanActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    void showCamera() {
        // Continuous decoding keeps scanning until the callback finishes the activity.
        barcodeView.decodeContinuous(callback);
    }

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // A result without text ends the activity without setting a result, so the caller sees
            // the default cancelled result.
            if (result.getText() == null) {
                finish();
                return;
            }
            // Pausing stops the camera before the decoded text is shown and returned.
            barcodeView.pause();
            barcodeView.setStatusText(result.getText());
            Intent data = new Intent();
            data.putExtra(EXTRA_SCAN, result.getText());
            setResult(RESULT_OK, data);
            finish();
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    void showRationaleForCamera(PermissionRequest request) {
        UtilSens8.showRationaleDialog(this, R.string.permission_camera_sl_rationale, request);
    }

    /**
     * Either denial ends the activity, since scanning cannot run without the camera.
     */
    void showDeniedForCamera() {
        finish();
    }

    void showNeverAskForCamera() {
        finish();
    }



}
