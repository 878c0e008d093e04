package com.calvonex.sens8CN.smoke.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;

public class SmokeAddActivity extends BaseActivity {

    /**
     * Not in the intent or saved state; it is set through setQrCode and read by
     * SmokeNameFragment.editName when binding.
     */
    private String qrCode;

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
        // The add flow starts at the scan screen.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.view_base_content,new SmokeScanFragment())
                .commit();
    }

    public static void launch(Context context){
        Intent intent=new Intent();
        intent.setClass(context,SmokeAddActivity.class);
        context.startActivity(intent);
    }
}
