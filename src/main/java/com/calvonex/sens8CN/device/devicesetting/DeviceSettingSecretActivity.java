/*
 * Drives a device's privacy settings screen, with a link to the camera secret screen and two
 * switches: one for the status light and one for the camera. onCreate finds the device from the
 * "device_sn" extra through the presenter, then asks the presenter for the device's config, whose
 * alarm-rule JSON sets both switches. On new enough firmware, flipping a switch shows a loading
 * dialog, starts a 10-second presenter timer and sends a WebSocket command. An RxBus event on the
 * matching tag hides the loading and cancels the timer; if the timer fires first, the switch is
 * reverted. On older firmware, an update dialog appears whose buttons turn the switch back.
 */
package com.calvonex.sens8CN.device.devicesetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.devicesetting.camerasecret.CameraSecretSettingActivity;
import com.calvonex.sens8CN.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8CN.device.light.LightInfoModel;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.suke.widget.SwitchButton;

public class DeviceSettingSecretActivity extends BaseMvpActivity<DeviceSettingSecretView, DeviceSettingSecretPresenter> implements DeviceSettingSecretView  {

    DeviceSetItemTextValueLayout cameraSecretLayout;
    DeviceSetItemSwitchValueLayout cameraStatuLightSwitch;
    DeviceSetItemSwitchValueLayout deviceCameraSwitchLayout;
    private LoadingDialog loadingDialog;

    private DeviceModel deviceModel;

    private String deviceSN;


    /**
     * This is the firmware threshold passed to checkVersionForStatuLight for device type 1;
     * cameraLightCamDefVersion is used for every other type.
     */
    private String cameraLightDefVersion = "2.0.6.184";
    private String cameraLightCamDefVersion = "1.1.6.1";
    private ConfirmDialog updateDialog;
    private ConfirmDialog doubleCheckDialog;

    /**
     * Holds the switch whose change last opened a flow. The update dialog's buttons revert this
     * one, so each listener sets it first.
     */
    private DeviceSetItemSwitchValueLayout selectSwitchLayout;

    /**
     * Bound as the click handler of cameraSecretLayout. Only owners (getIsOwner() == 1) reach the
     * camera secret screen, which is given the alarm-rule setting from getDss(). Anyone else gets
     * a toast with the device name coloured #70c8ff.
     */
    void cameraSecretClick(){
        if (deviceModel.getIsOwner() != 1){
            this.toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()),
                    new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
            return;
        }
        CameraSecretSettingActivity.Launch(this, deviceModel.getSerialNumber(), deviceModel.getDss().getAlarmRuleSetting());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        setContentView(R.layout.device_setting_secret_act_layout);
        setTitle(R.string.device_setting_secrect);
        // The key matches the one launch() puts. An empty or missing serial skips the lookup and
        // leaves deviceModel null, so the activity closes. The same happens when no home holds
        // that serial.
        deviceSN =  getIntent().getStringExtra("device_sn");
        if (!TextUtils.isEmpty(deviceSN))
            deviceModel = presenter.getDeviceModelBySN(deviceSN);
        if (deviceModel == null) {
            finish();
            return;
        }
        initCameraSwitch();
        loadingDialog = new LoadingDialog(this);
        // Only device types 1 and 2 get the secret entry; initCameraSwitch applies the same rule
        // to both switches.
        if (deviceModel.getDeviceType() == 1 || deviceModel.getDeviceType() == 2)
            cameraSecretLayout.setVisibility(View.VISIBLE);
        else
            cameraSecretLayout.setVisibility(View.GONE);
        // The reply arrives later in GetDeviceConfInfo(LightInfoModel), which replaces the
        // switches' default on state. A failure reaches getDeviceInfoError.
        presenter.GetDeviceConfInfo(this, deviceModel);
    }

    @Override
    public DeviceSettingSecretPresenter createPresenter() {
        return new DeviceSettingSecretPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    private void initCameraSwitch() {
        cameraStatuLightSwitch.SetSwitchStatu(true);

        cameraStatuLightSwitch.setVisibility(deviceModel.getDeviceType() == 1 || deviceModel.getDeviceType() == 2? View.VISIBLE: View.GONE);
        cameraStatuLightSwitch.SetSwitchListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                selectSwitchLayout = cameraStatuLightSwitch;
                // Version gate: type 1 compares against cameraLightDefVersion, other types against
                // cameraLightCamDefVersion. If the check passes, the 10 s timer starts before the
                // command (1 on, 0 off) is sent. SendStatuLightSuccess cancels that timer;
                // otherwise StatuLightWedSocketTimeOut undoes the tap.
                if (UtilSens8.checkVersionForStatuLight(deviceModel.getDeviceType() == 1 ? cameraLightDefVersion: cameraLightCamDefVersion, deviceModel.getFirmwareVersion())){
                    loadingDialog.ShowLoading(true);
                    presenter.CheckCameraLightStatuWSTimeOut();
                    WsManager.start(DeviceSettingSecretActivity.this).sendMessage(WsHelper.SendStatuLight(deviceModel.getSerialNumber(), isChecked? 1: 0));
                }
                else {
                    ShowUpdateDialog(getString(R.string.close_statulight));
                }
            }
        });
        deviceCameraSwitchLayout.SetSwitchStatu(true);
        deviceCameraSwitchLayout.setVisibility(deviceModel.getDeviceType() == 1 || deviceModel.getDeviceType() == 2? View.VISIBLE: View.GONE);
        deviceCameraSwitchLayout.SetSwitchListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                selectSwitchLayout = deviceCameraSwitchLayout;
                if (UtilSens8.checkVersionForStatuLight(deviceModel.getDeviceType() == 1 ? cameraLightDefVersion: cameraLightCamDefVersion, deviceModel.getFirmwareVersion())) {
                    // Turning the camera on is sent at once. Turning it off waits for
                    // doubleCheckDialog, whose Continue button runs the same send steps.
                    if (isChecked) {
                        if (loadingDialog != null && !loadingDialog.isShowing())
                            loadingDialog.ShowLoading(true);
                        presenter.CheckCameraCloseStatuWSTimeOut();
                        // The light switch is forced to match the camera switch, which is why
                        // CameraCloseWebSocketTimeOut later flips both.
                        cameraStatuLightSwitch.SetSwitchStatu(deviceCameraSwitchLayout.GetSwitchStatu());
                        WsManager.start(DeviceSettingSecretActivity.this).sendMessage(WsHelper.SendDeviceCamera(deviceModel.getSerialNumber(), deviceCameraSwitchLayout.GetSwitchStatu()));
                    } else {
                        // The dialog is built once, on first use, so its message is fixed by the
                        // device type at that moment.
                        if (doubleCheckDialog == null)
                            DeviceSettingSecretActivity.this.initDoubleCheckDialog();
                        doubleCheckDialog.showTwoButton(false);
                    }
                } else {
                    ShowUpdateDialog(getString(R.string.close_camera));
                }
            }
        });
    }

    public static void launch(Context context, String deviceId){
        Intent intent = new Intent(context, DeviceSettingSecretActivity.class);
        intent.putExtra("device_sn", deviceId);
        context.startActivity(intent);
    }

    private void initUpdateDialog(){
        updateDialog = new ConfirmDialog(this);
        updateDialog.setIcon(R.mipmap.dialog_error_icon);
        updateDialog.setTitle(R.string.notice);
        // The OK button is labelled cancel. It closes the dialog and undoes the switch change that
        // opened it, without sending anything.
        updateDialog.setOKText(R.string.cancel);
        updateDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                if (selectSwitchLayout != null) {
                    selectSwitchLayout.SetSwitchStatu(!selectSwitchLayout.GetSwitchStatu());
                }
            }
        });
    }

    private void ShowUpdateDialog(String countent){
        if (updateDialog == null){
            initUpdateDialog();
        }
        updateDialog.setContent(getString(R.string.update_for_close, countent));
        // Non-owners (getIsOwner() == 0) see only cancel. Any other value adds a go-to-update
        // button that reverts the switch and finishes this screen; its listener is set again on
        // every call.
        if (deviceModel.getIsOwner() == 0){
            updateDialog.showOneButton(false);
        }
        else {
            updateDialog.setOK2Text(R.string.goto_update);
            updateDialog.setOK2Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    selectSwitchLayout.SetSwitchStatu(!selectSwitchLayout.GetSwitchStatu());
                    finish();
                }
            });
            updateDialog.showTwoButton(false);
        }
    }

    private void initDoubleCheckDialog(){
        doubleCheckDialog = new ConfirmDialog(this);
        doubleCheckDialog.setIcon(R.mipmap.dialog_error_icon);
        doubleCheckDialog.setTitle(R.string.notice);
        // Type 1 gets the sens8 wording; every other type gets the lightcam wording.
        doubleCheckDialog.setContent(getString(deviceModel.getDeviceType() == 1? R.string.close_camera_notify_sens8: R.string.close_camera_notify_lightcam));
        doubleCheckDialog.setOKText(R.string.cancel);
        doubleCheckDialog.setOK2Text(R.string.continue_str);
        doubleCheckDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doubleCheckDialog.dismiss();
                // This dialog only opens after the camera switch was turned off, so cancel puts it
                // back on.
                deviceCameraSwitchLayout.SetSwitchStatu(!deviceCameraSwitchLayout.GetSwitchStatu());
            }
        });
        doubleCheckDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doubleCheckDialog.dismiss();
                if (loadingDialog != null && !loadingDialog.isShowing()){
                    loadingDialog.ShowLoading(true);
                }
                presenter.CheckCameraCloseStatuWSTimeOut();
                // Example: confirming off shows loading, starts the 10000 ms timer, turns the
                // light switch off and sends SendDeviceCamera(sn, false). With no acknowledgement
                // in time, CameraCloseWebSocketTimeOut turns both switches back on.
                cameraStatuLightSwitch.SetSwitchStatu(deviceCameraSwitchLayout.GetSwitchStatu());
                WsManager.start(DeviceSettingSecretActivity.this).sendMessage(WsHelper.SendDeviceCamera(deviceModel.getSerialNumber(), deviceCameraSwitchLayout.GetSwitchStatu()));
            }
        });
    }

    /**
     * The presenter calls this when 10 s pass without a status-light acknowledgement; it flips the
     * switch back to its state before the tap.
     */
    @Override
    public void StatuLightWedSocketTimeOut() {
        loadingDialog.dismiss();
        cameraStatuLightSwitch.SetSwitchStatu(!cameraStatuLightSwitch.GetSwitchStatu());
    }

    @Subscribe(
            tags = {
                    @Tag("bug_tag_device_camera")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void SendDeviceCameraSuccess(String cameraStatu){
        loadingDialog.dismiss();
        presenter.EndCameraCloseStatuWsTimeOutcheck();
        deviceModel.setOpenCamera(deviceCameraSwitchLayout.GetSwitchStatu());
        if (cameraStatu.equals("0"))
            RxBusUtil.post("bus_tag_send_to_camera_open", deviceModel.getSerialNumber());
        else
            RxBusUtil.post("bus_tag_send_to_camera_close", deviceModel.getSerialNumber());
    }

    @Subscribe(
            tags = {
                    @Tag("bus_tag_statu_light")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void SendStatuLightSuccess(String cameraStatu){
        loadingDialog.dismiss();
        presenter.EndCameraLightStatuWsTimeOutcheck();
    }

    @Override
    public void CameraCloseWebSocketTimeOut() {
        loadingDialog.dismiss();
        cameraStatuLightSwitch.SetSwitchStatu(!cameraStatuLightSwitch.GetSwitchStatu());
        deviceCameraSwitchLayout.SetSwitchStatu(!deviceCameraSwitchLayout.GetSwitchStatu());
    }

    @Override
    public void GetDeviceConfInfo(LightInfoModel infoModel) {
        // The alarm-rule setting arrives as a JSON string. StatuLight "1" means the light switch
        // is on.
        LightAlarmRuleSettingModel lightAlarmRuleSettingModel = new Gson().fromJson(infoModel.getAlarmRuleSetting(), new TypeToken<LightAlarmRuleSettingModel>(){}.getType());
        cameraStatuLightSwitch.SetSwitchStatu(lightAlarmRuleSettingModel.getStatuLight().equals("1"));
        // CameraStatu is inverted: "0" means the camera is on. For example, "1" leaves the switch
        // off and calls setOpenCamera(false), and the post below sends "1".
        deviceCameraSwitchLayout.SetSwitchStatu(lightAlarmRuleSettingModel.getCameraStatu().equals("0"));
        deviceModel.setOpenCamera( deviceCameraSwitchLayout.GetSwitchStatu());
        // The state is posted back in CameraStatu's encoding ("1" off, "0" on).
        RxBusUtil.post("bug_tag_device_camera", !deviceCameraSwitchLayout.GetSwitchStatu() ? "1" : "0");
    }

    @Override
    public void getDeviceInfoError(String errmessage) {
        t(errmessage);
    }
}
