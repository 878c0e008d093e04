/*
 * Shows a device's function menu with mode, environment or light, and motion zone rows, and routes
 * taps to the matching screens. launch passes the serial number as an intent extra; onCreate asks
 * the presenter to find the DeviceModel by that serial and finishes if none is found. Each tap
 * handler checks the model's state, such as online status, camera on, ownership or firmware
 * version, before it opens another screen or shows a toast or dialog.
 */
package com.calvonex.sens8CN.device.devicesetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.deviceinfo.motionzone.MotionLiveViewActivity;
import com.calvonex.sens8CN.device.devicemode.NewModeActivity;
import com.calvonex.sens8CN.device.environment.EnvironmentActivity;
import com.calvonex.sens8CN.device.light.DeviceLightActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.UtilSens8;

public class DeviceSettingFunctionActivity extends BaseMvpActivity<DeviceSettingFunctionView, DeviceSettingFunctionPresenter> implements DeviceSettingFunctionView {
    public static void launch(Context context, String deviceSN) {
        Intent intent = new Intent(context, DeviceSettingFunctionActivity.class);
        intent.putExtra("device_sn", deviceSN);
        context.startActivity(intent);
    }

    private String deviceSN;
    private DeviceModel deviceModel;

    @BindView(R.id.device_function_environment_layout)
    DeviceSetItemTextValueLayout environmentLayout;
    @BindView(R.id.device_function_light_layout)
    DeviceSetItemTextValueLayout lightLayout;

    @OnClick(R.id.device_function_mode_layout)
    void toModeAct() {
        // Only a status that is present and equal to 0 blocks; a null online status is let through
        // to the camera check.
        if (deviceModel.getOnlineStatus() != null && deviceModel.getOnlineStatus() == 0) {
            t(this.getString(R.string.device_off_toast));
            return;
        }
        if (!deviceModel.isOpenCamera()) {
            t(this.getString(R.string.camera_is_off));
            return;
        }

        NewModeActivity.launch(this, deviceModel);
    }

    @OnClick(R.id.device_function_environment_layout)
    void toEnvironmentAct() {
        // Only an owner (getIsOwner() == 1) opens environment settings; anyone else gets a toast
        // with the device name coloured by a foreground colour span.
        if (deviceModel.getIsOwner() == 1) {
            EnvironmentActivity.launch(this, deviceModel);
        } else {
            toastMessageWithColor(
                    UtilSens8.spanWithSourceString(
                            String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()),
                            new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
        }
    }

    @OnClick(R.id.device_function_light_layout)
    void toLightAct() {
        DeviceLightActivity.launch(this, deviceModel);
    }

    @OnClick(R.id.device_function_motion_layout)
    void toMotionZoneAct() {
        if (deviceModel != null) {
            if (!deviceModel.isOpenCamera()) {
                t(this.getString(R.string.camera_is_off));
                return;
            }
            if (deviceModel.getDeviceType() == 1) {
                if (!isUpdataForSens8("2.0.6.137", deviceModel.getFirmwareVersion())) {
                    // The dialog is built on first need and reused on later taps.
                    if (sens8UpdateDialog == null) {
                        initSensUpdateDialog();
                    }
                    sens8UpdateDialog.showTwoButton(true);
                } else {
                    MotionLiveViewActivity.lanch(this, deviceModel);
                }
            } else {
                MotionLiveViewActivity.lanch(this, deviceModel);
            }
        }
    }

    private ConfirmDialog sens8UpdateDialog;

    private void initSensUpdateDialog() {
        sens8UpdateDialog = new ConfirmDialog(this);
        sens8UpdateDialog.setTitle(R.string.notice);
        sens8UpdateDialog.setIcon(R.mipmap.dialog_error_icon);
        sens8UpdateDialog.setContent(R.string.sens8_update_motion_content);
        sens8UpdateDialog.setOKText(R.string.cancel);

        sens8UpdateDialog.setOK2Text(R.string.location_view_right_button);
        // The dialog's second button closes this activity.
        sens8UpdateDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setting_function_act_layout);
        setTitle(R.string.device_setting_mode);

        // A missing or empty extra leaves deviceModel null, which leads to finish below.
        deviceSN = this.getIntent().getStringExtra("device_sn");
        if (!TextUtils.isEmpty(deviceSN)) {
            deviceModel = presenter.getDeviceModelBySN(deviceSN);
        }
        // The else branch keeps view setup from running on a null model, since finish does not
        // stop onCreate.
        if (deviceModel == null) {
            finish();
        } else {
            // Type 2 shows the light row and hides environment; every other type does the reverse.
            if (deviceModel.getDeviceType() != 2){
                lightLayout.setVisibility(View.GONE);
                environmentLayout.setVisibility(View.VISIBLE);
            }else{
                lightLayout.setVisibility(View.VISIBLE);
                environmentLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public DeviceSettingFunctionPresenter createPresenter() {
        return new DeviceSettingFunctionPresenter(ManagerProvider.providerDeviceManager());
    }

    private boolean isUpdataForSens8(String baseVersion, String firmwareVersion) {
        String[] firmwareParts = firmwareVersion.split("\\.");
        String[] baseParts = baseVersion.split("\\.");
        for (int i = 0; i < Math.min(firmwareParts.length, baseParts.length); i++) {
            if (Integer.parseInt(firmwareParts[i]) > Integer.parseInt(baseParts[i])) {
                return true;
            } else if (Integer.parseInt(firmwareParts[i]) < Integer.parseInt(baseParts[i])) {
                return false;
            }
        }
        return firmwareParts.length > baseParts.length;
    }

}
