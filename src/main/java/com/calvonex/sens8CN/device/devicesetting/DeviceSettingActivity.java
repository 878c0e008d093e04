/*
 * Shows and edits the settings of one device, passed in as the "extra_device" extra, and reports
 * the outcome to the launching screen through its result code. Most actions check getIsOwner()
 * first: owners get the action and others get a toast with the device name highlighted. The
 * buzzer, status-light and camera switches send WebSocket messages through WsManager and start a
 * presenter timeout check; an RxBus reply on a matching tag then dismisses the loading dialog and
 * ends the check, while a timeout callback flips the switch back. The presenter's firmware,
 * permission and config results fill the fields that the update, guest and camera handlers read
 * later.
 */
package com.calvonex.sens8CN.device.devicesetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.ResetDeviceActivity;
import com.calvonex.sens8CN.device.devicemode.NewModeActivity;
import com.calvonex.sens8CN.device.devicesetting.buzzer.DeviceBuzzerActivity;
import com.calvonex.sens8CN.device.devicesetting.camerasecret.CameraSecretSettingActivity;
import com.calvonex.sens8CN.device.devicesetting.guest.GuestSettingActivity;
import com.calvonex.sens8CN.device.devicesetting.location.DeviceLocationActivity;
import com.calvonex.sens8CN.device.devicesetting.location.DeviceLocationCNActivity;
import com.calvonex.sens8CN.device.environment.EnvironmentActivity;
import com.calvonex.sens8CN.device.light.DeviceLightActivity;
import com.calvonex.sens8CN.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8CN.device.light.LightInfoModel;
import com.calvonex.sens8CN.device.update.UpdateDeviceStepOneActivity;
import com.calvonex.sens8CN.entity.DevicePermissionModel;
import com.calvonex.sens8CN.flutter.tagsSelect.TagsSelectActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;
import com.calvonex.sens8CN.http.model.ShadowModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.RxBeanListDevice;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.model.WebSocketDeviceOffline;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.ConfirmEditDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.ui.view.MyGridView;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemBaseLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.FileUtil;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class DeviceSettingActivity extends BaseMvpActivity<DeviceSettingView, DeviceSettingPresenter> implements DeviceSettingView {


    /**
     * The context must be an Activity, or the cast throws ClassCastException. The request code is
     * DEVICE_DEL; this screen later answers with RESULT_OK after a delete, or with UPDATE_SUCCESS
     * or UPDATE_BACK on back press.
     */
    public static void launchForResult(Context context, DeviceModel deviceModel) {
        Intent intent = new Intent();
        intent.setClass(context, DeviceSettingActivity.class);
        // onCreate reads this key with getSerializableExtra and finishes at once if it is missing.
        intent.putExtra("extra_device", deviceModel);
        ((Activity) context).startActivityForResult(intent, DEVICE_DEL);
    }

    @BindView(R.id.device_name_layout)
    DeviceSetItemTextValueLayout deviceNameLayout;

    @BindView(R.id.updat_layout)
    DeviceSetItemTextValueLayout updateLayout;

    @BindView(R.id.tags_layout)
    DeviceSetItemTextValueLayout tagsLayout;

    @BindView(R.id.device_wifi_edit_view)
    DeviceSetItemBaseLayout environmentLayout;

    /**
     * Bound to the same view id that onRemoveDevice listens on; onCreate shows it only for device
     * types 1 and 2.
     */
    @BindView(R.id.device_remove_view)
    TextView deviceSecretKeyText;

    @BindView(R.id.buzzer_value_layout)
    DeviceSetItemTextValueLayout buzzerValueLayout;

    @BindView(R.id.device_owner_layout)
    DeviceSetItemTextValueLayout ownerLayout;

    /**
     * Grid of guest users; a tap opens guest settings only when the current user owns the device.
     */
    @BindView(R.id.device_guest_view)
    MyGridView guestListView;

    @BindView(R.id.device_set_buzzer_switch)
    DeviceSetItemSwitchValueLayout buzzerSwitchLayout;

    @BindView(R.id.led_status_switch)
    DeviceSetItemSwitchValueLayout cameraStatuLightSwitch;

    @BindView(R.id.device_set_camera_switch)
    DeviceSetItemSwitchValueLayout deviceCameraSwitchLayout;

    @BindView(R.id.camera_secret)
    DeviceSetItemTextValueLayout cameraSecretLayout;

    @BindView(R.id.light_layout)
    DeviceSetItemBaseLayout lightLayout;

    /**
     * Built once in onCreate and reused by RenameDeviceName, which refills its text before each
     * show.
     */
    private ConfirmEditDialog editNameDialog;

    /**
     * Null until SetDevicePremission stores the member list for this device id; onActivityResult
     * edits it in place after guest settings return.
     */
    private List<DevicePermissionModel.UserDevicePermissionBean> guestList;

    public static final int DEVICE_DEL = 1000;

    /**
     * The name shown in the rename dialog and posted on rename success; it is set from the model
     * in onCreate and by the dialog's confirm button.
     */
    private String deviceName;
    // The model's name before the pending rename; UpdateDeviceNameFailed puts it back.
    private String nameBeforeRename;

    /**
     * Group id from the permission result, passed unchanged to GuestSettingActivity.
     */
    private int guesetGroupID;

    private ImageLoader imageLoader;

    /**
     * Back-press result when the firmware is known to be current; UPDATE_BACK is used otherwise.
     */
    public static final int UPDATE_SUCCESS = 2000;

    public static final int UPDATE_BACK = 3000;

    /**
     * Both are built in onCreate: the first leads to the system location settings, the second
     * explains a permanently denied location permission.
     */
    private ConfirmDialog locationDialog, nolocationDialog;

    private ConfirmDialog updateDialog;

    private ConfirmDialog faildDialog;

    private ConfirmDialog doubleCheckDialog;

    /**
     * True from a buzzer switch tap until a numeric status reply arrives; setOfflineStatus only
     * reverts the switch and shows the error while it is true.
     */
    private boolean isBuzzSwitchClick;

    /**
     * The switch whose toggle opened the update dialog, so that either button of that dialog can
     * flip it back.
     */
    private DeviceSetItemSwitchValueLayout selectSwitchLayout;

    /**
     * 1-based buzzer sound index (1 to 3) that BuzzerValueClick passes to DeviceBuzzerActivity.
     */
    private int soundPosition;

    /**
     * These two values are the thresholds given to UtilSens8.checkVersionForStatuLight with the
     * device's firmware version: the first for device type 1, the second for every other type.
     * When the check returns false, toggling either camera switch opens the update dialog and
     * sends nothing.
     */
    private String cameraLightDefVersion = "2.0.6.184";
    private String cameraLightCamDefVersion = "1.1.6.1";
    /**
     * Starts false; setFirewareVersion and a successful update result set it. It blocks
     * UpdateClick and picks the back-press result.
     */
    private boolean isLastVersion = false;

    private LightAlarmRuleSettingModel deviceConfigModel;

    private int statu;

    private LoadingDialog loadingDialog;

    private PrefUtil prefUtil;

    private DeviceGuestAdapter deviceGuestAdapter;

    private DeviceModel deviceModel;

    /**
     * First entry of the firmware response; while null, UpdateClick and the update dialog's
     * go-to-update button do not start an update.
     */
    private FirmwareBeanResponse currentFirmware;

    /**
     * doUpdate keeps the installed version in currentVersion and writes lastVersion into the
     * model; result code 20003 puts currentVersion back.
     */
    private String lastVersion = "", currentVersion = "";

    @OnClick(R.id.device_set_tagsname)
    void tagsClick() {
        // Tags are edited only for the owner; onResume picks up the new labels from the
        // presenter's cached model.
        if (null != deviceModel) {
            if (deviceModel.getIsOwner() == 1) {
                TagsSelectActivity.launch(this, deviceModel.getId(), deviceModel.getLabels(), deviceModel.getSerialNumber());
            } else {
                // The format string takes the device name, and the span config colours that same
                // name inside the message.
                toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()),
                        new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                                deviceModel.getDeviceName(), 0, "#70c8ff")));
            }
        }
    }

    @OnClick(R.id.camera_secret)
    void cameraSecretClick() {
        if (deviceModel.getIsOwner() != 1) {
            toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()),
                    new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                            deviceModel.getDeviceName(), 0, "#70c8ff")));
        } else {
            // Passes the alarm rule JSON held in the model's dss; the two bus handlers for camera
            // blur update that JSON, so the next launch gets the newer values.
            CameraSecretSettingActivity.Launch(this, deviceModel.getSerialNumber(), deviceModel.getDss().getAlarmRuleSetting());
        }
    }

    @OnClick(R.id.updat_layout)
    void UpdateClick() {
        // 先判断用户权限
        if (deviceModel.getIsOwner() != 1) {
            toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()),
                    new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                            deviceModel.getDeviceName(), 0, "#70c8ff")));
            return;
        }

        if (isLastVersion) {
            toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.update_lastversion_toast), deviceModel.getFirmwareVersion()),
                    new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                            deviceModel.getFirmwareVersion(), 0, "#70c8ff")));
            return;
        }

        // 在判断设备是否在线
        if (null != deviceModel.getStatus() && !deviceModel.getStatus().equals("1")) {
            return;
        }

        if (null == currentFirmware) {
            return;
        }

        doUpdate();

    }

    private void doUpdate() {
        // Starts the update flow with request code 20000 and a one-item list holding this screen's
        // own deviceModel.
        Intent mIntent = new Intent(this, UpdateDeviceStepOneActivity.class);
        ArrayList<DeviceModel> mList = new ArrayList<>();
        currentVersion = deviceModel.getFirmwareVersion();
        // The shared model is given the target version before it is sent; onActivityResult either
        // reloads the model (20001) or restores currentVersion (20003).
        deviceModel.setFirmwareVersion(lastVersion);
        mList.add(deviceModel);
        RxBeanListDevice mRxBean = new RxBeanListDevice();
        mRxBean.setModelList(mList);
        mIntent.putExtra("extra_current_is_info", true);
        mIntent.putExtra("extra_current_firwarebean", currentFirmware);
        mIntent.putExtra("extra_model_list", mRxBean);
        mIntent.putExtra("last_version", lastVersion);
        mIntent.putExtra("extra_upgrade_main", false);
        startActivityForResult(mIntent, 20000);
    }

    @OnClick(R.id.device_wifi_edit_view)
    void ModeLayout() {
        // A null online status lets the mode screen open; only an explicit 0 is treated as
        // offline.
        if (null != deviceModel.getOnlineStatus() && deviceModel.getOnlineStatus() == 0) {
            t(getString(R.string.device_off_toast));
            return;
        }

        // isOpenCamera is set from the config result and from each camera switch reply, so the
        // mode screen stays closed while the camera is switched off.
        if (!deviceModel.isOpenCamera()) {
            t(getString(R.string.camera_is_off));
            return;
        }
        NewModeActivity.launch(this, deviceModel);
    }

    @OnClick(R.id.light_layout)
    void LightConfig() {
        // Opens for any user; the owner check is not applied here.
        DeviceLightActivity.launch(this, deviceModel);
    }

    @OnClick(R.id.device_owner_layout)
    void ToEnvironmentSetting() {

        if (deviceModel.getIsOwner() != 1) {
            toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()),
                    new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                            deviceModel.getDeviceName(), 0, "#70c8ff")));
            return;
        }

        EnvironmentActivity.launch(this, deviceModel);
    }

    @OnClick(R.id.device_name_layout)
    void RenameDeviceName() {
        // The dialog opens only when it is not already showing, and it is seeded with deviceName,
        // which UpdateDeviceNameFailed rolls back on failure.
        if (deviceModel.getIsOwner() == 1) {
            if (null != editNameDialog && !editNameDialog.isShowing()) {
                editNameDialog.setContent(TextUtils.isEmpty(deviceName) ? "" : deviceName);
                editNameDialog.showTwoButton(false);
            }
        } else {
            toastMessageWithColor(UtilSens8.spanWithSourceString(getString(R.string.update_guest_toast, deviceModel.getDeviceName()),
                    new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                            deviceModel.getDeviceName(), 0, "#70c8ff")));
        }
    }

    @OnClick(R.id.buzzer_value_layout)
    void BuzzerValueClick() {
        if (deviceModel.getIsOwner() != 1) {
            toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()),
                    new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                            deviceModel.getDeviceName(), 0, "#70c8ff")));
        } else {
            DeviceBuzzerActivity.launch(this, soundPosition, deviceModel);
        }
    }

    @OnClick(R.id.device_reset_wifi)
    void ResetWifiClick() {
        // For the owner, the preference flags are written first and then ResetDeviceActivity
        // starts; non-owners only get the toast.
        if (deviceModel.getIsOwner() != 1) {
            toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()),
                    new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                            deviceModel.getDeviceName(), 0, "#70c8ff")));
        } else {
            PrefUtil.getInstance(this).setAddmodeiswifi(false);
            PrefUtil.getInstance(this).setIsWifiUpdate(true);
            PrefUtil.getInstance(this).setIsresetInfo(false);
            PrefUtil.getInstance(this).setIsresetSet(true);
            // Device type 2 stores product 2; every other type, such as 1 or 3, stores 1.
            PrefUtil.getInstance(this).setAddDeviceProduct(deviceModel.getDeviceType() == 2 ? 2 : 1);
            Intent intent = new Intent(this, ResetDeviceActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Created lazily by ShowUpdateDialog. Its first button is labelled cancel and undoes the
     * switch toggle that opened it, since that change was never sent.
     */
    private void initUpdateDialog() {
        updateDialog = new ConfirmDialog(this);
        updateDialog.setIcon(R.mipmap.dialog_error_icon);
        updateDialog.setTitle(R.string.notice);
        updateDialog.setOKText(R.string.cancel);
        updateDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                if (null != selectSwitchLayout) {
                    // Flipping the switch restores the value it had before the user toggled it;
                    // the update flow never sent the change to the device.
                    selectSwitchLayout.SetSwitchStatu(!selectSwitchLayout.GetSwitchStatu());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        // Registered before any WebSocket request below, so that replies on the bus tags reach the
        // @Subscribe methods; onDestroy unregisters.
        RxBusUtil.register(this);
        setTitle(R.string.settings);

        prefUtil = PrefUtil.getInstance(this);
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("extra_device");
        // Without a device there is nothing to show. finish() is called after RxBus registration,
        // so onDestroy still unregisters.
        if (null == deviceModel) {
            finish();
            return;
        }

        deviceNameLayout.SetValueText(deviceModel.getDeviceName());
        updateLayout.SetValueText(deviceModel.getFirmwareVersion());
        tagsLayout.SetValueText(deviceModel.getLabels());
        deviceName = deviceModel.getDeviceName();

        loadingDialog = new LoadingDialog(this);

        // Every dialog a click handler reads is built here, before the user can tap anything.
        initNameEditDialog();
        initFailedDialog();
        initLocationDialog();
        initNoLocationDialog();

        // The update marker stays empty until setFirewareVersion reports whether an upgrade is
        // needed.
        updateLayout.SetValueLeftImg(null);
        // The result arrives in GetDeviceConfInfo, which sets both camera switches and the model's
        // camera flag.
        presenter.GetDeviceConfInfo(this, deviceModel);

        // Device type 2 shows the light entry instead of the environment entry; every other type
        // shows the environment entry.
        if (deviceModel.getDeviceType() != 2) {
            lightLayout.setVisibility(View.GONE);
            environmentLayout.setVisibility(View.VISIBLE);
        } else {
            lightLayout.setVisibility(View.VISIBLE);
            environmentLayout.setVisibility(View.GONE);
        }

        if (deviceModel.getDeviceType() == 1 || deviceModel.getDeviceType() == 2) {
            deviceSecretKeyText.setVisibility(View.VISIBLE);
            cameraSecretLayout.setVisibility(View.VISIBLE);
        } else {
            deviceSecretKeyText.setVisibility(View.GONE);
            cameraSecretLayout.setVisibility(View.GONE);
        }

        initCameraSwitch();

        presenter.getDeviceSoundType(deviceModel);

        // Cleared so that an offline event during the initial status query does not revert the
        // switch or show the failure dialog.
        isBuzzSwitchClick = false;
        // The reply comes back on the "bus_tag_buzzer" tag and sets the switch in setBuzzerStatus.
        WsManager.start(this).sendMessage(WsHelper.GetBuzzerStatu(deviceModel));
        // Set before the listener below is attached, so this initial off state sends nothing.
        buzzerSwitchLayout.SetSwitchStatu(false);
        buzzerSwitchLayout.SetSwitchListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Marks a user action, sends 1 for on and 0 for off, then starts the presenter
                // timeout; either setBuzzerStatus or AlarmWedSocketTimeOut ends the loading state.
                isBuzzSwitchClick = true;
                WsManager.start(DeviceSettingActivity.this).sendMessage(WsHelper.SetBuzzerAlarm(deviceModel, isChecked ? 1 : 0));
                presenter.CheckAlarmWebSocketTimeOut();
                loadingDialog.ShowLoading(false);
            }
        });
        imageLoader = ImageLoader.getInstance();
        // The adapter is told whether the viewer owns the device.
        deviceGuestAdapter = new DeviceGuestAdapter(this, deviceModel.getIsOwner() == 1);
        // initData uses imageLoader and deviceGuestAdapter, so both must be set before this call.
        initData();
        presenter.getFirewareVersion(deviceModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != deviceModel) {
            // The local variable shadows the field, so the field is replaced only when a cached
            // model is found.
            DeviceModel deviceModel = presenter.getDeviceModelBy(this.deviceModel.getSerialNumber());
            if (null != deviceModel) {
                this.deviceModel = deviceModel;
                tagsLayout.SetValueText(this.deviceModel.getLabels());
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10000 comes back from guest settings. Result 10003 removes the returned guest,
        // and any other result copies its new type. Both paths rely on guestList having been
        // filled by SetDevicePremission.
        if (requestCode == 10000) {
            if (null == data) {
                return;
            }
            if (resultCode != 10003) {
                DevicePermissionModel.UserDevicePermissionBean guestModel = (DevicePermissionModel.UserDevicePermissionBean) data.getSerializableExtra("guest_model");
                if (null != guestModel) {
                    // Guests are matched by userId, and only the first match is changed.
                    for (int i = 0; i < guestList.size(); i++) {
                        if (guestModel.getUserId() == guestList.get(i).getUserId()) {
                            guestList.get(i).setType(guestModel.getType());
                            break;
                        }
                    }
                    deviceGuestAdapter.setGuestArray(guestList);
                    deviceGuestAdapter.notifyDataSetChanged();
                }
            } else {
                DevicePermissionModel.UserDevicePermissionBean guestModel = (DevicePermissionModel.UserDevicePermissionBean) data.getSerializableExtra("guest_model");
                if (null != guestModel) {
                    for (int i = 0; i < guestList.size(); i++) {
                        if (guestModel.getUserId() == guestList.get(i).getUserId()) {
                            guestList.remove(i);
                            break;
                        }
                    }
                    deviceGuestAdapter.setGuestArray(guestList);
                    deviceGuestAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 20000) {
            switch (resultCode) {
                case 20001:
                    DebugLog.d("update step ---> setting success");
                    // On success, the model is replaced by the presenter's entry with the same id,
                    // so the new firmware version shown next comes from that entry.
                    for (int i = 0; i < presenter.getDeviceModel().size(); i++) {
                        if (deviceModel.getId() == presenter.getDeviceModel().get(i).getId()) {
                            deviceModel = presenter.getDeviceModel().get(i);
                            break;
                        }
                    }
                    lastVersion = deviceModel.getFirmwareVersion();
                    isLastVersion = true;
                    updateLayout.SetValueText(lastVersion);
                    if (!isLastVersion) {
                        updateLayout.SetValueLeftImg(BitmapFactory.decodeResource(getResources(), R.mipmap.disconnected));
                    } else {
                        updateLayout.SetValueLeftImg(null);
                    }
                    break;
                case 20002:
                    DebugLog.d("update step ---> setting failed");
                    break;
                case 20003:
                    // The update was abandoned, so the version that doUpdate overwrote with
                    // lastVersion is restored.
                    deviceModel.setFirmwareVersion(currentVersion);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public DeviceSettingPresenter createPresenter() {
        return new DeviceSettingPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the generated dispatcher call showAccessFineLocation, or the denied or never-ask
        // handlers, once the user answers.
        DeviceSettingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void initData() {
        // The owner row starts with a generic label and the default icon; SetDevicePremission
        // replaces both when the permission data arrives.
        ownerLayout.SetValueText(getString(R.string.storage_device_owner));
        ownerLayout.RefreshLayoutKeyImg(BitmapFactory.decodeResource(getResources(), R.mipmap.user_def_icon));
        deviceGuestAdapter.setImageLoader(imageLoader);
        guestListView.setAdapter(deviceGuestAdapter);
        guestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes guestList, which is the same list the adapter was given.
                if (deviceModel.getIsOwner() == 1) {
                    GuestSettingActivity.launch(DeviceSettingActivity.this, deviceModel, guestList.get(position), guesetGroupID, true);
                }
            }
        });
        presenter.getDeviceUpe(deviceModel);
    }

    private void initCameraSwitch() {
        // Both camera switches start on and are visible only for device types 1 and 2;
        // GetDeviceConfInfo sets their real values later.
        cameraStatuLightSwitch.SetSwitchStatu(true);
        cameraStatuLightSwitch.setVisibility(deviceModel.getDeviceType() == 1 || deviceModel.getDeviceType() == 2 ? View.VISIBLE : View.GONE);

        cameraStatuLightSwitch.SetSwitchListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Recorded first so that the update dialog can flip this switch back if the
                // firmware check fails.
                selectSwitchLayout = cameraStatuLightSwitch;
                if (UtilSens8.checkVersionForStatuLight(deviceModel.getDeviceType() == 1 ? cameraLightDefVersion : cameraLightCamDefVersion,
                        deviceModel.getFirmwareVersion())) {
                    // Loading is shown and the timeout started before the message is sent. A reply
                    // on "bus_tag_statu_light" ends the check; StatuLightWedSocketTimeOut flips
                    // the switch back instead.
                    loadingDialog.ShowLoading(true);
                    presenter.CheckCameraLightStatuWSTimeOut();
                    WsManager.start(DeviceSettingActivity.this).sendMessage(WsHelper.SendStatuLight(deviceModel.getSerialNumber(), isChecked ? 1 : 0));
                } else {
                    ShowUpdateDialog(getString(R.string.close_statulight));
                }
            }
        });

        deviceCameraSwitchLayout.SetSwitchStatu(true);
        deviceCameraSwitchLayout.setVisibility(deviceModel.getDeviceType() == 1 || deviceModel.getDeviceType() == 2 ? View.VISIBLE : View.GONE);
        deviceCameraSwitchLayout.SetSwitchListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                selectSwitchLayout = deviceCameraSwitchLayout;
                if (UtilSens8.checkVersionForStatuLight(deviceModel.getDeviceType() == 1 ? cameraLightDefVersion : cameraLightCamDefVersion,
                        deviceModel.getFirmwareVersion())) {
                    // Turning the camera on sends at once; turning it off first asks for
                    // confirmation in doubleCheckDialog.
                    if (isChecked) {
                        if (null != loadingDialog && !loadingDialog.isShowing()) {
                            loadingDialog.ShowLoading(true);
                        }
                        presenter.CheckCameraCloseStatuWSTimeOut();
                        // The status-light switch is given the camera switch's value, so turning
                        // the camera on also shows the light as on.
                        cameraStatuLightSwitch.SetSwitchStatu(deviceCameraSwitchLayout.GetSwitchStatu());
                        WsManager.start(DeviceSettingActivity.this).sendMessage(WsHelper.SendDeviceCamera(deviceModel.getSerialNumber(), deviceCameraSwitchLayout.GetSwitchStatu()));
                    } else {
                        // Built on first use because its text depends on the device type.
                        if (null == doubleCheckDialog) {
                            initDoubleCheckDialog();
                        }
                        doubleCheckDialog.showTwoButton(false);
                    }
                } else {
                    ShowUpdateDialog(getString(R.string.close_camera));
                }
            }
        });
    }

    private void ShowUpdateDialog(String content) {
        // Created on first need; the content names the feature that requires the update.
        if (null == updateDialog) {
            initUpdateDialog();
        }
        updateDialog.setContent(getString(R.string.update_for_close, content));

        // 非机主用户，仅显示取消按钮
        if (deviceModel.getIsOwner() == 0) {
            updateDialog.showOneButton(false);
        } else {
            updateDialog.setOK2Text(R.string.goto_update);
            updateDialog.setOK2Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    // The switch is flipped back before the update starts, because the requested
                    // change was never sent.
                    selectSwitchLayout.SetSwitchStatu(!selectSwitchLayout.GetSwitchStatu());
                    if (null != currentFirmware) {
                        doUpdate();
                    }
                }
            });
            updateDialog.showTwoButton(false);
        }
    }

    private void initNameEditDialog() {
        editNameDialog = new ConfirmEditDialog(this);
        editNameDialog.setTitle(R.string.rename_the_device);
        editNameDialog.setContent(TextUtils.isEmpty(deviceName) ? "" : deviceName);
        editNameDialog.setOKText(R.string.cancel);
        editNameDialog.setOK2Text(R.string.confirm);
        editNameDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed name is kept even when it is empty. Only a non-empty name goes into
                // the model, whose JSON is the request body, and is sent to the server.
                deviceName = editNameDialog.GetEditText();
                if (!TextUtils.isEmpty(deviceName)) {
                    // The previous name is saved before the model changes, so
                    // UpdateDeviceNameFailed can restore it.
                    nameBeforeRename = deviceModel.getDeviceName();
                    deviceModel.setDeviceName(deviceName);
                    presenter.UpdateDeviceName(deviceModel, deviceName);
                }
                editNameDialog.dismiss();
            }
        });
    }

    private void initFailedDialog() {
        // Shared failure dialog. setOfflineStatus replaces its text with the server error, and
        // AlarmWedSocketTimeOut sets the default text again before showing it.
        faildDialog = new ConfirmDialog(this);
        faildDialog.setIcon(R.mipmap.dialog_error_icon);
        faildDialog.setTitle(R.string.dialog_fail);
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.setOKText(R.string.dialog_try);
    }

    private void initDoubleCheckDialog() {
        doubleCheckDialog = new ConfirmDialog(this);
        doubleCheckDialog.setIcon(R.mipmap.dialog_error_icon);
        doubleCheckDialog.setTitle(R.string.notice);
        // The text is chosen once, from the device type at the time the dialog is first built.
        doubleCheckDialog.setContent(getString(deviceModel.getDeviceType() == 1 ? R.string.close_camera_notify_sens8 : R.string.close_camera_notify_lightcam));
        doubleCheckDialog.setOKText(R.string.cancel);
        doubleCheckDialog.setOK2Text(R.string.continue_str);
        doubleCheckDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doubleCheckDialog.dismiss();
                // Cancel flips the camera switch back on, because turning it off was never sent.
                deviceCameraSwitchLayout.SetSwitchStatu(!deviceCameraSwitchLayout.GetSwitchStatu());
            }
        });
        doubleCheckDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doubleCheckDialog.dismiss();
                if (null != loadingDialog && !loadingDialog.isShowing()) {
                    loadingDialog.ShowLoading(true);
                }
                presenter.CheckCameraCloseStatuWSTimeOut();
                // Confirming sends the same camera message as the turn-on path, and mirrors the
                // off state onto the status-light switch.
                cameraStatuLightSwitch.SetSwitchStatu(deviceCameraSwitchLayout.GetSwitchStatu());
                WsManager.start(DeviceSettingActivity.this).sendMessage(WsHelper.SendDeviceCamera(deviceModel.getSerialNumber(), deviceCameraSwitchLayout.GetSwitchStatu()));
            }
        });
    }

    @OnClick(R.id.device_remove_view)
    void onRemoveDevice() {
        // A new dialog is built on each tap. Confirm asks the presenter to delete the device and
        // shows loading; onDeleteDeviceSuccess finishes the screen.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon)
                .setTitle(R.string.notice)
                .setContent(String.format(getString(R.string.device_del_content).toString(), deviceModel.getDeviceName()));
        confirmDialog.setOKText(R.string.cancel);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.setOK2Text(R.string.confirm).setOK2Listener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        presenter.deleteDevice(deviceModel);
                        ShowLoading();
                    }
                }
        );
        confirmDialog.showTwoButton(false);
    }

    @Override
    public void onDeleteDeviceSuccess() {
        DismissLoading();
        // Removes this device's cached home image, if a path exists and the file is present,
        // before the device-list sync is posted.
        String img = FileUtil.getCurHomeImg(this, deviceModel.getDeviceUUID());
        if (!TextUtils.isEmpty(img) && new File(img).exists()) {
            FileUtil.deleteAfile(img);
        }
        RxBusUtil.post("bus_tag_sync_device", "");
        // RESULT_OK answers the DEVICE_DEL request from launchForResult, so the caller can react
        // to the removal.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void setFirewareVersion(List<FirmwareBeanResponse> response) {
        // Only the first entry is used; a null or empty list leaves the update state unchanged.
        if (null == response || response.isEmpty()) {
            return;
        }

        if (null == response.get(0)) {     // 没有返回数据
            return;
        }

        FirmwareBeanResponse moduleResponse = response.get(0);
        // Kept even when no upgrade is needed, so UpdateClick and the update dialog can still
        // build the update intent.
        currentFirmware = response.get(0);
        if (null == moduleResponse) {
            return;
        }

        // 1 marks an upgrade and records the target version; any other value, such as 0, treats
        // the firmware as current and clears the marker.
        int flag = moduleResponse.getNeedUpgrade(); // 0：不需要更新  1:需要更新
        if (flag == 1) {
            updateLayout.SetValueLeftImg(BitmapFactory.decodeResource(getResources(), R.mipmap.disconnected));
            isLastVersion = false;
            lastVersion = moduleResponse.getFirmwareBean().getVersion();
        } else {
            isLastVersion = true;
            updateLayout.SetValueLeftImg(null);
        }
    }

    @Override
    public void UpdateDeviceNameSuccess() {
        // The presenter's cached copy gets the new name too, so onResume's lookup by serial number
        // does not bring back the old one.
        for (int i = 0; i < presenter.getDeviceModel().size(); i++) {
            if (presenter.getDeviceModel().get(i).getId() == deviceModel.getId()) {
                presenter.getDeviceModel().get(i).setDeviceName(deviceName);
                break;
            }
        }
        deviceNameLayout.SetValueText(deviceName);
        // Two bus posts follow: a device-list sync and the new name for other listeners.
        RxBusUtil.post("bus_tag_sync_device", "");
        RxBusUtil.post("bus_tag_devicename_update", deviceName);
    }

    @Override
    public void UpdateDeviceNameFailed() {
        // Puts back the name saved in the confirm handler, and deviceName follows, so the next
        // dialog shows the old name.
        deviceModel.setDeviceName(nameBeforeRename);
        deviceName = deviceModel.getDeviceName();
    }

    @Override
    public void ShowLoading() {
        // Shown only when not already visible, so repeated calls do not stack loading dialogs.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.ShowLoading(false);
        }
    }

    @Override
    public void onSettingSirenSound(ShadowModel model) {
        if (null == model || null == model.getAttribute()) {
            return;
        }
        // Labels are indexed by position minus one; for example, soundSetting "2" shows sound2.
        String[] soundsTemp = new String[]{getString(R.string.sound1),
                getString(R.string.sound2),
                getString(R.string.sound3)};
        try {
            // A missing "soundSetting" key passes null to Integer.valueOf, which throws
            // NumberFormatException and is logged below.
            int position = Integer.valueOf(model.getAttribute().get("soundSetting"));
            // soundSetting is 1-based: "1" maps to sound1 and "3" to sound3. A value outside 1..3
            // or a non-numeric one leaves the position and label as they were.
            if (position >= 1 && position <= soundsTemp.length) {
                soundPosition = position;
                String sound = soundsTemp[soundPosition - 1];
                buzzerValueLayout.SetValueText(sound);
            }
        } catch (NumberFormatException ex) {
            DebugLog.e("buzzer value error ---> " + ex.getMessage());
        }
    }

    @Subscribe(tags = {@Tag("bus_tag_buzzer")},
            thread = EventThread.MAIN_THREAD)
    public void setBuzzerStatus(String status) {
        // Loading is dismissed first, whatever the payload. A non-numeric status skips
        // EndAlarmTimeOutcheck and leaves isBuzzSwitchClick set, so the timeout can still fire.
        loadingDialog.dismiss();
        try {
            // "1" turns the switch on; any other number, such as "0", turns it off.
            buzzerSwitchLayout.SetSwitchStatu(Integer.parseInt(status) == 1);
            presenter.EndAlarmTimeOutcheck();
            isBuzzSwitchClick = false;
        } catch (NumberFormatException ex) {
            DebugLog.e("buzzer value error ---> " + ex.getMessage());
        }
    }

    @Subscribe(tags = {@Tag("bus_tag_buzzer_sound")},
            thread = EventThread.MAIN_THREAD)
    public void setBuzzerSound(String sound) {
        try {
            String[] soundsTemp = new String[]{getString(R.string.sound1),
                    getString(R.string.sound2),
                    getString(R.string.sound3)};
            // The value is used as a 1-based index into the three labels, so "3" shows sound3;
            // only a non-numeric value is caught and logged.
            soundPosition = Integer.valueOf(sound);
            String soundTemp = soundsTemp[soundPosition - 1];
            buzzerValueLayout.SetValueText(soundTemp);
        } catch (NumberFormatException ex) {
            DebugLog.e("buzzer value error ---> " + ex.getMessage());
        }
    }

    @Subscribe(tags = {@Tag("bus_tag_device_offline")},
            thread = EventThread.MAIN_THREAD)
    public void setOfflineStatus(WebSocketDeviceOffline data) {
        // Events for other devices are ignored. For this device, the alarm timeout and loading
        // end, and the switch is reverted only for a pending user tap.
        if (data.getSn().equals(deviceModel.getSerialNumber())) {
            presenter.EndAlarmTimeOutcheck();
            loadingDialog.dismiss();
            if (!faildDialog.isShowing() && isBuzzSwitchClick) {
                buzzerSwitchLayout.SetSwitchStatu(!buzzerSwitchLayout.GetSwitchStatu());
                // The server's error message replaces the default failure text.
                faildDialog.setContent(data.getErrorMsg());
                faildDialog.showOneButton(false);
            }
        }
    }

    @Override
    public void DismissLoading() {
        if (null != loadingDialog)
            loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus events from reaching this activity after it is destroyed.
        RxBusUtil.unRegister(this);
    }

    @Override
    public void onBackPressed() {
        // UPDATE_BACK is also returned when the firmware result never arrived, since isLastVersion
        // starts false.
        if (isLastVersion)
            setResult(UPDATE_SUCCESS);
        else
            setResult(UPDATE_BACK);
        super.onBackPressed();
    }

    @Override
    public void AlarmWedSocketTimeOut() {
        // Fired by the presenter check started in the buzzer listener: the switch goes back to its
        // previous state and the default failure text is shown.
        loadingDialog.dismiss();
        buzzerSwitchLayout.SetSwitchStatu(!buzzerSwitchLayout.GetSwitchStatu());
        presenter.EndAlarmTimeOutcheck();
        if (!faildDialog.isShowing()) {
            faildDialog.setContent(R.string.setting_failed);
            faildDialog.showOneButton(false);
        }
    }

    @Override
    public void WifiWedSocketTimeOut() {

    }

    @Override
    public void SetDevicePremission(DevicePermissionModel model) {
        // The owner's nickname replaces the generic label, and a non-empty avatar URL is loaded
        // asynchronously through userIconListener.
        ownerLayout.RefreshLayoutKey(model.getOwner().getNickName());
        if (!TextUtils.isEmpty(model.getOwner().getUserAvatar())) {
            imageLoader.loadImage(model.getOwner().getUserAvatar(), userIconListener);
        }
        // Members are keyed by the device id as a string; for example, id 42 reads key "42". A
        // missing key leaves guestList null and the adapter unchanged.
        guestList = model.getMemberOfGroupDevices().get(String.valueOf(deviceModel.getId()));
        guesetGroupID = model.getGroup().getId();
        if (null != guestList) {
            deviceGuestAdapter.setGuestArray(guestList);
            deviceGuestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loading start and failure both show the default icon; completion shows the loaded bitmap, or
     * keeps the default if the bitmap is null; cancellation changes nothing.
     */
    private ImageLoadingListener userIconListener = new ImageLoadingListener() {

        // Shared by the callbacks, so a null bitmap on completion keeps the icon set when loading
        // started.
        private Bitmap iconBitmap;

        @Override
        public void onLoadingStarted(String s, View view) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.user_def_icon);
            RefreshOwnerIcon();
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.user_def_icon);
            RefreshOwnerIcon();
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            if (null != bitmap)
                iconBitmap = bitmap;
            RefreshOwnerIcon();
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }

        private void RefreshOwnerIcon() {
            ownerLayout.RefreshLayoutRoundKeyImg(iconBitmap);
        }
    };

    private void initLocationDialog() {
        // Shown by showAccessFineLocation when location is not enabled; the second button opens
        // the system location settings.
        locationDialog = new ConfirmDialog(this)
                .setTitle(R.string.please_note)
                .setContent(R.string.location_view_text)
                .setIcon(R.mipmap.dialog_error_icon)
                .setOKText(R.string.cancel)
                .setOK2Text(R.string.location_settings)
                .setOK2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        locationDialog.dismiss();
                        openGpsSettings();
                    }
                });
    }

    private void openGpsSettings() {
        Intent gpsOptionsIntent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK starts the system settings screen in its own task.
        gpsOptionsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(gpsOptionsIntent);
    }

    @OnClick(R.id.device_set_location_view)
    void ToSetDeviceLocation() {
        if (deviceModel.getIsOwner() != 1) {
            toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()),
                    new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                            deviceModel.getDeviceName(), 0, "#70c8ff")));
            return;
        }
        // The generated dispatcher asks for ACCESS_FINE_LOCATION when needed and calls
        // showAccessFineLocation once it is granted.
        DeviceSettingActivityPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
    }

    /*** 显示应用定位权限弹窗 */
    @NeedsPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
    void showAccessFineLocation() {
        DebugLog.d("showAccessFineLocation");

        // With location off, it stops here only when the dialog is not already showing; otherwise
        // it goes on to open the location screen.
        if (!UtilSens8.isLocationAndEnabled(this)) {
            if (null != locationDialog && !locationDialog.isShowing()) {
                locationDialog.showTwoButton(false);
                return;
            }
        }


        // The "zh" locale opens the CN location screen; any other language opens the default one.
        if (PrefUtil.getInstance(this).getLocaleLanguage().equals("zh")) {
            DeviceLocationCNActivity.Launch(this, deviceModel);
        } else {
            DeviceLocationActivity.Launch(this, deviceModel);
        }
    }

    @OnShowRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)
    /*** 在应用询问权限前显示 */
    void showRationaleForAccessFineLocation(PermissionRequest request) {
        DebugLog.d("showRationaleForAccessFineLocation");
        // No rationale UI is shown; the request continues at once.
        request.proceed();
    }

    @OnPermissionDenied(android.Manifest.permission.ACCESS_FINE_LOCATION)
    /*** 定位权限拒绝后显示 */
    void showDeniedForAccessFineLocation() {
        // Denial is only logged, so the tap has no visible effect.
        DebugLog.d("showDeniedForAccessFineLocation");
    }

    @OnNeverAskAgain(android.Manifest.permission.ACCESS_FINE_LOCATION)
    /*** 权限拒绝并勾选不再询问后显示二次弹窗 */
    void showNeverAskForAccessFineLocation() {
        DebugLog.d("showNeverAskForAccessFineLocation");
        // Shown only after the user has chosen not to be asked again, because the app can no
        // longer request the permission.
        if (null != nolocationDialog && !nolocationDialog.isShowing()) {
            nolocationDialog.showOneButton(false);
        }
    }

    private void initNoLocationDialog() {
        // Built once and reused; the texts are set every time this method runs.
        if (null == nolocationDialog) {
            nolocationDialog = new ConfirmDialog(this);
        }

        nolocationDialog.setTitle(R.string.location_permissions_dialog_title);
        nolocationDialog.setIcon(R.mipmap.dialog_error_icon);
        nolocationDialog.setContent(R.string.location_permission_dialog_content);
        nolocationDialog.setOKText(R.string.ok);
        nolocationDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nolocationDialog.dismiss();
            }
        });
    }

    @Subscribe(tags = {@Tag("bus_tag_camera_vague")},
            thread = EventThread.MAIN_THREAD)
    public void RefreshCameraSecret(String cameraVague) {
        DebugLog.d("camera secret statu ---> " + cameraVague);
        // Parses the alarm rule JSON stored in the model, changes one field, and writes the JSON
        // back, so a later CameraSecretSettingActivity launch gets the new value.
        LightAlarmRuleSettingModel model = new Gson().fromJson(deviceModel.getDss().getAlarmRuleSetting(),
                new TypeToken<LightAlarmRuleSettingModel>() {
                }.getType());
        model.setCameraVague(cameraVague);
        deviceModel.getDss().setAlarmRuleSetting(new Gson().toJson(model));
    }

    @Subscribe(tags = {@Tag("bus_tag_camera_vague_level")},
            thread = EventThread.MAIN_THREAD)
    public void RefreshCameraVagueLevel(String vaguelevel) {
        DebugLog.d("camera secret level statu ---> " + vaguelevel);
        LightAlarmRuleSettingModel model = new Gson().fromJson(deviceModel.getDss().getAlarmRuleSetting(),
                new TypeToken<LightAlarmRuleSettingModel>() {
                }.getType());
        // Same read-modify-write as RefreshCameraSecret, for the blur level field.
        model.setCameraVagueLevel(vaguelevel);
        deviceModel.getDss().setAlarmRuleSetting(new Gson().toJson(model));
    }

    @Subscribe(tags = {@Tag("bus_tag_statu_light")},
            thread = EventThread.MAIN_THREAD)
    public void SendStatuLightSuccess(String statu) {
        // The payload is not read; any reply confirms the switch state already shown.
        loadingDialog.dismiss();
        presenter.EndCameraLightStatuWsTimeOutcheck();
    }

    @Override
    public void StatuLightWedSocketTimeOut() {
        loadingDialog.dismiss();
        // No reply in time, so the status-light switch goes back to its previous state.
        cameraStatuLightSwitch.SetSwitchStatu(!cameraStatuLightSwitch.GetSwitchStatu());
    }

    @Subscribe(tags = {@Tag("bug_tag_device_camera")},
            thread = EventThread.MAIN_THREAD)
    public void SendDeviceCameraSuccess(String statu) {
        loadingDialog.dismiss();
        presenter.EndCameraCloseStatuWsTimeOutcheck();
        deviceModel.setOpenCamera(deviceCameraSwitchLayout.GetSwitchStatu());
        // "0" means the camera is on, the same mapping GetDeviceConfInfo uses when posting to this
        // tag.
        if (statu.equals("0")) {
            RxBusUtil.post("bus_tag_send_to_camera_open", deviceModel.getSerialNumber());
        } else {
            RxBusUtil.post("bus_tag_send_to_camera_close", deviceModel.getSerialNumber());
        }
    }

    @Override
    public void CameraCloseWebSocketTimeOut() {
        // Both switches are flipped back, because the camera toggle also copied its value onto the
        // status-light switch.
        loadingDialog.dismiss();
        cameraStatuLightSwitch.SetSwitchStatu(!cameraStatuLightSwitch.GetSwitchStatu());
        deviceCameraSwitchLayout.SetSwitchStatu(!deviceCameraSwitchLayout.GetSwitchStatu());
    }

    @Override
    public void GetDeviceConfInfo(LightInfoModel model) {
        // The alarm rule JSON sets both switches: statuLight "1" turns the light switch on, and
        // cameraStatu "0" turns the camera switch on.
        deviceConfigModel = new Gson().fromJson(model.getAlarmRuleSetting(), new TypeToken<LightAlarmRuleSettingModel>() {
        }.getType());
        cameraStatuLightSwitch.SetSwitchStatu(deviceConfigModel.getStatuLight().equals("1"));
        deviceCameraSwitchLayout.SetSwitchStatu(deviceConfigModel.getCameraStatu().equals("0"));
        deviceModel.setOpenCamera(deviceCameraSwitchLayout.GetSwitchStatu());
        // Posts the camera state as "0" for on and "1" for off, which runs SendDeviceCameraSuccess
        // and spreads the open or close event to other listeners.
        RxBusUtil.post("bug_tag_device_camera", deviceCameraSwitchLayout.GetSwitchStatu() ? "0" : "1");
    }

    @Override
    public void getDeviceInfoError(String error) {
        // The presenter's error text is shown as-is in a toast.
        t(error);
    }
}
