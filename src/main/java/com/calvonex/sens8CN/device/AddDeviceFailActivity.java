/*
 * Screen shown after adding a device, or updating its Wi-Fi, has failed. It picks the image, title
 * and texts from values stored in PrefUtil. Both buttons open ResetDeviceActivity; they differ
 * only in the add-mode flag they store first. The view fields below are filled by
 * AddDeviceFailActivity_ViewBinding, which also routes the button clicks to ToManually and
 * ToReSet.
 */
package com.calvonex.sens8CN.device;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.util.PrefUtil;

/**
 * This class is used to show Add sens8 failed message
 */

public class AddDeviceFailActivity extends BaseActivity {

    /**
     * Package-private so the binding class can assign it directly.
     */
    ImageView imgView;

    ScrollView scrollView;

    TextView contentText;

    Button manuallyBtn;

    void ToManually(){
        // Stores true for the add mode read later, while ToReSet stores false; the next screen is
        // the same in both cases.
        PrefUtil.getInstance(this).setAddmodeiswifi(true);
        StartToReset();
    }

    void ToReSet(){
        PrefUtil.getInstance(this).setAddmodeiswifi(false);
        StartToReset();
    }

    private boolean isWifiUpdate;
    private int deviceProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, meaning a failed add rather than a failed Wi-Fi update.
        isWifiUpdate = PrefUtil.getInstance(this).getIsWifiUpdate(false);
        setContentView(R.layout.adddevice_fail_act_layout);
        // Removes the toolbar's navigation icon, so this screen shows no back arrow.
        mToolbar.setNavigationIcon(null);
        setShowMenu(true);
        setShowExitDialog(true);
        deviceProduct  = PrefUtil.getInstance(this).getAddDeviceProduct();
        // Product 1 gets the failed image and keeps the manual button. Any other value, such as 2,
        // gets the outdoor image and hides that button, so only the reset path remains.
        if (deviceProduct == 1) {
            imgView.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.failed));
        }else {
            imgView.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.outdoor_failed));
            findViewById(R.id.adddevice_ap_btn).setVisibility(View.GONE);
        }

        if(isWifiUpdate ) {
            setTitle(R.string.save_failed);
            manuallyBtn.setText(R.string.wifi_update_fialed);
            contentText.setText(R.string.wifi_failed_content);
        }else {
            setTitle(getString(R.string.adddevice_failed));
            manuallyBtn.setText(R.string.wifi_add_fialed);
            contentText.setText(R.string.set_up_failed_content);
        }

        // Posted so it runs after layout, when the content height is known and scrolling to the
        // bottom reaches the end.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    private void StartToReset(){
        startActivity(new Intent(this,ResetDeviceActivity.class));
    }
}
