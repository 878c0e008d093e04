/*
 * Hosts the smoke-detector add flow. It starts with SmokeScanFragment and holds the scanned QR
 * code, which later steps read through getQrCode. The code is written in onSaveInstanceState and
 * read back in onCreate, so it survives recreation of the activity.
 */
package com.calvonex.sens8CN.smoke.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;

public class SmokeAddActivity extends BaseActivity {

    /**
     * Not in the intent; it is set through setQrCode, kept in the saved state and read by
     * SmokeNameFragment.editName when binding.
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
        // On recreation the fragment manager restores whichever step was showing. Only the QR code
        // is reloaded, since adding SmokeScanFragment again would throw the user back to scanning.
        if (savedInstanceState != null) {
            qrCode = savedInstanceState.getString(STATE_QR_CODE);
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.view_base_content,new SmokeScanFragment())
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The value may be null if nothing has called setQrCode yet, and it is then restored as
        // null.
        outState.putString(STATE_QR_CODE, qrCode);
    }

    /**
     * The intent carries no extras; the QR code arrives later via setQrCode.
     */
    public static void launch(Context context){
        Intent intent=new Intent();
        intent.setClass(context,SmokeAddActivity.class);
        context.startActivity(intent);
    }
}
