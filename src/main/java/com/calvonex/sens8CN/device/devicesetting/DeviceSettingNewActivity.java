/*
 * Shows and edits the settings of one device. It receives a DeviceModel in the "extra_device"
 * intent extra, fills its rows from it, and hands each tap to a sub-screen or to
 * DeviceSettingPresenter. Answers come back three ways: presenter callbacks from
 * DeviceSettingView, RxBus events on string tags such as "bus_tag_buzzer" or "bus_tag_wifi", and
 * activity results. The deviceModel field is state that onResume, onActivityResult and the rename
 * flow replace or edit in place, so later actions use the newest copy. The result code set on exit
 * reports either a deletion or whether the firmware is current.
 */
package com.calvonex.sens8CN.device.devicesetting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.ResetDeviceActivity;
import com.calvonex.sens8CN.device.deviceinfo.DeviceDetailInfoActivity;
import com.calvonex.sens8CN.device.devicesetting.buzzer.DeviceBuzzerActivity;
import com.calvonex.sens8CN.device.devicesetting.location.DeviceLocationActivity;
import com.calvonex.sens8CN.device.devicesetting.location.DeviceLocationCNActivity;
import com.calvonex.sens8CN.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8CN.device.light.LightInfoModel;
import com.calvonex.sens8CN.device.resetwifi.DeviceWifiStatuModel;
import com.calvonex.sens8CN.entity.DevicePermissionModel;
import com.calvonex.sens8CN.flutter.tagsSelect.TagsSelectActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;
import com.calvonex.sens8CN.http.model.ShadowModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.model.WebSocketDeviceOffline;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.ConfirmEditDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.FileUtil;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;

import java.io.File;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher builds DeviceSettingNewActivityPermissionsDispatcher from the annotated
 * location methods below, and this activity calls that class to check and request the permission.
 */
@RuntimePermissions
public class DeviceSettingNewActivity extends BaseMvpActivity<DeviceSettingView, DeviceSettingPresenter>
        implements DeviceSettingView {

    /**
     * Result codes set by onBackPressed. UPDATE_SUCCESS is used when isLastVersion is true and
     * UPDATE_BACK otherwise.
     */
    public static final int UPDATE_SUCCESS = 2000;
    public static final int UPDATE_BACK = 3000;
    /**
     * Request code for launchForResult. A successful delete answers it with RESULT_OK, not with
     * one of the two codes above.
     */
    public static final int DEVICE_DEL = 1000;

    DeviceSetItemTextValueLayout deviceNameLayout;
    DeviceSetItemTextValueLayout deviceInfoLayout;
    DeviceSetItemTextValueLayout buzzerValueLayout;
    DeviceSetItemTextValueLayout resetWifiLayout;
    DeviceSetItemTextValueLayout tagsLayout;

    /**
     * True once the firmware is known to be current, either from setFirewareVersion or from result
     * 20001 in onActivityResult. onBackPressed reads it to choose the result code.
     */
    private boolean isLastVersion = false;
    /**
     * Firmware version saved while setFirewareVersion reports no upgrade needed. Result 20003
     * writes it back into deviceModel.
     */
    private String currentVersion = "";

    /**
     * Working copy of the name, shown in the rename dialog. After a rename attempt it holds the
     * confirmed text, or the model's name when the input was empty.
     */
    private String deviceName;
    // The model's name before the pending rename; UpdateDeviceNameFailed puts it back.
    private String nameBeforeRename;
    private DeviceModel deviceModel;
    private ConfirmEditDialog editNameDialog;
    private ConfirmDialog locationDialog;
    private ConfirmDialog nolocationDialog;
    private ConfirmDialog faildDialog;
    private DeviceGuestAdapter deviceGuestAdapter;
    private InputMethodManager mInputMethodManager;
    /**
     * One-based index into the three sound strings, so 1 selects sound1. It is passed on to
     * DeviceBuzzerActivity.
     */
    private int soundPosition;
    private LoadingDialog loadingDialog;
    /**
     * Only a true value lets setOfflineStatus open the failure dialog. onCreate sets it to false.
     */
    private boolean isBuzzSwitchClick;
    private LightAlarmRuleSettingModel deviceConfigModel;

    /**
     * Non-owners get a toast with the device name colored and stop here. For the owner, the
     * generated dispatcher runs showAccessFineLocation at once if the permission is held, and
     * otherwise asks for it first.
     */
    void ToSetDeviceLocation() {
        //定位开关
        if (deviceModel.getIsOwner() != 1) {
            toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
            return;
        }
        DeviceSettingNewActivityPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
    }

    void BuzzerValueClick() {
        //buzzer种类
        if (deviceModel.getIsOwner() != 1) {
            toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
            return;
        }
        // Passes the current soundPosition so the buzzer screen opens with the sound already shown
        // on this row.
        DeviceBuzzerActivity.launch(this, soundPosition, deviceModel);
    }

    void ResetWifiClick() {
        //重置wifi
        if (deviceModel.getIsOwner() != 1) {
            toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
            return;
        }
        // These preference flags are written before ResetDeviceActivity starts, so that screen can
        // read them in the reset-settings mode. Device type 2 stores product 2, and any other type
        // stores 1; for example, type 3 gives 1.
        PrefUtil.getInstance(this).setAddmodeiswifi(false);
        PrefUtil.getInstance(this).setIsWifiUpdate(true);
        PrefUtil.getInstance(this).setIsresetInfo(false);
        PrefUtil.getInstance(this).setIsresetSet(true);
        PrefUtil.getInstance(this).setAddDeviceProduct(deviceModel.getDeviceType() == 2 ? 2 : 1);
        Intent intent = new Intent(this, ResetDeviceActivity.class);
        startActivity(intent);
    }

    /**
     * Only the owner can open the rename dialog, and only while it is not already showing. The
     * field deviceName, or "" when it is empty, fills the dialog first. Guests get the
     * update_guest_toast message instead.
     */
    void RenameDeviceName() {
        //devicename
        if (deviceModel.getIsOwner() == 1) {
            if (editNameDialog != null && !editNameDialog.isShowing()) {
                editNameDialog.setContent(TextUtils.isEmpty(deviceName) ? "" : deviceName);
                editNameDialog.showTwoButton(false);
            }
        } else {
            toastMessageWithColor(UtilSens8.spanWithSourceString(getString(R.string.update_guest_toast, deviceModel.getDeviceName()), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
        }
    }

    void ToDeviceDetailInfo() {
        DeviceDetailInfoActivity.launch(this, deviceModel);
    }

    void toDeviceSecretAct() {
        //隐私保护
        DeviceSettingSecretActivity.launch(this, deviceModel.getSerialNumber());
    }

    /**
     * Does nothing when no model is loaded. The owner opens tag selection with the device id, its
     * current labels and its serial number.
     */
    void tagsClick() {
        if (deviceModel != null) {
            if (deviceModel.getIsOwner() == 1) {
                TagsSelectActivity.launch(this, deviceModel.getId(), deviceModel.getLabels(), deviceModel.getSerialNumber());
            } else {
                toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()), new SpannableConfModel(
                        SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
            }
        }
    }

    void toDeviceFunctionAct() {
        DeviceSettingFunctionActivity.launch(this, deviceModel.getSerialNumber());
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationaleForAccessFineLocation(PermissionRequest request) {
        DebugLog.d("showRationaleForAccessFineLocation");
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void showDeniedForAccessFineLocation() {
        DebugLog.d("showDeniedForAccessFineLocation");
    }

    /**
     * After the user chooses "don't ask again" the system prompt no longer appears, so this dialog
     * is the only feedback left.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void showNeverAskForAccessFineLocation() {
        DebugLog.d("showNeverAskForAccessFineLocation");
        if (nolocationDialog != null && !nolocationDialog.isShowing()) {
            nolocationDialog.showOneButton(false);
        }
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void showAccessFineLocation() {
        DebugLog.d("showAccessFineLocation");
        if (!UtilSens8.isLocationAndEnabled(this)) {
            if (locationDialog != null && !locationDialog.isShowing()) {
                locationDialog.showTwoButton(false);
                return;
            }
        }
        // The saved language "zh" picks DeviceLocationCNActivity. Any other value picks
        // DeviceLocationActivity.
        String change = PrefUtil.getInstance(this).getLocaleLanguage();
        if (change.equals("zh")) {
            DeviceLocationCNActivity.Launch(this, deviceModel);
        } else {
            DeviceLocationActivity.Launch(this, deviceModel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting_new);
        // Registered before any early finish, so onDestroy always has a matching unRegister.
        RxBusUtil.register(this);
        setTitle(R.string.settings);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("extra_device");
        // Without a model nothing on this screen can work, so the activity closes before the rows,
        // dialogs or presenter calls that need it.
        if (deviceModel == null) {
            finish();
            return;
        }
        deviceNameLayout.SetValueText(deviceModel.getDeviceName());
        tagsLayout.SetValueText(deviceModel.getLabels());
        deviceName = deviceModel.getDeviceName();
        loadingDialog = new LoadingDialog(this);
        // The name dialog must be built after deviceName is set so it starts with the current
        // name. The other dialogs must exist before callbacks or bus events that show them.
        initNameEditDialog();
        initFailedDialog();
        initLocationDialog();
        initNoLocationDialog();
        presenter.GetDeviceConfInfo(this, deviceModel);
        isBuzzSwitchClick = false;
        //发送一次查询buzzer的状态
        WsManager.start(this).sendMessage(WsHelper.GetBuzzerStatu(deviceModel));
        // The adapter gets owner mode when getIsOwner() is 1.
        deviceGuestAdapter = new DeviceGuestAdapter(this, deviceModel.getIsOwner() == 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (deviceModel != null) {
            // Swaps in the presenter's copy of the device found by serial number, so changes made
            // on sub-screens show up when the user returns. If no copy is found, the old model
            // stays and no WiFi or firmware check runs.
            DeviceModel model = presenter.getDeviceModelBy(deviceModel.getSerialNumber());
            if (model != null) {
                deviceModel = model;
                tagsLayout.SetValueText(deviceModel.getLabels());
                //查询wifi状态
                checkWifi();
                checkDeviceVersion();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 20000 is handled. 20001 reloads the model by id and marks the firmware
        // as current, 20002 only logs, and 20003 puts the saved currentVersion back into the
        // model.
        if (requestCode == 20000) {
            switch (resultCode) {
                case 20001:
                    DebugLog.d("update step ---> setting success");
                    // The match is by id, and the loop stops at the first hit. If none is found,
                    // the old model is kept, but isLastVersion still becomes true.
                    for (int i = 0; i < presenter.getDeviceModel().size(); i++) {
                        if (deviceModel.getId() == presenter.getDeviceModel().get(i).getId()) {
                            deviceModel = presenter.getDeviceModel().get(i);
                            break;
                        }
                    }
                    isLastVersion = true;
                    break;
                case 20002:
                    DebugLog.d("update step ---> setting failed");
                    break;
                case 20003:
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
        // Sends the answer to the generated dispatcher, which then calls the matching annotated
        // method: granted, denied or never-ask.
        DeviceSettingNewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The context is cast to Activity, so it must be one, or startActivityForResult cannot be
     * reached.
     */
    public static void launchForResult(Context context, DeviceModel deviceModel) {
        Intent intent = new Intent();
        intent.setClass(context, DeviceSettingNewActivity.class);
        intent.putExtra("extra_device", deviceModel);
        ((Activity) context).startActivityForResult(intent, DEVICE_DEL);
    }


    private void initNameEditDialog() {
        editNameDialog = new ConfirmEditDialog(this);
        editNameDialog.setTitle(R.string.rename_the_device);
        editNameDialog.setContent(TextUtils.isEmpty(deviceName) ? "" : deviceName);
        // The first button is labelled cancel and the second confirm. Both hide the keyboard
        // before closing, when the dialog's focused view still has a window token.
        editNameDialog.setOKText(R.string.cancel);
        editNameDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editNameDialog.GetCurrentFocus() != null && editNameDialog.GetCurrentFocus().getWindowToken() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(editNameDialog.GetCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                editNameDialog.dismiss();
            }
        });
        editNameDialog.setOK2Text(R.string.confirm);
        editNameDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deviceName = editNameDialog.GetEditText();
                // A non-empty name goes into the model, whose JSON is the request body, before the
                // server call. Empty input is never sent to the server and leaves the model's name.
                if (!TextUtils.isEmpty(deviceName)) {
                    // For example, if the old name is "Hall" and the input is "Garage", "Hall" is
                    // kept here and the model holds "Garage" while the request runs.
                    nameBeforeRename = deviceModel.getDeviceName();
                    deviceModel.setDeviceName(deviceName);
                    presenter.UpdateDeviceName(deviceModel, deviceName);
                } else
                    deviceName = deviceModel.getDeviceName();

                if (editNameDialog.GetCurrentFocus() != null && editNameDialog.GetCurrentFocus().getWindowToken() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(editNameDialog.GetCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                editNameDialog.dismiss();

            }
        });
    }


    /**
     * Built once and reused by the buzzer-offline and alarm-timeout paths. Each of them sets its
     * own content before showing it.
     */
    private void initFailedDialog() {
        faildDialog = new ConfirmDialog(this);
        faildDialog.setIcon(R.mipmap.dialog_error_icon);
        faildDialog.setTitle(R.string.dialog_fail);
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.setOKText(R.string.dialog_try);
    }

    /**
     * A new dialog is built each time. Confirming dismisses it, starts the delete through the
     * presenter and shows loading, which onDeleteDeviceSuccess later dismisses.
     */
    void onRemoveDevice() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.notice)
                .setContent(String.format(getString(R.string.device_del_content).toString(), deviceModel.getDeviceName()));
        confirmDialog.setOKText(R.string.cancel);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setOK2Text(R.string.confirm);
        confirmDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                presenter.deleteDevice(deviceModel);
                ShowLoading();
            }
        });
        confirmDialog.showTwoButton(false);
    }

    @Override
    public void onDeleteDeviceSuccess() {
        DismissLoading();
        // Deletes this device's saved home image, looked up by its UUID, if the path is not empty
        // and the file exists.
        String curHomeImg = FileUtil.getCurHomeImg(this, deviceModel.getDeviceUUID());
        if (!TextUtils.isEmpty(curHomeImg)) {
            File file = new File(curHomeImg);
            if (file.exists())
                FileUtil.deleteAfile(curHomeImg);
        }
        // Tells other screens to reload their device lists. RESULT_OK then answers the DEVICE_DEL
        // request.
        RxBusUtil.post("bus_tag_sync_device", "");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void SetDevicePremission(DevicePermissionModel devicePermissionModel) {
    }

    @Override
    public void setFirewareVersion(List<FirmwareBeanResponse> list) {

        // A null or empty list, or a null first entry, leaves the firmware row and isLastVersion
        // as they are. Only the first entry is read.
        if (list == null || list.isEmpty() || list.get(0) == null) {
        } else {
            FirmwareBeanResponse bean = list.get(0);
            if (bean != null) {
                // needUpgrade 1 shows the "new" icon and text and clears isLastVersion. Any other
                // value saves the current version, removes the icon and marks the firmware as
                // current.
                if (bean.getNeedUpgrade() == 1) {
                    deviceInfoLayout.SetValueLeftImg(BitmapFactory.decodeResource(getResources(), R.mipmap.new_icon));
                    deviceInfoLayout.SetValueText(getString(R.string.version_content_new));
                    isLastVersion = false;
                } else {
                    currentVersion = deviceModel.getFirmwareVersion();
                    deviceInfoLayout.SetValueText(getString(R.string.last_version_description));
                    deviceInfoLayout.SetValueLeftImg(null);
                    isLastVersion = true;
                }
            }
        }

    }

    @Override
    public void UpdateDeviceNameSuccess() {
        // Writes the new name into the presenter's cached entry with the same id, so onResume's
        // lookup by serial number does not bring back the old name.
        for (int i = 0; i < presenter.getDeviceModel().size(); i++) {
            if (presenter.getDeviceModel().get(i).getId() == deviceModel.getId()) {
                presenter.getDeviceModel().get(i).setDeviceName(deviceName);
                break;
            }
        }
        deviceNameLayout.SetValueText(deviceName);
        RxBusUtil.post("bus_tag_sync_device", "");
        // The first event makes the lists reload. The second carries the new name itself to any
        // screen that subscribes to it.
        RxBusUtil.post("bus_tag_devicename_update", deviceName);
    }

    @Override
    public void UpdateDeviceNameFailed() {
        // The model gets back the name it had before the refused rename, and the field follows it.
        deviceModel.setDeviceName(nameBeforeRename);
        // For example, "Garage" refused after "Hall" leaves both the model and the field at
        // "Hall".
        deviceName = deviceModel.getDeviceName();
    }


    @Override
    public void DismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void ShowLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.ShowLoading(false);
        }
    }

    @Override
    public void WifiWedSocketTimeOut() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    @Override
    public void onSettingSirenSound(ShadowModel model) {
        if (model != null && model.getAttribute() != null) {

            String[] audios = new String[]{getString(R.string.sound1), getString(R.string.sound2), getString(R.string.sound3)};
            try {
                // The "soundSetting" attribute must be a number from 1 to 3. For example, "2"
                // shows sound2 and stores position 2. A value out of range is ignored, and text
                // that is not a number is logged.
                int position = Integer.valueOf(model.getAttribute().get("soundSetting"));
                if (position >= 1 && position <= audios.length) {
                    soundPosition = position;
                    String audioStr = audios[soundPosition - 1];
                    buzzerValueLayout.SetValueText(audioStr);
                }
            } catch (NumberFormatException e) {
                DebugLog.e("buzzer value error ---> " + e.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isLastVersion)
            setResult(UPDATE_SUCCESS);
        else
            setResult(UPDATE_BACK);
        super.onBackPressed();
    }

    @Subscribe(tags = {@Tag("bus_tag_buzzer")}, thread = EventThread.MAIN_THREAD)
    public void setBuzzerStatus(String status) {
        // The buzzer reply ends the wait: the loading dialog closes and the presenter's timeout
        // check stops, so AlarmWedSocketTimeOut does not fire as well.
        loadingDialog.dismiss();
        try {
            presenter.EndAlarmTimeOutcheck();
        } catch (NumberFormatException e) {
            DebugLog.e("buzzer value error ---> " + e.getMessage());
        }
    }

    @Subscribe(tags = {@Tag("bus_tag_buzzer_sound")}, thread = EventThread.MAIN_THREAD)
    public void setBuzzerSound(String buzzerSound) {
        try {
            String[] sounds = new String[]{getString(R.string.sound1), getString(R.string.sound2), getString(R.string.sound3)};
            // The event text is read as a one-based position; "3" picks sound3.
            soundPosition = Integer.valueOf(buzzerSound);
            buzzerValueLayout.SetValueText(sounds[soundPosition - 1]);
        } catch (NumberFormatException e) {
            DebugLog.e("buzzer value error ---> " + e.getMessage());
        }
    }

    @Subscribe(tags = {@Tag("bus_tag_device_offline")}, thread = EventThread.MAIN_THREAD)
    public void setOfflineStatus(WebSocketDeviceOffline offline) {
        // Offline events for other devices are ignored. A match stops the alarm timeout and closes
        // loading, and the server's error text is shown only after a buzzer switch tap.
        if (offline.getSn().equals(deviceModel.getSerialNumber())) {
            presenter.EndAlarmTimeOutcheck();
            loadingDialog.dismiss();
            if (!faildDialog.isShowing() && isBuzzSwitchClick) {
                faildDialog.setContent(offline.getErrorMsg());
                faildDialog.showOneButton(false);
            }
        }
    }

    @Override
    public void AlarmWedSocketTimeOut() {
        loadingDialog.dismiss();
        presenter.EndAlarmTimeOutcheck();
        if (!faildDialog.isShowing()) {
            // The content is set again because setOfflineStatus may have left an error message
            // from the server in the shared dialog.
            faildDialog.setContent(R.string.setting_failed);
            faildDialog.showOneButton(false);
        }
    }

    private void initLocationDialog() {
        // The cancel button has no listener of its own here. The settings button closes the dialog
        // and opens the system location settings.
        locationDialog = new ConfirmDialog(this).setTitle(R.string.please_note).setContent(R.string.location_view_text)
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
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK starts the settings screen in its own task instead of this activity's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void initNoLocationDialog() {
        // Builds the dialog only once, so calling this again just sets the same title, text and
        // button.
        if (nolocationDialog == null)
            nolocationDialog = new ConfirmDialog(this);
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

    @Override
    public void GetDeviceConfInfo(LightInfoModel model) {
        // The alarm rule settings are stored as a JSON string and parsed into
        // LightAlarmRuleSettingModel. Its SpeakerBuzzerType value is a one-based index into the
        // three sound names; for example, "1" shows sound1.
        deviceConfigModel = new Gson().fromJson(model.getAlarmRuleSetting(), new TypeToken<LightAlarmRuleSettingModel>() {
        }.getType());
        try {
            String[] audios = new String[]{getString(R.string.sound1), getString(R.string.sound2), getString(R.string.sound3)};
            soundPosition = Integer.valueOf(deviceConfigModel.get_$SpeakerBuzzerType41());
            String audioStr = audios[soundPosition - 1];
            buzzerValueLayout.SetValueText(audioStr);
        } catch (NumberFormatException e) {
            DebugLog.e("buzzer value error ---> " + e.getMessage());
        }
    }

    @Override
    public void getDeviceInfoError(String msg) {
        t(msg);
    }

    @Subscribe(tags = {@Tag("bus_tag_statu_light")}, thread = EventThread.MAIN_THREAD)
    public void SendStatuLightSuccess(String tag) {
        loadingDialog.dismiss();

    }

    @Override
    public void StatuLightWedSocketTimeOut() {
        loadingDialog.dismiss();
    }

    @Override
    public void CameraCloseWebSocketTimeOut() {
        loadingDialog.dismiss();

    }

    @Subscribe(tags = {@Tag("bug_tag_device_camera")}, thread = EventThread.MAIN_THREAD)
    public void SendDeviceCameraSuccess(String tag) {
        loadingDialog.dismiss();
        // "0" sends the camera-open event. Any other tag sends the close event, and both carry
        // this device's serial number.
        if (tag.equals("0"))//开
            RxBusUtil.post("bus_tag_send_to_camera_open",
                    deviceModel.getSerialNumber());
        else
            RxBusUtil.post("bus_tag_send_to_camera_close",
                    deviceModel.getSerialNumber());
    }

    @Subscribe(tags = {@Tag("bus_tag_camera_vague")}, thread = EventThread.MAIN_THREAD)
    public void RefreshCameraSecret(String tag) {
        DebugLog.d("camera secret statu ---> " + tag);
        // The settings JSON goes through a round trip, parse then change then serialize, so the
        // other fields in the same string are kept. Only fields that LightAlarmRuleSettingModel
        // maps survive Gson.
        LightAlarmRuleSettingModel lightModel = new Gson().fromJson(deviceModel.getDss().getAlarmRuleSetting(), new TypeToken<LightAlarmRuleSettingModel>() {
        }.getType());
        lightModel.setCameraVague(tag);
        deviceModel.getDss().setAlarmRuleSetting(new Gson().toJson(lightModel));
    }

    @Subscribe(tags = {@Tag("bus_tag_camera_vague_level")}, thread = EventThread.MAIN_THREAD)
    public void RefreshCameraVagueLevel(String tag) {
        DebugLog.d("camera secret level statu ---> " + tag);
        // Same round trip as RefreshCameraSecret, but it changes only the blur level.
        LightAlarmRuleSettingModel lightModel = new Gson().fromJson(deviceModel.getDss().getAlarmRuleSetting(), new TypeToken<LightAlarmRuleSettingModel>() {
        }.getType());
        lightModel.setCameraVagueLevel(tag);
        deviceModel.getDss().setAlarmRuleSetting(new Gson().toJson(lightModel));
    }

    private void checkWifi() {
        if (deviceModel != null) {
            // The WiFi request goes out over the WebSocket, and the answer arrives as a
            // "bus_tag_wifi" event. The presenter's timeout check starts even when the model is
            // null.
            WsManager.start(this).sendMessage(WsHelper.getWifiInfo(deviceModel));
        }
        presenter.CheckWifiWebSocketTimeOut();
    }

    private void checkDeviceVersion() {
        presenter.getFirewareVersion(deviceModel);
    }

    @Subscribe(tags = {@Tag("bus_tag_wifi")}, thread = EventThread.MAIN_THREAD)
    public void RefreshDeviceWifi(String data) {
        DebugLog.d("JDOE wifi statu ---> " + data);
        // Gson returns null for null input, and then the row keeps its old text. Otherwise the
        // reported SSID replaces the value on the WiFi reset row.
        DeviceWifiStatuModel statuModel = new Gson().fromJson(data, new TypeToken<DeviceWifiStatuModel>() {
        }.getType());
        if (statuModel != null) {
            resetWifiLayout.SetValueText(statuModel.get_$WifiSsid5());
        }
    }

}
