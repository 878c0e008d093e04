/*
 * Hosts the add-device fragments in view_base_content. It keeps the QR code and gas type that
 * ScanFragment sets for later steps, and saves both so they survive the activity being recreated.
 */
package com.calvonex.sens8CN.smartlink.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;

public class SmartLinkAddActivity extends BaseActivity {
    /**
     * Stays 0 until a check reply sets it.
     */
    private int gasType;
    private String qrCode;

    private static final String STATE_GAS_TYPE = "gas_type";
    private static final String STATE_QR_CODE = "qr_code";

    public int getGasType() {
        return gasType;
    }

    public void setGasType(int gasType) {
        this.gasType = gasType;
    }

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
        // On recreation the fragment manager restores the fragments itself, so only the fields are
        // read back; adding a new ScanFragment here would place a second one over the restored
        // screen.
        if (savedInstanceState != null) {
            gasType = savedInstanceState.getInt(STATE_GAS_TYPE);
            qrCode = savedInstanceState.getString(STATE_QR_CODE);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.view_base_content, new ScanFragment())
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when unset, so a restore yields 0 and a null QR code.
        outState.putInt(STATE_GAS_TYPE, gasType);
        outState.putString(STATE_QR_CODE, qrCode);
    }

    /**
     * Starts the flow with no extras; the first screen is always ScanFragment.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SmartLinkAddActivity.class);
        context.startActivity(intent);
    }
}
