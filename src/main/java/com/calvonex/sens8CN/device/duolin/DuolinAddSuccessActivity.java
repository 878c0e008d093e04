/*
 * Confirms an added device using the device_id and device_name extras that Launch puts in its
 * Intent. GoToInfo opens DuolinLockInfoActivity with those values and finishes this screen.
 * BackToMain and the system back key both go through onBackPressed. It starts MainActivity with
 * CLEAR_TOP and SINGLE_TOP, which closes any activities stacked above an existing MainActivity and
 * reuses it rather than creating another.
 */
package com.calvonex.sens8CN.device.duolin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;

public class DuolinAddSuccessActivity extends BaseActivity {

    void BackToMain() {
        onBackPressed();
    }

    void GoToInfo() {
        DuolinLockInfoActivity.Launch(DuolinAddSuccessActivity.this, deviceID, deviceName);
        // finish removes this screen, so closing the info screen does not return here.
        finish();
    }

    private String deviceID, deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duolin_add_success_act_layout);
        setTitle("添加成功");
        deviceID = getIntent().getStringExtra("device_id");
        deviceName = getIntent().getStringExtra("device_name");
    }

    public static void Launch(Context context, String deviceID, String deviceName) {
        Intent intent = new Intent(context, DuolinAddSuccessActivity.class);
        intent.putExtra("device_id", deviceID);
        intent.putExtra("device_name", deviceName);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(DuolinAddSuccessActivity.this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

}
