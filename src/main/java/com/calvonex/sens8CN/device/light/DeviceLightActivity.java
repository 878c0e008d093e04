/*
 * Runs the light settings screen for one device: it loads the current mode, turn-off delay and
 * intensity through the presenter, shows them, and sends each user change to the device over the
 * WebSocket. Every control edits the shared lightSettingModel and then calls SendLightWebSocket,
 * which sends only when no earlier send is still pending and starts a 10 second timeout in the
 * presenter. A reply on the "bug_tag_set_light" bus tag stores the values as confirmed and stops
 * the timer. An error tag or the timeout shows a failure dialog and puts back the last confirmed
 * values (oldMode, oldDuration, oldIntensity).
 */
package com.calvonex.sens8CN.device.light;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Describe: 灯光设置页面
 */
public class DeviceLightActivity extends BaseMvpActivity<DeviceLightView, DeviceLightPresenter> implements DeviceLightView {

    @BindView(R.id.light_turnoff_gridview)
    GridView turnoffGridView;
    @BindView(R.id.light_switch_layout)
    DeviceSetItemSwitchValueLayout switchValueLayout;
    @BindView(R.id.light_mode_layout)
    LinearLayout lightModeLayout;
    @BindView(R.id.light_intensity_seekbar)
    SeekBar intensitySeekBar;
    @BindView(R.id.light_tun_off)
    TextView lightTurnOffTxt;

    /**
     * Failure dialog that RefreshLightError shows; SendLightWebSocket closes it before each new
     * send.
     */
    private ConfirmDialog faildDialog;

    /**
     * Mode row that is highlighted now; ModeLayoutClick and RefreshLight clear its image before
     * marking another row.
     */
    private DeviceSetItemImageValueLayout selectModeLayout;
    private LightTurnoffAdapter adapter;  // 灯多少秒后关闭的adapter
    /**
     * Four turn-off choices, where the position gives the duration: 0 is 30 s and 1 to 3 are that
     * many minutes, both when sending and when RefreshLight picks the selection back out.
     */
    private List<LightTurnOffModel> lightTurnOffModelList;

    private DeviceModel deviceModel;
    /**
     * Stays null until GetLightInfo parses server data, and every change handler returns early
     * while it is null, so nothing can be sent before the first load succeeds.
     */
    private LightAlarmRuleSettingModel lightSettingModel;

    /**
     * Last values confirmed by the device, restored on error or timeout.
     */
    private int oldDuration;
    private int oldIntensity;
    private int oldMode;

    private LoadingDialog loadingDialog;
    /**
     * Set to true by SendLightWebSocket and reset by a reply, an error or the timeout; while it is
     * true, control changes still edit lightSettingModel but are not sent.
     */
    private boolean hasSendWebsocket; // 是否有发送过在线的 WebSocket ，防止因为方法中多次调用导致的问题

    private SwitchButton.OnCheckedChangeListener switchCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            // Turning the switch on picks mode 2 (the light_mode1 row) and turning it off picks
            // mode 0, then sends the change.
            if (lightSettingModel == null)
                return;
            if (isChecked) {
                lightModeLayout.setVisibility(View.VISIBLE);
            } else {
                lightModeLayout.setVisibility(View.GONE);
            }
            if (isChecked) {
                lightSettingModel.set_$WLEDMode139(2);
            } else {
                lightSettingModel.set_$WLEDMode139(0);
            }
            SendLightWebSocket();
        }
    };

    @OnClick({R.id.light_mode1, R.id.light_mode2, R.id.light_mode_on})
    void ModeLayoutClick(View view) {
        // Tapping the row that is already selected returns early with no send; otherwise the row
        // ids map to modes as light_mode_on 1, light_mode1 2, light_mode2 3.
        if (lightSettingModel == null)
            return;
        if (null != selectModeLayout) {
            if (selectModeLayout.getId() == view.getId())
                return;
            selectModeLayout.RefreshImgValue(0);
        }
        selectModeLayout = (DeviceSetItemImageValueLayout) view;
        selectModeLayout.RefreshImgValue(R.mipmap.mode_selected);
        switch (view.getId()) {
            case R.id.light_mode1:
                lightSettingModel.set_$WLEDMode139(2);
                break;
            case R.id.light_mode2:
                lightSettingModel.set_$WLEDMode139(3);
                break;
            case R.id.light_mode_on:
                lightSettingModel.set_$WLEDMode139(1);
                break;
        }
        SendLightWebSocket();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_light_act_layout);
        RxBusUtil.register(this);
        setTitle(R.string.light_title);
        hasSendWebsocket = false;
        initData();
        initView();
        initFaildDialog();
        // The fetch comes after initView because its callback runs RefreshLight, which uses the
        // adapter, the grid and the switch listener set up above.
        presenter.GetLightInfo(deviceModel);
    }

    private void initData() {
        // Reads the extra that launch() stores under the same "device_model" key.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device_model");
        LightTurnOffModel turnOffModel;
        lightTurnOffModelList = new ArrayList<>();
        // 初始打开数据
        turnOffModel = new LightTurnOffModel(String.format("30 %1$s", getString(R.string.seconds)), true);
        lightTurnOffModelList.add(turnOffModel);
        turnOffModel = new LightTurnOffModel(String.format("1 %1$s", getString(R.string.minute)), false);
        lightTurnOffModelList.add(turnOffModel);
        turnOffModel = new LightTurnOffModel(String.format("2 %1$s", getString(R.string.minutes)), false);
        lightTurnOffModelList.add(turnOffModel);
        turnOffModel = new LightTurnOffModel(String.format("3 %1$s", getString(R.string.minutes)), false);
        lightTurnOffModelList.add(turnOffModel);
        // The text under the grid is written only for the "zh" locale, here with the default 30
        // second choice.
        if (PrefUtil.getInstance(this).getLocaleLanguage().equals("zh")) {
            String des = String.format("30 %1$s", getString(R.string.seconds));
            lightTurnOffTxt.setText(getString(R.string.light_turn_off_after, des));
        }
        adapter = new LightTurnoffAdapter(this);
        adapter.setLightTurnOffModelList(lightTurnOffModelList);
    }

    private void initView() {
        turnoffGridView.setAdapter(adapter);
        turnoffGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (lightSettingModel == null)
                    return;
                // bSelected ends up true only when the tapped item is already selected, so tapping
                // the current choice sends nothing.
                boolean bSelected = false;
                for (int j = 0; j < lightTurnOffModelList.size(); j++) {
                    if (lightTurnOffModelList.get(i).isSelect()) {
                        // 点击选中的
                        if (i == j) {
                            bSelected = true;
                        }
                    }
                }
                if (!bSelected) {
                    for (int j = 0; j < lightTurnOffModelList.size(); j++) {
                        lightTurnOffModelList.get(j).setSelect(false);
                    }
                    lightTurnOffModelList.get(i).setSelect(true);
                    adapter.setLightTurnOffModelList(lightTurnOffModelList);
                    adapter.notifyDataSetChanged();
                    // Index 0 sends 30 seconds and any other index sends i * 60, for example index
                    // 2 gives 120.
                    if (i == 0) {
                        lightSettingModel.set_$WLEDDuration95(30);
                    } else {
                        lightSettingModel.set_$WLEDDuration95(i * 60);
                    }
                    SendLightWebSocket();
                    if (PrefUtil.getInstance(DeviceLightActivity.this).getLocaleLanguage().equals("zh")) {
                        lightTurnOffTxt.setText(getString(R.string.light_turn_off_after,
                                lightTurnOffModelList.get(i).getName()));
                    }
                }
            }
        });

        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 这块 跳转 UI 显示的大小，不显示真实值
                int x = seekBar.getProgress();
                if (x < 0) x = 0;
                if (x > 95) x = 95;
                if (lightSettingModel != null) {
                    lightSettingModel.set_$WLEDIntensity270(x + 5);
                    SendLightWebSocket();
                }
                // The content description repeats the progress number for accessibility services.
                intensitySeekBar.setContentDescription("" + intensitySeekBar.getProgress());
            }
        });

        switchValueLayout.SetSwitchListener(switchCheckedChangeListener);
        // The switch starts off until the loaded settings arrive through RefreshLight.
        switchValueLayout.SetSwitchStatu(false);
        loadingDialog = new LoadingDialog(this);
    }

    private void initFaildDialog() {
        faildDialog = new ConfirmDialog(this);
        faildDialog.setIcon(R.mipmap.dialog_error_icon);
        faildDialog.setTitle(R.string.dialog_fail);
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.setOKText(R.string.ok);
    }

    @Subscribe(
            tags = {
                    @Tag("bug_tag_set_light")
            }, thread = EventThread.MAIN_THREAD
    )
    public void SetLightByWs(String message) {
        // The loading dialog closes first, even if no settings were loaded yet.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if (lightSettingModel == null)
            return;
        hasSendWebsocket = false;
        Map<String, String> map = UtilSens8.mapStringToMap(message);
        DebugLog.d("light ws ---> " + message);
        // Each of the three keys must be present with a numeric value, or Integer.parseInt throws.
        lightSettingModel.set_$WLEDMode139(Integer.parseInt(map.get("WLED.Mode")));
        lightSettingModel.set_$WLEDDuration95(Integer.parseInt(map.get("WLED.Duration")));
        lightSettingModel.set_$WLEDIntensity270(Integer.parseInt(map.get("WLED.Intensity")));
        // Values the device has confirmed become the new restore point for later errors and
        // timeouts.
        oldIntensity = lightSettingModel.get_$WLEDIntensity270();
        oldMode = lightSettingModel.get_$WLEDMode139();
        oldDuration = lightSettingModel.get_$WLEDDuration95();
        RefreshLight();
        // Stops the pending 10 second timer so that it cannot later undo this confirmed state.
        presenter.EndTimeOutcheck();
        switchValueLayout.RefreshValueViewContent();
    }

    @Subscribe(
            tags = {
                    @Tag("bug_tag_set_light_error")
            }, thread = EventThread.MAIN_THREAD
    )
    public void SetLightByWsError(String message) {
        DebugLog.e("in web socket error");
        if (loadingDialog != null)
            loadingDialog.dismiss();
        hasSendWebsocket = false;
        RefreshLightError();
    }

    private void RefreshLightError() {
        // The failure dialog shows even when no settings were loaded; the restore only runs once a
        // model exists.
        if (faildDialog != null && !faildDialog.isShowing()) {
            faildDialog.showOneButton(false);
        }
        if (lightSettingModel == null)
            return;
        lightSettingModel.set_$WLEDDuration95(oldDuration);
        lightSettingModel.set_$WLEDIntensity270(oldIntensity);
        lightSettingModel.set_$WLEDMode139(oldMode);
        RefreshLight();
        presenter.EndTimeOutcheck();
    }

    /**
     * 发送灯控 web socket 数据
     */
    private void SendLightWebSocket() {
        // Sends only with a device and a loaded model, and with no reply still outstanding.
        if (deviceModel != null && lightSettingModel != null && !hasSendWebsocket) {
            if (faildDialog != null && faildDialog.isShowing())
                faildDialog.dismiss();
            if (loadingDialog != null && !loadingDialog.isShowing())
                loadingDialog.ShowLoading(false);
            hasSendWebsocket = true;
            WsManager.start(this).sendMessage(WsHelper.setLightOn(deviceModel, lightSettingModel));
            // The timer starts after the message is queued; SetLightByWs or RefreshLightError
            // cancels it.
            presenter.CheckWebSocketTimeOut();
        }
    }

    private void RefreshLight() {
        // Puts the model into the controls: mode 0 turns the switch off and hides the mode rows,
        // and modes 1 to 3 turn it on and highlight light_mode_on, light_mode1 or light_mode2.
        int mode = lightSettingModel.get_$WLEDMode139();
        if (null != selectModeLayout) {
            selectModeLayout.RefreshImgValue(0);
        }
        switch (mode) {
            case 0:
                switchValueLayout.SetSwitchStatu(false);
                lightModeLayout.setVisibility(View.GONE);
                break;
            case 1:
                switchValueLayout.SetSwitchStatu(true);
                lightModeLayout.setVisibility(View.VISIBLE);
                selectModeLayout = (DeviceSetItemImageValueLayout) findViewById(R.id.light_mode_on);
                selectModeLayout.RefreshImgValue(R.mipmap.mode_selected);
                break;
            case 2:
                switchValueLayout.SetSwitchStatu(true);
                lightModeLayout.setVisibility(View.VISIBLE);
                selectModeLayout = (DeviceSetItemImageValueLayout) findViewById(R.id.light_mode1);
                selectModeLayout.RefreshImgValue(R.mipmap.mode_selected);
                break;
            case 3:
                switchValueLayout.SetSwitchStatu(true);
                lightModeLayout.setVisibility(View.VISIBLE);
                selectModeLayout = (DeviceSetItemImageValueLayout) findViewById(R.id.light_mode2);
                selectModeLayout.RefreshImgValue(R.mipmap.mode_selected);
                break;
        }
        // The bar shows intensity minus 5, capped at 65; for example 50 shows 45, and 90 gives 85,
        // which is shown as 65.
        intensitySeekBar.setProgress(
                lightSettingModel.get_$WLEDIntensity270() - 5 > 65
                        ? 65 : lightSettingModel.get_$WLEDIntensity270() - 5);
        intensitySeekBar.setContentDescription("" + intensitySeekBar.getProgress());
        for (int i = 0; i < lightTurnOffModelList.size(); i++) {
            lightTurnOffModelList.get(i).setSelect(false);
        }
        // The selected choice is duration / 60, so 30 maps to 0, 60 to 1, 120 to 2 and 180 to 3;
        // the duration must be under 240 to stay inside the four entries.
        lightTurnOffModelList.get(lightSettingModel.get_$WLEDDuration95() / 60).setSelect(true);
        adapter.setLightTurnOffModelList(lightTurnOffModelList);
        adapter.notifyDataSetChanged();
        if (PrefUtil.getInstance(this).getLocaleLanguage().equals("zh")) {
            lightTurnOffTxt.setText(getString(R.string.light_turn_off_after,
                    lightTurnOffModelList.get(lightSettingModel.get_$WLEDDuration95() / 60).getName()));
        }
    }

    @Override
    public DeviceLightPresenter createPresenter() {
        return new DeviceLightPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Opens the screen for one device; onCreate reads the model back from the "device_model"
     * extra.
     */
    public static void launch(Context context, DeviceModel deviceModel) {
        Intent intent = new Intent(context, DeviceLightActivity.class);
        intent.putExtra("device_model", deviceModel);
        context.startActivity(intent);
    }

    @Override
    public void GetLightInfo(LightInfoModel model) {
        if (null != loadingDialog)
            loadingDialog.dismiss();
        if (null == model)
            return;
        Gson gson = new Gson();
        // The alarm rule setting arrives as a JSON string and is parsed into the model; its values
        // become the first restore point.
        lightSettingModel = gson.fromJson(model.getAlarmRuleSetting(), new TypeToken<LightAlarmRuleSettingModel>() {
        }.getType());
        oldDuration = lightSettingModel.get_$WLEDDuration95();
        oldMode = lightSettingModel.get_$WLEDMode139();
        oldIntensity = lightSettingModel.get_$WLEDIntensity270();
        RefreshLight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus so that later WebSocket replies no longer reach this finished
        // activity.
        RxBusUtil.unRegister(this);
    }

    // 处理 web socket 超时的情况
    @Override
    public void WebSocketTimeOut() {
        DebugLog.e("in time out");
        hasSendWebsocket = false;
        loadingDialog.dismiss();
        RefreshLightError();
    }
}
