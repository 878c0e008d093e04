/*
 * Shows and changes a device's working mode (arm, disarm, schedule, auto, nurse), its motion
 * response (siren or alert) and a motion sensitivity slider. The presenter loads the current
 * values when the screen is created. Each change is sent as a WebSocket message through WsManager
 * while a progress dialog and a presenter timeout run. Results come back as RxBus events for mode,
 * motion, sensitivity, errors and offline status; these stop the timeout, close the dialog and
 * move the selection marks, while the presenter's timeout callbacks show a failure dialog instead.
 * Auto mode also needs a stored device location, enabled location services and the fine location
 * permission, which ModeActivityPermissionsDispatcher checks.
 */
package com.calvonex.sens8CN.device.devicemode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.devicemode.schedule.ScheduleTimeListActivity;
import com.calvonex.sens8CN.device.devicesetting.DeviceSettingActivity;
import com.calvonex.sens8CN.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8CN.device.light.LightInfoModel;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.SafeModeModel;
import com.calvonex.sens8CN.http.model.ShadowModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.WebSocketDeviceOffline;
import com.calvonex.sens8CN.model.WebSocketModeModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.LocationUtils;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.ToastUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.Map;

import permissions.dispatcher.PermissionRequest;

/**
 * 设备模式设置页
 */
public class ModeActivity extends BaseMvpActivity<ModeView, ModePresenter> implements ModeView {

    /**
     * Key under which the serialized DeviceModel is passed in the intent and kept in saved state.
     */
    public static final String EXTRA_DEVICE = "extra_device";
    /**
     * Marks a mode that is not loaded yet; no selection mark matches it, so nothing is shown until
     * onModeLoad or a mode event sets a real value.
     */
    private static final int NONE = -1;
    private static final int MOTION_NONE = -1;

    /**
     * Motion values compared with the number parsed from the "mbAlarm" attribute and from motion
     * events, and passed to WsHelper.setMotion.
     */
    private static final int MOTION_SIREN = 1;
    private static final int MOTION_ALERT = 2;

    /**
     * Mode codes compared with SafeModeModel.getSafeMode() and with the parsed status of mode
     * events, and passed to WsHelper.setMode. Value 5 has no constant here, so a status of 5
     * selects no mark.
     */
    public static final int ARM = 1;
    public static final int DISARM = 2;
    public static final int SCHEDULE = 3;
    public static final int AUTO = 4;
    public static final int NURSE = 6;

    /**
     * The device being configured; if it is null, onCreate finishes the activity before any view
     * setup.
     */
    private DeviceModel deviceModel;

    private int mode = NONE;
    private int motion = MOTION_NONE;
    ImageView mArmImg;
    ImageView mDisarmImg;
    ImageView mScheduleImg;
    ImageView mAutoImg;
    ImageView mAlertImg;
    ImageView mSirenImg;
    ImageView mNuresImg;
    TextView mNurseIcon;
    View mLineNight;

    LinearLayout motionLayout;
    IndicatorSeekBar motionSeekbar;

    /**
     * oldProgress is put back on the slider when a change is refused, fails or times out; it takes
     * currentProgress only when the sensitivity event replies 1.
     */
    private int oldProgress;//已确认的进度
    private int currentProgress;//当前要设置的进度

    /**
     * Set only when autoClick sends the user to system location settings, so onResume can retry
     * auto mode once on return.
     */
    private boolean isWaitingAutoGoLovation=false;

    /**
     * Runs the delayed autoClick retry; onDestroy removes its pending callbacks.
     */
    private Handler mHandler=new PushHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode);
        RxBusUtil.register(this);

        // Saved state is read before the intent, so a recreated activity keeps the device it last
        // saved.
        if (savedInstanceState != null)
            deviceModel = (DeviceModel) savedInstanceState.getSerializable(EXTRA_DEVICE);
        else deviceModel = (DeviceModel) getIntent().getSerializableExtra(EXTRA_DEVICE);
        if (deviceModel == null) {
            finish();
            return;
        }

        setTitle(R.string.mode);
        // The motion section appears only for device type 2; the same type also hides the nurse
        // mode row further down.
        motionLayout.setVisibility(deviceModel.getDeviceType()!=2?View.GONE:View.VISIBLE);

        motionSeekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Device Set seekbar Changed
                DebugLog.d("seekbar ---> " + seekBar.getProgress());
                // A user without permission gets the slider snapped back to the confirmed level,
                // so the screen never shows a level that was not sent.
                if(!UtilSens8.checkPermission(ModeActivity.this,deviceModel)) {
                    seekBar.setProgress(oldProgress);
                    return ;
                }
                // Releasing on the confirmed value sends nothing. Otherwise the new level goes
                // into currentProgress, the sensitivity timeout starts, and the request is sent;
                // setMotionSensitivity or onSetHWOverTime ends the round trip.
                if(oldProgress!=seekBar.getProgress()) {
                    currentProgress=seekBar.getProgress();
                    showProgressDialog(R.string.empty,true);
                    presenter.startHWTimeoutCheck();
                    WsManager.start(ModeActivity.this).sendMessage(WsHelper.SetHWAndMD(deviceModel,currentProgress));
                }
            }
        })

        ;

        // Loads the current mode, the motion setting and the light info holding the sensitivity
        // level for this device through the presenter.
        presenter.queryDeviceMode(deviceModel);
        presenter.queryMotionSetting(ShadowModel.ShadowModelType.StrangersBreakIntoDeviceSetting.getValue(),
                deviceModel);

        presenter.GetLightInfo(deviceModel);

        // When the device is already in auto mode but location is off, a warning appears at once;
        // its second button opens system location settings. This path does not set
        // isWaitingAutoGoLovation, so coming back triggers no retry.
        if(deviceModel!=null&&deviceModel.getDss()!=null&&deviceModel.getDss().getWorkMode()==ModeActivity.AUTO
                &&!LocationUtils.isLocationAndEnabled()){
            ConfirmDialog confirmDialog=new ConfirmDialog(this);
            confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.please_note).setContent(R.string.location_view_text);
            confirmDialog.setOKText(R.string.cancel);
            View.OnClickListener clickLinstener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            };
            confirmDialog.setOKListener(clickLinstener);

            confirmDialog.setOK2Text(R.string.location_settings);
            View.OnClickListener settingsLinstener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    confirmDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            };
            confirmDialog.setOK2Listener(settingsLinstener);
            confirmDialog.showTwoButton(false);
        }

        // Device type 2 has no nurse mode, so its icon, mark and divider are hidden.
        if(deviceModel.getDeviceType()==2) {
            mNurseIcon.setVisibility(View.GONE);
            mNuresImg.setVisibility(View.GONE);
            mLineNight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A device with no stored latitude and longitude is reloaded by id on every resume, so a
        // location saved in DeviceSettingActivity (reached from autoClick) is picked up.
        if(deviceModel!=null&&TextUtils.isEmpty(deviceModel.getLatitudeAndLongitude())) {
            deviceModel=presenter.getDeviceModel(deviceModel.getId());
        }

        // The flag is cleared before the check, so each trip to settings retries at most once;
        // autoClick runs 2000 ms later and only if location is now enabled.
        if(isWaitingAutoGoLovation) {
            isWaitingAutoGoLovation=false;
            if(LocationUtils.isLocationAndEnabled()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoClick();
                    }
                },2*1000);

            }
        }
    }

    @Override
    public ModePresenter createPresenter() {
        return new ModePresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * The mode buttons share one pattern: do nothing with no device or when already in that mode,
     * stop when UtilSens8.checkPermission refuses, then show a progress dialog, start the mode
     * timeout and send setMode with a request id built from the device's user id. The mark moves
     * only when the bus_tag_mode event arrives.
     */
    void armClick() {
        if (deviceModel == null) return;
        if (this.mode == ModeActivity.ARM) return;

        if(!UtilSens8.checkPermission(this,deviceModel)) {
            return ;
        }
        showProgressDialog(R.string.empty, true);
        presenter.startTimeoutCheck();

        String requestId = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setMode(requestId, deviceModel, ModeActivity.ARM));

    }

    /**
     * Same flow as armClick, sending DISARM.
     */
    void disarmClick() {
        if (deviceModel == null) return;
        if (this.mode == DISARM) return;
        if(!UtilSens8.checkPermission(this,deviceModel)) {
            return ;
        }
        showProgressDialog(R.string.empty, true);
        presenter.startTimeoutCheck();

        String requestId = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setMode(requestId, deviceModel, DISARM));
    }

    /**
     * Same flow as armClick, sending NURSE.
     */
    void nightClick() {
        if (deviceModel == null) return;
        if (this.mode == NURSE) return;

        if(!UtilSens8.checkPermission(this,deviceModel)) {
            return ;
        }
        showProgressDialog(R.string.empty, true);
        presenter.startTimeoutCheck();
        String requestId = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setMode(requestId, deviceModel, NURSE));

    }

    /**
     * Opens the schedule list without sending a mode; isSettingSchedule tells it whether schedule
     * mode is already active.
     */
    void scheduleClick() {
        if (deviceModel == null) return;
        boolean isSettingSchedule = this.mode == ModeActivity.SCHEDULE;
        UtilSens8.checkPermission(this,deviceModel);
        ScheduleTimeListActivity.lunch(this, deviceModel, isSettingSchedule);
    }

    /**
     * Auto mode passes gates in order. The user must be the owner (isOwner 1), otherwise a toast
     * names the device. The device must have a stored location, otherwise a dialog offers
     * DeviceSettingActivity. Location must be enabled, otherwise a dialog offers system settings
     * and arms the onResume retry. Finally the WebSocket must be connected.
     */
    void autoClick() {
        if (deviceModel == null) return;
        if(deviceModel.getIsOwner()!=1) {
            ToastUtil.showShortWithColor(String.format(getString(R.string.device_not_the_owner_change),deviceModel.getDeviceName()),deviceModel.getDeviceName(), Color.parseColor("#70c8ff"));
            return ;
        }
        if(TextUtils.isEmpty(deviceModel.getLatitudeAndLongitude())) {
            ConfirmDialog confirmDialog=new ConfirmDialog(this);
            confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.save_failed).setContent(R.string.location_empty_settig);
            confirmDialog.setOKText(R.string.cancel);
            View.OnClickListener clickLinstener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            };
            confirmDialog.setOKListener(clickLinstener);

            confirmDialog.setOK2Text(R.string.location_settings);
            View.OnClickListener settingsLinstener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    confirmDialog.dismiss();
                    DeviceSettingActivity.launchForResult(ModeActivity.this, deviceModel);
                }
            };
            confirmDialog.setOK2Listener(settingsLinstener);
            confirmDialog.showTwoButton(false);
            return ;
        }

        if(!LocationUtils.isLocationAndEnabled()) {
            ConfirmDialog confirmDialog=new ConfirmDialog(this);
            confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.please_note).setContent(R.string.location_view_text);
            confirmDialog.setOKText(R.string.cancel);
            View.OnClickListener clickLinstener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            };
            confirmDialog.setOKListener(clickLinstener);

            confirmDialog.setOK2Text(R.string.location_settings);
            View.OnClickListener settingsLinstener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    confirmDialog.dismiss();
                    isWaitingAutoGoLovation=true;
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            };
            confirmDialog.setOK2Listener(settingsLinstener);
            confirmDialog.showTwoButton(false);
            return ;
        }

        // A disconnected socket is torn down and started again, and this click ends there, so the
        // user has to tap again once it reconnects.
        if(!WsManager.start(this).isWsConnected()) {
            WsManager.termiante();
            WsManager.start(this);
            return ;
        }
        // Goes to startLocationService directly if fine location is granted; otherwise it goes
        // through a rationale or the system prompt.
        ModeActivityPermissionsDispatcher.startLocationServiceWithPermissionCheck(this);

    }

    /**
     * Starts the location service only if it is not running yet, marks first auto use only when
     * the device is not already in auto mode, then opens the map screen for this device id.
     */
    void startLocationService() {
        if(!AutoMapGaoDeService.isStarted) {
            AutoMapGaoDeService.startService(this);
        }
        if(mode!=ModeActivity.AUTO)
            presenter.updateDeviceModelFirstAuto(deviceModel.getSerialNumber(), true);

        AutoMapGaoDeActivity.launch(this,deviceModel.getId());
    }

    /**
     * The dispatcher calls this when a rationale is due; the dialog gets the request so it can
     * proceed to the prompt or cancel.
     */
    void showRationaleForCamera(PermissionRequest request) {
        UtilSens8.showRationaleModeDialog(this, R.string.permission_location_rationale, request);
    }

    /**
     * Both denial outcomes show the same location rationale text as a short message.
     */
    void showDeniedForCamera() {
        t(getString(R.string.permission_location_rationale));
    }

    void showNeverAskForCamera() {
        t(getString(R.string.permission_location_rationale));
    }

    /**
     * Hands the result to the dispatcher, which acts only on its own request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ModeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Same flow as the mode buttons, but sends setMotion; the result arrives on the bus_tag_motion
     * event.
     */
    void alertClick() {
        if (deviceModel == null) return;
        if (this.motion == MOTION_ALERT) return;
        if(!UtilSens8.checkPermission(this,deviceModel)) {
            return ;
        }
        showProgressDialog(R.string.empty, true);
        presenter.startTimeoutCheck();
        String requestId = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setMotion(requestId, deviceModel, MOTION_ALERT));

    }

    /**
     * Same flow as alertClick, sending MOTION_SIREN.
     */
    void sirenClick() {
        if (deviceModel == null) return;
        if (this.motion == MOTION_SIREN) return;

        if(!UtilSens8.checkPermission(this,deviceModel)) {
            return ;
        }
        showProgressDialog(R.string.empty, true);
        presenter.startTimeoutCheck();
        String requestId = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setMotion(requestId, deviceModel, MOTION_SIREN));
    }

    /**
     * Entry point for other screens; the device travels as a serializable extra under
     * EXTRA_DEVICE.
     */
    public static void launch(Context context, DeviceModel deviceModel) {
        Intent intent = new Intent();
        intent.setClass(context, ModeActivity.class);
        intent.putExtra(EXTRA_DEVICE, deviceModel);
        context.startActivity(intent);
    }

    @Override
    public void onModeLoad(SafeModeModel safeModeModel) {
        // Shows the mark for the loaded mode without hiding any other mark.
        this.mode = safeModeModel.getSafeMode();
        updateModeSelected(false);
    }

    @Override
    public void onMotionLoad(ShadowModel shadowModel) {
        // A missing attribute map or an empty "mbAlarm" leaves motion unchanged. A non-numeric
        // value makes parseInt throw NumberFormatException.
        Map<String, String> attr = shadowModel.getAttribute();
        if (attr == null) return;
        String sMotion = attr.get("mbAlarm");
        if (TextUtils.isEmpty(sMotion)) return;
        this.motion = Integer.parseInt(sMotion);

        // Logs an analytics event keyed by the motion number; numbers other than 1 to 4 log
        // nothing.
        switch (this.motion){
            case 1:
                AnalyticsManager.getInstance().onEvent("ARM");
                break;
            case 2:
                AnalyticsManager.getInstance().onEvent("DISARM");
                break;
            case 3:
                AnalyticsManager.getInstance().onEvent("SCHEDULE");
                break;
            case 4:
                AnalyticsManager.getInstance().onEvent("AUTO-Mode");
                break;
            default:
                break;
        }

        updateMotionSelected(false);
    }

    /**
     * Mode timeout from the presenter: closes the dialog and shows a failure, leaving the marks as
     * they were.
     */
    @Override
    public void onSetModeOverTime() {
        dissProgressDialog();
        showFailedDialog(getResources().getString(R.string.setting_failed));
    }


    /**
     * With reset true the mark of the current mode is hidden, with false it is shown. Callers hide
     * the mark before changing mode and show it after, so one mark stays visible. NONE and any
     * other unknown value touch nothing.
     */
    private void updateModeSelected(boolean reset) {

        if (mode == ARM) {
            mArmImg.setVisibility(reset?View.INVISIBLE:View.VISIBLE);
        } else if (mode == DISARM) {
            mDisarmImg.setVisibility(reset?View.INVISIBLE:View.VISIBLE);
        } else if (mode == SCHEDULE) {
            mScheduleImg.setVisibility(reset?View.INVISIBLE:View.VISIBLE);
        } else if (mode == AUTO) {
            mAutoImg.setVisibility(reset?View.INVISIBLE:View.VISIBLE);
        } else if (mode == NURSE) {
            mNuresImg.setVisibility(reset?View.INVISIBLE:View.VISIBLE);
        }
    }

    /**
     * Works like updateModeSelected for the two motion marks; any other motion value changes
     * nothing.
     */
    private void updateMotionSelected(boolean reset) {
        if (motion == MOTION_ALERT) {
            mAlertImg.setVisibility(reset?View.INVISIBLE:View.VISIBLE);
        } else if (motion == MOTION_SIREN) {
            mSirenImg.setVisibility(reset?View.INVISIBLE:View.VISIBLE);
        }
    }


    @Subscribe(tags = {@Tag("bus_tag_mode")}, thread = EventThread.MAIN_THREAD)
    public void setModeStatus(WebSocketModeModel model) {
        // A status of "3" for a user with permission type 8 is dropped before the serial check.
        // Events for other devices are ignored by serial number.
        if (model.getStatus().equals("3") && deviceModel.getPermissionType() == 8)
            return;
        if (model.getSn().equals(deviceModel.getSerialNumber())) {
            presenter.endTimeOutcheck();
            dissProgressDialog();
            //取消选择
            updateModeSelected(true);
            // For example, status "2" becomes DISARM: the old mark is hidden, mDisarmImg is shown,
            // and the presenter stores the new mode.
            mode = Integer.parseInt(model.getStatus());
            updateModeSelected(false);
            presenter.updateDeviceModelMode(deviceModel.getSerialNumber(), mode);

            // Tells other listeners the device sync has finished.
            RxBusUtil.post("bus_tag_sync_device_end", "");

            // Closes the previous mode_setting analytics span and opens one for the new mode.
            AnalyticsManager.getInstance().onEventEnd("mode_setting");
            AnalyticsManager.getInstance().onEventStart("mode_setting",mode);

        }
    }

    @Subscribe(tags = {@Tag("bus_tag_device_offline")}, thread = EventThread.MAIN_THREAD)
    public void setOfflineStatus(WebSocketDeviceOffline model) {
        // Only this device's offline notice ends the pending request and shows the server's error
        // text.
        if (model.getSn().equals(deviceModel.getSerialNumber())) {
            presenter.endTimeOutcheck();
            dissProgressDialog();
            showFailedDialog(model.getErrorMsg());
        }
    }

    /**
     * Result of a sensitivity change. "1" makes currentProgress the new oldProgress; any other
     * number, or text that does not parse, shows a failure. In every case the slider ends at
     * oldProgress: with 2 confirmed, 4 requested and a reply of "0", it returns to 2.
     */
    @Subscribe(tags = {@Tag("bug_tag_hw")}, thread = EventThread.MAIN_THREAD)
    public void setMotionSensitivity(String info) {
        dissProgressDialog();
        presenter.endHWTimeOutcheck();
        try {
            int rs=Integer.parseInt(info);
            if(rs!=1) showFailedDialog(getResources().getString(R.string.setting_failed));
            else oldProgress=currentProgress;
        } catch (Exception e) {
            showFailedDialog(getResources().getString(R.string.setting_failed));
        }
        motionSeekbar.setProgress(oldProgress);
    }

    /**
     * Failure dialog with a single button that only dismisses it.
     */
    private void showFailedDialog(String info){
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setIcon(R.mipmap.dialog_error_icon)
                .setTitle(R.string.dialog_fail)
                .setContent(info);
        dialog.setOKText(R.string.dialog_try);
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showOneButton(false);
    }

    /**
     * Unlike mode and offline events, this one carries no serial number, so it applies to the
     * device on this screen; a non-numeric info makes parseInt throw.
     */
    @Subscribe(tags = {@Tag("bus_tag_motion")}, thread = EventThread.MAIN_THREAD)
    public void setMotionStatus(String info) {
        presenter.endTimeOutcheck();
        dissProgressDialog();

        updateMotionSelected(true);
        motion = Integer.parseInt(info);
        updateMotionSelected(false);
    }

    /**
     * Unregisters from the bus, drops the delayed autoClick retry and ends both presenter timeouts
     * when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
        mHandler.removeCallbacksAndMessages(null);
        presenter.endTimeOutcheck();
        presenter.endHWTimeOutcheck();
    }

    @Override
    public void GetMotionSensitivityInfo(LightInfoModel lightInfoModel) {
        String alarmRuleSetting = lightInfoModel.getAlarmRuleSetting();
        // The alarm rule JSON is parsed, and its get_$HWPirLevel300 value becomes both the
        // confirmed and the pending level, so the first release compares against the device's own
        // level.
        LightAlarmRuleSettingModel modelAlarm = new Gson().fromJson(alarmRuleSetting, new TypeToken<LightAlarmRuleSettingModel>() {
        }.getType());
        oldProgress=modelAlarm.get_$HWPirLevel300();
        currentProgress=modelAlarm.get_$HWPirLevel300();
        motionSeekbar.setProgress(currentProgress);
    }

    /**
     * Sensitivity timeout: closes the dialog, shows a failure and puts the slider back on the
     * confirmed level.
     */
    @Override
    public void onSetHWOverTime() {
        dissProgressDialog();
        presenter.endHWTimeOutcheck();
        showFailedDialog(getResources().getString(R.string.setting_failed));
        motionSeekbar.setProgress(oldProgress);
    }


    @Subscribe(tags = {@Tag("bug_tag_mode_error")}, thread = EventThread.MAIN_THREAD)
    public void RefreshMode(String info) {
        dissProgressDialog();
        presenter.endTimeOutcheck();
        // info is used as a format string, with the device name as its argument.
        ToastUtil.showShortWithColor(String.format(info,deviceModel.getDeviceName()),deviceModel.getDeviceName(), Color.parseColor("#70c8ff"));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the device again from the bundle written in onSaveInstanceState.
        deviceModel = (DeviceModel) savedInstanceState.getSerializable(EXTRA_DEVICE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the current device, including any copy reloaded in onResume, across recreation.
        outState.putSerializable(EXTRA_DEVICE, deviceModel);
    }
}
