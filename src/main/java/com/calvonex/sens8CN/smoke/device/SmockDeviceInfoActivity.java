package com.calvonex.sens8CN.smoke.device;

import android.content.Context;
import android.content.Intent;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.ThirdStateResponseModel;
import com.calvonex.sens8CN.sos_device.device.SOSDeviceInfoActivity;

/**
 * State of one smoke alarm (device types 4 and 5): the SOS button's screen, which shows any
 * third-party device's online state and signal, with the smoke alarm's picture; the settings item
 * opens SmockDeviceSettingActivity.
 */
public class SmockDeviceInfoActivity extends SOSDeviceInfoActivity {

    @Override
    protected int deviceImage(boolean online) {
        return online ? R.mipmap.smoke_on : R.mipmap.smoke_off;
    }

    @Override
    protected void openSettings(DeviceModel deviceModel) {
        SmockDeviceSettingActivity.launchForResult(this, deviceModel);
    }

    public static void Launch(Context context, ThirdStateResponseModel model) {
        Intent intent = new Intent(context, SmockDeviceInfoActivity.class);
        intent.putExtra(EXTRA_MODEL, model);
        context.startActivity(intent);
    }
}
