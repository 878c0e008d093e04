/*
 * Shows and changes two camera privacy settings for one device: whether camera blur is on, and
 * whether its level is low or high. The starting state comes from a JSON alarm rule passed in the
 * launching intent. Each change is sent through the WebSocket manager while a loading dialog
 * covers the wait, and the presenter starts a timeout that an RxBus reply on the matching tag
 * cancels. If the timeout fires first, the view rolls the shown value back.
 */
package com.calvonex.sens8CN.device.devicesetting.camerasecret;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.devicetutk.BlurryConfigModule;
import com.calvonex.sens8CN.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.suke.widget.SwitchButton;

public class CameraSecretSettingActivity extends BaseMvpActivity<CameraSecretSettingView, CameraSecretSettingPresenter> implements CameraSecretSettingView {

    /**
     * Overlay for picking the level, created once in onCreate and reused; its selection comes back
     * through vagueLevelListener.
     */
    private CameraVagueLevelPop levelPop;
    @BindView(R.id.camerasecret_quality_layout)
    DeviceSetItemTextValueLayout qualityLayout;
    @BindView(R.id.camerasecret_switch)
    DeviceSetItemSwitchValueLayout cameraSecretSwitch;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    /**
     * Raw JSON of the device's alarm rule from the "device_alarm" extra, parsed into
     * alarmRuleSettingModel.
     */
    private String alarmString;
    private LightAlarmRuleSettingModel alarmRuleSettingModel;
    private LoadingDialog loadingDialog;
    private String deviceSN;
    /**
     * Set only when the rule reports camera blur as on; whether it is null alone decides the
     * switch's starting state.
     */
    private BlurryConfigModule blurryConfigModule;
    /**
     * Level last accepted by the device, true for low; the label falls back to it when a level
     * change times out.
     */
    private boolean confirmedLow;
    /**
     * Level sent by the latest change and not yet answered; it is copied into confirmedLow when
     * the level reply arrives.
     */
    private boolean pendingLow;
    /**
     * Runs when the user picks the other level in the popup. It closes the popup, shows the new
     * label at once, sends the request and starts the 10 second level timeout, so the label stays
     * provisional until RefreshCameraVagueLevel or the timeout settles it.
     */
    private CameraVagueLevelPop.onSelectVagueLevelListener vagueLevelListener = new CameraVagueLevelPop.onSelectVagueLevelListener() {
        @Override
        public void isSelectLow(boolean isLow) {
            levelPop.dismiss();
            pendingLow = isLow;
            qualityLayout.SetValueText(isLow ? "低" : "高");
            loadingDialog.ShowLoading(true);
            WsManager.start(CameraSecretSettingActivity.this).sendMessage(WsHelper.SetCameraVagueLevel(deviceSN, isLow));
            presenter.CheckCameraVagueLevelWebSocketTimeOut();
        }
    };

     @OnClick(R.id.camerasecret_quality_layout)//修改摄像头模糊程度
    void showQualityPop() {
        levelPop.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        alarmString = getIntent().getStringExtra("device_alarm");
        deviceSN = getIntent().getStringExtra("device_sn");
        // Every later step in onCreate reads alarmRuleSettingModel without a null check, so
        // parsing must yield a model here.
        alarmRuleSettingModel = new Gson().fromJson(alarmString, new TypeToken<LightAlarmRuleSettingModel>() {}.getType());
        setContentView(R.layout.camerasecret_setting_act_layout);
        setTitle("摄像头模糊");
        loadingDialog = new LoadingDialog(this);
        levelPop = new CameraVagueLevelPop(this);
        levelPop.setVagueLevelListener(vagueLevelListener);
        if (alarmRuleSettingModel.IsOpneCameraSecret()) {
            // Throughout this class a vague type of 1 means low and any other value means high.
            blurryConfigModule = alarmRuleSettingModel.cameraVagueType() == 1 ? new BlurryConfigModule(BlurryConfigModule.BlurryQuality.low) : new BlurryConfigModule(BlurryConfigModule.BlurryQuality.high);
        }
        if (blurryConfigModule == null) {
            cameraSecretSwitch.SetSwitchStatu(false);
        } else {
            cameraSecretSwitch.SetSwitchStatu(true);
        }
        // Seeds the rollback value by the same rule as the label; for example, type 1 gives
        // confirmedLow true and the low label.
        confirmedLow = alarmRuleSettingModel.cameraVagueType() == 1;
        qualityLayout.SetValueText(alarmRuleSettingModel.cameraVagueType() == 1 ? "低" : "高");
        // Keeps the popup's checked option and its isLow in step with the label, so tapping the
        // level already shown just closes the popup.
        levelPop.RefreshCameraVagueLevel(alarmRuleSettingModel.cameraVagueType() == 1);
        cameraSecretSwitch.SetSwitchListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Every toggle, on or off, starts the switch timeout and sends the new state; the
                // dialog stays up until the reply or the timeout.
                loadingDialog.ShowLoading(true);
                presenter.CheckCameraSwitchWebSocketTimeOut();
                WsManager.start(CameraSecretSettingActivity.this).sendMessage(WsHelper.SetCameraSwitch(deviceSN, isChecked));
            }
        });
    }

    @Override
    public CameraSecretSettingPresenter createPresenter() {
        return new CameraSecretSettingPresenter();
    }

    /**
     * The two extras put here are the keys onCreate reads back, so the names must stay in step.
     */
    public static void Launch(Context context, String deviceSN, String alarmString) {
        Intent intent = new Intent(context, CameraSecretSettingActivity.class);
        intent.putExtra("device_alarm", alarmString);
        intent.putExtra("device_sn", deviceSN);
        context.startActivity(intent);
    }

    /**
     * Reply to a switch change: stops the switch timeout and hides the dialog. The payload is only
     * logged, so the switch keeps the state the user set.
     */
    @Subscribe(tags = {@Tag("bus_tag_camera_vague")}, thread = EventThread.MAIN_THREAD)
    public void RefreshCameraSecret(String statu) {
        DebugLog.d("camera secret statu ---> " + statu);
        presenter.StopCameraSwitchTimeOutcheck();
        loadingDialog.dismiss();
    }

    @Subscribe(tags = {@Tag("bus_tag_camera_vague_level")}, thread = EventThread.MAIN_THREAD)
    public void RefreshCameraVagueLevel(String statu) {
        DebugLog.d("camera secret level statu ---> " + statu);
        // The device accepted the level, so the pending choice becomes the value a later timeout
        // would restore.
        confirmedLow = pendingLow;
        presenter.StopCameraVagueLevelTimeOutcheck();
        loadingDialog.dismiss();
    }

    @Override
    public void CameraSwitchWedSocketTimeOut() {
        loadingDialog.dismiss();
        // No reply came in time, so the switch is flipped back to the state it had before the
        // user's toggle.
        cameraSecretSwitch.SetSwitchStatu(!cameraSecretSwitch.GetSwitchStatu());
    }

    @Override
    public void CameraVagueLevelWebSocketTimeOutcheck() {
        loadingDialog.dismiss();
        // Restores the label to the last confirmed level, undoing the provisional label set in
        // vagueLevelListener.
        qualityLayout.SetValueText(confirmedLow ? "低" : "高");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the RxBus registration in onCreate, so the two subscriber methods stop receiving
        // events once the activity is destroyed.
        RxBusUtil.unRegister(this);
    }
}
