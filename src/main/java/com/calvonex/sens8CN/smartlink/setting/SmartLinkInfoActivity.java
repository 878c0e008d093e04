/*
 * Shows device information inside InfoFragment. launch puts a DeviceModel into the intent as a
 * Serializable extra, injectDependencies reads it back into deviceModel, and getDeviceModel
 * returns it. onCreate fills the base content container with a new InfoFragment.
 */
package com.calvonex.sens8CN.smartlink.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;

public class SmartLinkInfoActivity extends BaseActivity{
    public static final String EXTRA_DEVICE= "extra_device";
    private DeviceModel deviceModel;

    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // This runs on every creation, including recreation, so a fresh InfoFragment always
        // replaces whatever was restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.view_base_content,new InfoFragment())
                .commit();
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // deviceModel stays null if the activity was started without the extra.
        deviceModel= (DeviceModel) getIntent().getSerializableExtra(EXTRA_DEVICE );
    }

    public static void launch(Context context, DeviceModel deviceModel){
        Intent intent=new Intent();
        intent.setClass(context,SmartLinkInfoActivity.class);
        intent.putExtra(EXTRA_DEVICE,deviceModel);
        context.startActivity(intent);
    }
}
