/*
 * Lets the user pick a device's security mode (arm, schedule, auto, night), switch its siren, and
 * set motion sensitivity for device type 2. The current mode, siren value and sensitivity are
 * loaded through ModePresenter into the mode, motion and sensitivity fields, which drive the
 * switches and seek bar. Each change starts a presenter timeout, shows a progress dialog and sends
 * a WsHelper message through WsManager. Replies come back as RxBus events on the main thread, or
 * as presenter timeout callbacks; these end the timeout, close the dialog and redraw the controls
 * from the fields. The user's switch flip is shown at once, and a refused request flips it back,
 * so the fields rather than the switches hold the confirmed state.
 */
package com.calvonex.sens8CN.device.devicemode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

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
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.LocationUtils;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.ToastUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.suke.widget.SwitchButton;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.Map;

import butterknife.BindView;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class NewModeActivity extends BaseMvpActivity<ModeView, ModePresenter> implements ModeView {

    /**
     * Mode codes sent in setMode requests and compared with the status parsed from mode replies; a
     * mode value matching none of them leaves every mode switch off in updateModeSelected.
     */
    public static final int ARM = 1;
    public static final int DISARM = 2;
    public static final int SCHEDULE = 3;
    public static final int AUTO = 4;
    public static final int NURSE = 6;
    public static final String EXTRA_DEVICE = "extra_device";
    /**
     * Siren values for setMotion requests; only MOTION_SIREN shows the siren switch on, and
     * MOTION_NONE is the value before the setting loads.
     */
    private static final int MOTION_SIREN = 1;
    private static final int MOTION_ALERT = 2;
    private static final int MOTION_NONE = -1;
    private static final int NONE = -1;
    /**
     * oldProgress is the last sensitivity the device confirmed and currentProgress the one
     * awaiting a reply; the seek bar is put back to oldProgress after every reply or timeout.
     */
    private int oldProgress;
    private int currentProgress;
    /**
     * The switch shown as the active mode, or null when disarmed or before the mode loads; the
     * mode listener turns it off before a new choice and ResetSwitchLayout turns it back on if
     * that choice is refused.
     */
    private DeviceSetItemSwitchValueLayout modeSwitchLayout;
    private DeviceModel deviceModel;
    @BindView(R.id.sirenSwitchLayout)
    DeviceSetItemSwitchValueLayout sirenSwitchLayout;
    @BindView(R.id.armSwitchLayout)
    DeviceSetItemSwitchValueLayout armSwitchLayout;
    @BindView(R.id.scheduleSwitchLayout)
    DeviceSetItemSwitchValueLayout scheduleSwitchLayout;
    @BindView(R.id.autoSwitchLayout)
    DeviceSetItemSwitchValueLayout autoSwitchLayout;
    @BindView(R.id.motionLayout)
    LinearLayout motionLayout;
    @BindView(R.id.motionSeekbar)
    IndicatorSeekBar motionSeekbar;
    @BindView(R.id.nightSwitchLayout)
    DeviceSetItemSwitchValueLayout nightSwitchLayout;
    /**
     * Stays NONE until onModeLoad, then follows each mode reply event.
     */
    private int mode = NONE;
    private int motion = MOTION_NONE;
    /**
     * Set when the user leaves for system location settings from autoClick; onResume clears it and
     * retries auto once.
     */
    private boolean isWaitingAutoGoLovation = false;
    /**
     * Carries the delayed autoClick retry posted from onResume.
     */
    private Handler mHandler = new BaseMvpActivity.PushHandler(this);

    /**
     * Opens the schedule list only while the current mode is SCHEDULE, so isSchedule is always
     * true in this branch.
     */
    void ToScheduleConfig(){
      int mode = this.mode;
      if (mode == SCHEDULE) {
           final boolean isSchedule = mode == SCHEDULE;
           ScheduleTimeListActivity.lunch(this, deviceModel,isSchedule);
       }
    }

    /**
     * Acts only while the mode is AUTO; a non-owner gets a toast, and an owner goes through the
     * location permission check that ends in startLocationService.
     */
    void ToAutoConfig(){
        if (mode==AUTO){
            if (deviceModel.getIsOwner()!=1){
                ToastUtil.showShortWithColor(String.format(getString(R.string.device_not_the_owner), deviceModel.getDeviceName()), deviceModel.getDeviceName(), Color.parseColor("#70c8ff"));
            }else {
                NewModeActivityPermissionsDispatcher.startLocationServiceWithPermissionCheck(this);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mode);
        // Registered before the presenter queries, so the tagged reply events handled below can
        // reach this screen.
        RxBusUtil.register(this);
        if (savedInstanceState != null) {
            deviceModel = (DeviceModel) savedInstanceState.getSerializable(EXTRA_DEVICE);
        } else {
            deviceModel = (DeviceModel) getIntent().getSerializableExtra(EXTRA_DEVICE);
        }
        // Without a device nothing can be queried or sent, so the screen closes at once.
        if (deviceModel == null) {
            finish();
            return;
        }
        setTitle(R.string.mode_title);
        // Sensitivity controls appear only for device type 2, and the same type hides the night
        // switch at the end of onCreate.
        motionLayout.setVisibility(deviceModel.getDeviceType() == 2 ? View.VISIBLE : View.GONE);
        motionSeekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                DebugLog.d("seekbar ---> " + seekBar.getProgress());
                if (!UtilSens8.checkPermission(NewModeActivity.this, deviceModel)) {
                    seekBar.setProgress(oldProgress);
                    return;
                }
                if (oldProgress != seekBar.getProgress()) {
                    currentProgress = seekBar.getProgress();
                    showProgressDialog(R.string.empty, true);
                    presenter.startHWTimeoutCheck();
                    WsManager.start(NewModeActivity.this).sendMessage(WsHelper.SetHWAndMD(deviceModel, currentProgress));
                }
            }
        });
        // Asks the presenter for the current mode, the siren setting and the light info that holds
        // the sensitivity level.
        presenter.queryDeviceMode(deviceModel);
        presenter.queryMotionSetting(ShadowModel.ShadowModelType.StrangersBreakIntoDeviceSetting.getValue(), deviceModel);
        presenter.GetLightInfo(deviceModel);

        // All mode switches start off with no active switch, so the screen shows no mode until a
        // mode result arrives.
        armSwitchLayout.SetSwitchStatu(false);
        autoSwitchLayout.SetSwitchStatu(false);
        scheduleSwitchLayout.SetSwitchStatu(false);
        nightSwitchLayout.SetSwitchStatu(false);
        modeSwitchLayout = null;
        // One listener serves all four mode switches and tells them apart by the SwitchButton that
        // fired.
        armSwitchLayout.SetSwitchListener(modeCheckedChangeListener);
        autoSwitchLayout.SetSwitchListener(modeCheckedChangeListener);
        scheduleSwitchLayout.SetSwitchListener(modeCheckedChangeListener);
        nightSwitchLayout.SetSwitchListener(modeCheckedChangeListener);
        sirenSwitchLayout.SetSwitchListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final SwitchButton view, final boolean isChecked) {
                // The siren request runs 100 ms later on the view's queue rather than inside the
                // change callback; OpenSiren and CloseSiren flip the switch back if they refuse.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isChecked){
                            OpenSiren();
                        }else {
                            CloseSiren();
                        }
                    }
                },100);
            }
        });
        // A device already in AUTO mode with location off is warned as soon as the screen opens.
        if (deviceModel != null) {
            if (deviceModel.getDss() != null)
                if (deviceModel.getDss().getWorkMode() == AUTO) {
                    if (!LocationUtils.isLocationAndEnabled()) {
                        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
                        confirmDialog.setIcon(R.mipmap.dialog_error_icon);
                        confirmDialog.setTitle(R.string.please_note);
                        confirmDialog.setContent(R.string.location_view_text);
                        confirmDialog.setOKText(R.string.cancel);
                        confirmDialog.setOKListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.setOK2Text(R.string.location_settings);
                        confirmDialog.setOK2Listener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmDialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        });
                        confirmDialog.showTwoButton(false);
                    }
                }
        }

        // Type 2 devices show the sensitivity bar instead of the night switch.
        if (deviceModel.getDeviceType() == 2) {
            nightSwitchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no stored coordinates, a fresh device is fetched by id, so coordinates saved
        // meanwhile on the device settings screen (offered by autoClick's dialog) can be picked
        // up.
        if (deviceModel != null && TextUtils.isEmpty(deviceModel.getLatitudeAndLongitude()))
            deviceModel = presenter.getDeviceModel(deviceModel.getId());

        // Back from system location settings: if location is now on, autoClick runs again after
        // 2000 ms; if not, the flag is already cleared and nothing retries.
        if (isWaitingAutoGoLovation) {
            isWaitingAutoGoLovation = false;
            if (LocationUtils.isLocationAndEnabled()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoClick();
                    }
                }, 2000);
            }
        }
    }

    @Override
    public ModePresenter createPresenter() {
        return new ModePresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Undoes a refused mode choice. The mode listener already turned the active switch off and the
     * user turned the target on, so both are flipped back; when the target is itself the active
     * switch, only the target flips. Example: mode ARM, user checks auto, arm goes off, autoClick
     * refuses: arm goes off to on, auto on to off.
     */
    private void ResetSwitchLayout(DeviceSetItemSwitchValueLayout targse) {
        if (modeSwitchLayout != null) {
            if (targse.hashCode() != modeSwitchLayout.hashCode())
                modeSwitchLayout.SetSwitchStatu(!modeSwitchLayout.GetSwitchStatu());
        }
            targse.SetSwitchStatu(!targse.GetSwitchStatu());
    }

    /**
     * Refuses when there is no device, when ARM is already set or when the user lacks permission.
     * Otherwise it starts the mode timeout and sends ARM with a request id built from the user id.
     * The result arrives as a mode event, a device-offline event, a mode-error event or
     * onSetModeOverTime.
     */
    private void armClick() {
        if (deviceModel == null) {
            ResetSwitchLayout(armSwitchLayout);
            return;
        }
        if (mode == ARM) {
            ResetSwitchLayout(armSwitchLayout);
            return;
        }
        if (!UtilSens8.checkPermission(this, deviceModel)) {
            ResetSwitchLayout(armSwitchLayout);
            return;
        }
        showProgressDialog(R.string.empty, true);
        presenter.startTimeoutCheck();
        String rid = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setMode(rid, deviceModel, ARM));
    }

    /**
     * Has no guards of its own; the mode listener checks the device and permission before calling
     * it.
     */
    private void disarmClick() {
        showProgressDialog(R.string.empty, true);
        presenter.startTimeoutCheck();
        final String rid = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setMode(rid, deviceModel, DISARM));
    }
    /**
     * Same steps as armClick, for NURSE mode on the night switch.
     */
    private void nightClick() {
        if (deviceModel == null) {
            ResetSwitchLayout(nightSwitchLayout);
            return;
        }
        if (mode == NURSE) {
            ResetSwitchLayout(nightSwitchLayout);
            return;
        }
        if (!UtilSens8.checkPermission(this, deviceModel)) {
            ResetSwitchLayout(nightSwitchLayout);
            return;
        }
        showProgressDialog(R.string.empty, true);
        presenter.startTimeoutCheck();
        String rid = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setMode(rid, deviceModel, NURSE));
    }
    /**
     * No mode request is sent here; the schedule list screen opens and is told whether schedule is
     * already the active mode.
     */
    private void scheduleClick() {
        if (deviceModel == null) {
            ResetSwitchLayout(scheduleSwitchLayout);
            return;
        }
        if (!UtilSens8.checkPermission(this, deviceModel)) {
            ResetSwitchLayout(scheduleSwitchLayout);
        }
        boolean isSchedule = mode == SCHEDULE;
        ScheduleTimeListActivity.lunch(this, deviceModel, isSchedule);
    }

    /**
     * Auto needs, in order: an owner, stored coordinates, location turned on and a connected
     * socket, then fine location permission. Each failed step flips the switches back through
     * ResetSwitchLayout and returns.
     */
    private void autoClick() {
        if (deviceModel == null) {
            ResetSwitchLayout(autoSwitchLayout);
            return;
        }
        if (deviceModel.getIsOwner() != 1) {
            ToastUtil.showShortWithColor(String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()), deviceModel.getDeviceName(), Color.parseColor("#70c8ff"));
            ResetSwitchLayout(autoSwitchLayout);
            return;
        }
        // Without coordinates, the second button opens the device settings screen, and onResume
        // refetches the device when it comes back.
        if (TextUtils.isEmpty(deviceModel.getLatitudeAndLongitude())) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setIcon(R.mipmap.dialog_error_icon);
            confirmDialog.setTitle(R.string.save_failed);
            confirmDialog.setContent(R.string.location_empty_settig);
            confirmDialog.setOKText(R.string.cancel);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setOK2Text(R.string.location_settings);
            confirmDialog.setOK2Listener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    DeviceSettingActivity.launchForResult(NewModeActivity.this, deviceModel);
                }
            });
            confirmDialog.showTwoButton(false);
            ResetSwitchLayout(autoSwitchLayout);
            return;
        }
        // Choosing location settings sets isWaitingAutoGoLovation so onResume can retry once the
        // user returns.
        if (!LocationUtils.isLocationAndEnabled()) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setIcon(R.mipmap.dialog_error_icon);
            confirmDialog.setTitle(R.string.please_note);
            confirmDialog.setContent(R.string.location_view_text);
            confirmDialog.setOKText(R.string.cancel);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setOK2Text(R.string.location_settings);
            confirmDialog.setOK2Listener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    isWaitingAutoGoLovation = true;
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            confirmDialog.showTwoButton(false);
            ResetSwitchLayout(autoSwitchLayout);
            return;
        }
        // A dropped socket is torn down and started again, but the choice is not queued; the user
        // must toggle auto again.
        if (!WsManager.start(this).isWsConnected()) {
            WsManager.termiante();
            WsManager.start(this);
            ResetSwitchLayout(autoSwitchLayout);
            return;
        }
        NewModeActivityPermissionsDispatcher.startLocationServiceWithPermissionCheck(this);
    }

    /**
     * Runs only after fine location is granted. It starts AutoMapGaoDeService if it is not
     * running, flags the device through updateDeviceModelFirstAuto when AUTO is not yet the mode,
     * then opens AutoMapGaoDeActivity for this device id.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION})
    void startLocationService() {
        if (!AutoMapGaoDeService.isStarted) {
            AutoMapGaoDeService.startService(this);
        }

        if (mode != AUTO)
            presenter.updateDeviceModelFirstAuto(deviceModel.getSerialNumber(), true);

        AutoMapGaoDeActivity.launch(this, deviceModel.getId());
    }

    /**
     * Shows the location rationale dialog, which gets the pending request so the user's choice can
     * continue or cancel it.
     */
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION})
    void showRationaleForCamera(final PermissionRequest request) {
        UtilSens8.showRationaleModeDialog(this, R.string.permission_location_rationale, request);
    }

    /**
     * A plain denial and a never-ask-again denial both show the same rationale text, and auto is
     * not started.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION})
    void showDeniedForCamera() {
        t(getString(R.string.permission_location_rationale));
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION})
    void showNeverAskForCamera() {
        t(getString(R.string.permission_location_rationale));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the permission dispatcher, which then calls startLocationService or
        // one of the denial handlers.
        NewModeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // Checking a mode switch selects that mode; unchecking any of them disarms the device
    private SwitchButton.OnCheckedChangeListener modeCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final SwitchButton view, final boolean isChecked) {
            // Handled 100 ms later on the view's queue rather than inside the change callback.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isChecked) {
                        // The active switch is turned off before dispatching, so at most one mode
                        // switch shows on; each click method restores it through ResetSwitchLayout
                        // if it refuses.
                        if (modeSwitchLayout != null) {
                            modeSwitchLayout.SetSwitchStatu(false);
                        }
                        if (view.hashCode() == armSwitchLayout.getSwitchButton().hashCode()) {
                            armClick();
                        } else if (view.hashCode() == autoSwitchLayout.getSwitchButton().hashCode()) {
                            autoClick();
                        } else if (view.hashCode() == scheduleSwitchLayout.getSwitchButton().hashCode()) {
                            scheduleClick();
                        } else if (view.hashCode() == nightSwitchLayout.getSwitchButton().hashCode()) {
                            nightClick();
                        }
                    } else {
                        // An uncheck with no device or without permission re-checks the switch
                        // instead of disarming.
                        if (deviceModel == null) {
                            view.setChecked(true);
                            return;
                        }

                        if (!UtilSens8.checkPermission(NewModeActivity.this, deviceModel)) {
                            view.setChecked(true);
                            return;
                        }
                        disarmClick();
                    }
                }
            }, 100);
        }
    };

    /**
     * Sends MOTION_ALERT to silence the siren; with no device or no permission it only flips the
     * switch back. The reply arrives on the motion tag or as onSetModeOverTime.
     */
    private void CloseSiren(){
        if (deviceModel == null) {
            sirenSwitchLayout.SetSwitchStatu(!sirenSwitchLayout.GetSwitchStatu());
            return;
        }
        if (!UtilSens8.checkPermission(this, deviceModel)) {
            sirenSwitchLayout.SetSwitchStatu(!sirenSwitchLayout.GetSwitchStatu());
            return;
        }

        showProgressDialog(R.string.empty, true);
        presenter.startTimeoutCheck();
        final String rid = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setMotion(rid, deviceModel, MOTION_ALERT));
    }
    /**
     * Same steps as CloseSiren, sending MOTION_SIREN.
     */
    private void OpenSiren(){
        if (deviceModel == null) {
            sirenSwitchLayout.SetSwitchStatu(!sirenSwitchLayout.GetSwitchStatu());
            return;
        }
        if (!UtilSens8.checkPermission(this, deviceModel)) {
            sirenSwitchLayout.SetSwitchStatu(!sirenSwitchLayout.GetSwitchStatu());
            return;
        }

        showProgressDialog(R.string.empty, true);
        presenter.startTimeoutCheck();
        final String rid = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setMotion(rid, deviceModel, MOTION_SIREN));
    }



    /**
     * The device goes in as a Serializable extra under EXTRA_DEVICE, which onCreate reads.
     */
    public static void launch(Context context, DeviceModel deviceModel) {
        Intent intent = new Intent();
        intent.setClass(context, NewModeActivity.class);
        intent.putExtra(EXTRA_DEVICE, deviceModel);
        context.startActivity(intent);
    }

    @Override
    public void onModeLoad(SafeModeModel safeModeModel) {
        // Takes the loaded mode and redraws the mode switches from it.
        mode = safeModeModel.getSafeMode();
        updateModeSelected(false);
    }

    @Override
    public void onMotionLoad(ShadowModel shadowModel) {
        Map<String, String> attributes = shadowModel.getAttribute();
        if (attributes == null) {
            return;
        }

        // A missing or empty mbAlarm attribute keeps the siren switch as it is. Otherwise the
        // value is logged as an analytics event (2 DISARM, 1 ARM, 3 SCHEDULE, 4 AUTO-Mode, others
        // nothing) and drives the siren switch.
        String aMode = attributes.get("mbAlarm");
        if (TextUtils.isEmpty(aMode)) return;
        motion = Integer.parseInt(aMode);
        switch (motion) {
            case DISARM:
                AnalyticsManager.getInstance().onEvent("DISARM");
                break;
            case ARM:
                AnalyticsManager.getInstance().onEvent("ARM");
                break;
            case SCHEDULE:
                AnalyticsManager.getInstance().onEvent("SCHEDULE");
                break;
            case AUTO:
                AnalyticsManager.getInstance().onEvent("AUTO-Mode");
                break;
        }
        updateMotionSelected(false);
    }

    @Override
    public void onSetModeOverTime() {
        dissProgressDialog();
        showFailedDialog(getResources().getString(R.string.setting_failed));
        updateModeSelected(false);
        updateMotionSelected(false);
    }

    /**
     * Clears every mode switch, then turns on the one matching mode and records it as active.
     * DISARM clears the active switch, and other values leave the previous reference as it was.
     */
    private void updateModeSelected(boolean animaton) {
        armSwitchLayout.SetSwitchStatu(false);
        scheduleSwitchLayout.SetSwitchStatu(false);
        autoSwitchLayout.SetSwitchStatu(false);
        nightSwitchLayout.SetSwitchStatu(false);
        if (mode == ARM) {
            armSwitchLayout.SetSwitchStatu(true);
            modeSwitchLayout = armSwitchLayout;
        } else if (mode == DISARM) {
            armSwitchLayout.SetSwitchStatu(false);
            scheduleSwitchLayout.SetSwitchStatu(false);
            autoSwitchLayout.SetSwitchStatu(false);
            nightSwitchLayout.SetSwitchStatu(false);
            modeSwitchLayout = null;
        } else if (mode == SCHEDULE) {
            scheduleSwitchLayout.SetSwitchStatu(true);
            modeSwitchLayout = scheduleSwitchLayout;
        } else if (mode == AUTO) {
            autoSwitchLayout.SetSwitchStatu(true);
            modeSwitchLayout = autoSwitchLayout;
        } else if (mode == NURSE) {
            nightSwitchLayout.SetSwitchStatu(true);
            modeSwitchLayout = nightSwitchLayout;
        }
    }

    private void updateMotionSelected(boolean animaton) {
        // The siren shows on only when motion is 1; 2, -1 and other values show it off.
        sirenSwitchLayout.SetSwitchStatu((motion == MOTION_SIREN));
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("bus_tag_mode")})
    public void setModeStatus(WebSocketModeModel modeModel) {
        if (modeModel.getStatus().equals("3")){
            if (deviceModel.getPermissionType()==8){
                return;
            }
        }
        // Only replies for this device's serial are taken; they end the timeout, set mode, redraw,
        // store the mode through the presenter and post a sync-end event.
        if (modeModel.getSn().equals(deviceModel.getSerialNumber())) {
            presenter.endTimeOutcheck();
            dissProgressDialog();
            mode = Integer.parseInt(modeModel.getStatus());
            updateModeSelected(false);
            presenter.updateDeviceModelMode(deviceModel.getSerialNumber(), mode);
            RxBusUtil.post("bus_tag_sync_device_end", "");

            // Closes the previous mode_setting analytics span and opens a new one carrying the new
            // mode.
            AnalyticsManager.getInstance().onEventEnd("mode_setting");
            AnalyticsManager.getInstance().onEventStart("mode_setting", mode);
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("bus_tag_device_offline")})
    public void setOfflineStatus(WebSocketDeviceOffline modeModel) {
        // An offline event for this device ends the pending mode request and shows the error text
        // the event carries.
        if (modeModel.getSn().equals(deviceModel.getSerialNumber())) {
            presenter.endTimeOutcheck();
            dissProgressDialog();
            showFailedDialog(modeModel.getErrorMsg());
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("bug_tag_hw")})
    public void setMotionSensitivity(String result) {
        dissProgressDialog();
        presenter.endHWTimeOutcheck();
        try {
            int isSet = Integer.parseInt(result);
            if (isSet==1){
                oldProgress=currentProgress;
            }
            else {
                showFailedDialog(getResources().getString(R.string.setting_failed));
            }
        }
        catch (Exception ex){
            showFailedDialog(getResources().getString(R.string.setting_failed));

        }
        motionSeekbar.setProgress(oldProgress);
    }

    /**
     * One-button failure dialog shared by every failed or timed-out request.
     */
    private void showFailedDialog(String message) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon);
        confirmDialog.setTitle(R.string.dialog_fail);
        confirmDialog.setContent(message);
        confirmDialog.setOKText(R.string.dialog_try);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.showOneButton(false);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("bus_tag_motion")})
    public void setMotionStatus(String motionModel) {
        presenter.endTimeOutcheck();
        dissProgressDialog();
        updateMotionSelected(true);
        motion = Integer.parseInt(motionModel);
        updateMotionSelected(false);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus and stops both the mode and the sensitivity timeout checks.
        super.onDestroy();
        RxBusUtil.unRegister(this);
        presenter.endTimeOutcheck();
        presenter.endHWTimeOutcheck();
    }

    @Override
    public void GetMotionSensitivityInfo(LightInfoModel model) {
        String alarmRuleSetting = model.getAlarmRuleSetting();
        Gson gson = new Gson();
        LightAlarmRuleSettingModel ruleModel = gson.fromJson(alarmRuleSetting, new TypeToken<LightAlarmRuleSettingModel>() {
        }.getType());
        motionSeekbar.setProgress(ruleModel.get_$HWPirLevel300());
        oldProgress=ruleModel.get_$HWPirLevel300();
        currentProgress=ruleModel.get_$HWPirLevel300();
    }

    @Override
    public void onSetHWOverTime() {
        dissProgressDialog();
        presenter.endHWTimeOutcheck();
        showFailedDialog(getResources().getString(R.string.setting_failed));
        motionSeekbar.setProgress(oldProgress);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("bug_tag_mode_error")})
    public void RefreshMode(String message) {
        dissProgressDialog();
        presenter.endTimeOutcheck();
        ToastUtil.showShortWithColor(String.format(message, deviceModel.getDeviceName()), deviceModel.getDeviceName(), Color.parseColor("#70c8ff"));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        deviceModel= (DeviceModel) savedInstanceState.getSerializable(EXTRA_DEVICE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_DEVICE,deviceModel);
    }
}
