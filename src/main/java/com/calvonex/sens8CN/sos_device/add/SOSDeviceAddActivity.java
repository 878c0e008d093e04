/*
 * Hosts the SOS-device add flow in one content container. On a fresh launch it starts with the
 * scan fragment, and it holds the scanned QR code that later fragments read through getQrCode. The
 * code is kept across recreation through the saved instance state.
 */
package com.calvonex.sens8CN.sos_device.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;

public class SOSDeviceAddActivity extends BaseActivity {

    /**
     * Set through setQrCode and read by SOSDeviceNameFragment when binding; it stays null until
     * something sets it.
     */
    private String qrCode;

    private static final String STATE_QR_CODE = "qr_code";

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // On recreation the fragment manager restores the current fragment itself, so only the QR
        // code is reloaded; adding the scan fragment again would replace the restored one.
        if (savedInstanceState != null) {
            qrCode = savedInstanceState.getString(STATE_QR_CODE);
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.view_base_content, new SOSDeviceScanFragment()).commit();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_QR_CODE, qrCode);
    }

    /**
     * Starts the activity with an explicit intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SOSDeviceAddActivity.class);
        context.startActivity(intent);
    }

}
