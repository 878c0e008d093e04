/*
 * Settings screen for one SOS device, opened by launchForResult with the device in the
 * "extra_device" extra. onCreate reads that model, fills the name and serial rows, builds the
 * dialogs and wires the guest grid through initData. Results come back through the
 * SOSDeviceSettingView callbacks, which update the owner row, the guest list and the name.
 * Renaming and deleting go through the presenter, which reports success or failure back here.
 * Location access runs through the permissions dispatcher, and RxBus delivers offline notices
 * between onCreate and onDestroy.
 */
package com.calvonex.sens8CN.sos_device.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.devicesetting.DeviceGuestAdapter;
import com.calvonex.sens8CN.device.devicesetting.guest.GuestSettingActivity;
import com.calvonex.sens8CN.device.devicesetting.location.DeviceLocationActivity;
import com.calvonex.sens8CN.device.devicesetting.location.DeviceLocationCNActivity;
import com.calvonex.sens8CN.entity.DevicePermissionModel;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.model.WebSocketDeviceOffline;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.ConfirmEditDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.ui.view.MyGridView;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.FileUtil;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.io.File;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class SOSDeviceSettingActivity extends BaseMvpActivity<SOSDeviceSettingView, SOSDeviceSettingPresenter> implements SOSDeviceSettingView {
    /**
     * Request code for launchForResult; a successful delete finishes the screen with RESULT_OK.
     */
    public static final int DEVICE_DEL = 1000;
    /**
     * Results set on back press: UPDATE_SUCCESS when isLastVersion is true, UPDATE_BACK otherwise.
     */
    public static final int UPDATE_SUCCESS = 2000;
    public static final int UPDATE_BACK = 3000;

    DeviceSetItemTextValueLayout deviceNameLayout;
    DeviceSetItemTextValueLayout snLayout;
    MyGridView guestListView;
    DeviceSetItemTextValueLayout ownerLayout;

    private DeviceModel deviceModel;

    private LoadingDialog loadingDialog;
    private ConfirmDialog faildDialog;
    private ConfirmEditDialog editNameDialog; // 设备重命名
    /**
     * Working copy of the name used by the rename dialog and the name row; it can run ahead of the
     * model until the update reports back.
     */
    private String deviceName;
    // The model's name before the pending rename; UpdateDeviceNameFailed puts it back.
    private String nameBeforeRename;

    private DeviceGuestAdapter deviceGuestAdapter;
    private ImageLoader imageLoader;
    /**
     * Guests of this device, taken from the permission data under the device id; stays null until
     * SetDevicePremission finds an entry.
     */
    private List<DevicePermissionModel.UserDevicePermissionBean> guestList;
    /**
     * Group id from the permission data, passed to GuestSettingActivity when a guest is opened.
     */
    private int guesetGroupID;
    private boolean isLastVersion = false; // 当前固件是否是最新的
    private ConfirmDialog locationDialog;
    private ConfirmDialog nolocationDialog;

    /**
     * 修改设备名称
     */
    void RenameDeviceName() {
        // Only the owner (isOwner == 1) may rename; anyone else gets a toast with the device name
        // coloured.
        if (deviceModel.getIsOwner() == 1) {
            // The one dialog is reused, and it is refilled from deviceName each time it opens.
            if (editNameDialog != null && !editNameDialog.isShowing()) {
                editNameDialog.setContent(TextUtils.isEmpty(deviceName) ? "" : deviceName);
                editNameDialog.showTwoButton(false);
            }
        } else {
            String nameString=getString(R.string.update_guest_toast,deviceModel.getDeviceName());
            toastMessageWithColor(UtilSens8.spanWithSourceString(nameString,  new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
        }
    }

    /**
     * 复制SN
     */
    void copySN() {
        // Copies the serial number from the model, not the row text, and confirms with a toast.
        UtilSens8.copyToClipboard(deviceModel.getSerialNumber());
        t(getString(R.string.copy_success));
    }

    /**
     * 根据是否被分享如何管理地图数据
     */
    void ToSetDeviceLocation() {
        // Owners go through the permission check, which reaches showAccessFineLocation once fine
        // location is granted; non-owners only get a toast.
        if (deviceModel.getIsOwner() == 1) {
            SOSDeviceSettingActivityPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
        } else {
            String nameString=String.format(getString(R.string.device_not_the_owner_change),deviceModel.getDeviceName());
            toastMessageWithColor(UtilSens8.spanWithSourceString(nameString,  new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smoke_setting_act_layout);
        // Registration comes before the null check, so an early finish() is still matched by the
        // unregister in onDestroy.
        RxBusUtil.register(this);
        setTitle(R.string.settings);

        deviceModel = (DeviceModel) getIntent().getSerializableExtra("extra_device");
        // Without the device extra there is nothing to show, so the screen closes at once.
        if (deviceModel == null) {
            finish();
            return;
        }
        deviceNameLayout.SetValueText(deviceModel.getDeviceName());
        snLayout.SetValueText(deviceModel.getSerialNumber());

        // deviceName must be set before initNameEditDialog, because the dialog is prefilled from
        // it.
        deviceName = deviceModel.getDeviceName();
        loadingDialog = new LoadingDialog(this);
        initNameEditDialog();
        initFailedDialog();
        initLocationDialog();
        initNoLocationDialog();
        imageLoader = ImageLoader.getInstance();
        // The adapter must exist before initData attaches it to the grid. Its flag is true only
        // when the viewer owns the device.
        deviceGuestAdapter = new DeviceGuestAdapter(this, deviceModel.getIsOwner() == 1);
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000: guest settings request, 10003: guest removed
        if (requestCode == 10000) {
            if (data == null) {
                return;
            }
            if (resultCode == 10003) {
                // A removed guest is matched by user id and dropped from the list; only the first
                // match is removed.
                DevicePermissionModel.UserDevicePermissionBean userDevicePermissionBean = (DevicePermissionModel.UserDevicePermissionBean) data.getSerializableExtra("guest_model");
                if (userDevicePermissionBean == null) return;
                for (int i = 0; i < guestList.size(); i++) {
                    if (userDevicePermissionBean.getUserId() == guestList.get(i).getUserId()) {
                        guestList.remove(i);
                        break;
                    }
                }
                deviceGuestAdapter.setGuestArray(guestList);
                deviceGuestAdapter.notifyDataSetChanged();
            } else {
                // Any other result from guest settings updates the matching guest's type in place.
                DevicePermissionModel.UserDevicePermissionBean userDevicePermissionBean = (DevicePermissionModel.UserDevicePermissionBean) data.getSerializableExtra("guest_model");
                if (userDevicePermissionBean == null) return;
                for (int i = 0; i < guestList.size(); i++) {
                    if (userDevicePermissionBean.getUserId() == guestList.get(i).getUserId()) {
                        guestList.get(i).setType(userDevicePermissionBean.getType());
                        break;
                    }
                }
                deviceGuestAdapter.setGuestArray(guestList);
                deviceGuestAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public SOSDeviceSettingPresenter createPresenter() {
        // The presenter works through the shared device manager from ManagerProvider.
        return new SOSDeviceSettingPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the dispatcher can match its request code and choose the
        // granted, denied or never-ask handling.
        SOSDeviceSettingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 启动设备设置界面
     *
     * @param context 上下文
     * @param device  设备对象
     */
    public static void launchForResult(Context context, DeviceModel device) {
        // context must be an Activity, because it is cast to start this screen for a result under
        // DEVICE_DEL.
        Intent intent = new Intent();
        intent.setClass(context, SOSDeviceSettingActivity.class);
        intent.putExtra("extra_device", device);
        ((Activity) context).startActivityForResult(intent, DEVICE_DEL);
    }


    private void initData() {
        // The owner row starts with placeholder text and the default icon; SetDevicePremission
        // later replaces both.
        ownerLayout.SetValueText(getString(R.string.storage_device_owner));
        ownerLayout.RefreshLayoutKeyImg(BitmapFactory.decodeResource(getResources(), R.mipmap.user_def_icon));

        deviceGuestAdapter.setImageLoader(imageLoader);
        guestListView.setAdapter(deviceGuestAdapter);
        guestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only owners can open a guest's settings; taps from a shared user do nothing.
                if (deviceModel.getIsOwner() == 1) {
                    GuestSettingActivity.launch(SOSDeviceSettingActivity.this, deviceModel, guestList.get(position), guesetGroupID, false);
                }
            }
        });
        presenter.getDeviceUpe(deviceModel);
    }

    /**
     * 设备重命名的输入框
     */
    private void initNameEditDialog() {
        editNameDialog = new ConfirmEditDialog(this);
        editNameDialog.setTitle(R.string.rename_the_device);
        editNameDialog.setContent(TextUtils.isEmpty(deviceName) ? "" : deviceName);
        // The first button is labelled cancel and gets no listener here; the second button
        // confirms the new name.
        editNameDialog.setOKText(R.string.cancel);
        editNameDialog.setOK2Text(R.string.confirm);
        editNameDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edited name is kept even when it is empty. Only a non-empty name goes into
                // the model, whose JSON is the request body, and is sent through the presenter.
                deviceName = editNameDialog.GetEditText();
                if (!TextUtils.isEmpty(deviceName)) {
                    nameBeforeRename = deviceModel.getDeviceName();
                    deviceModel.setDeviceName(deviceName);
                    presenter.UpdateDeviceName(deviceModel, deviceName);
                }
                editNameDialog.dismiss();

            }
        });
    }

    private void initFailedDialog() {
        // Error dialog that setOfflineStatus reuses; its content is replaced with the server
        // message before it is shown.
        faildDialog = new ConfirmDialog(SOSDeviceSettingActivity.this);
        faildDialog.setIcon(R.mipmap.dialog_error_icon);
        faildDialog.setTitle(R.string.dialog_fail);
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.setOKText(R.string.dialog_try);
    }

    /**
     * 删除设备
     */
    void onRemoveDevice() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        // The warning text is built from a format string with the device name filled in.
        confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.notice).setContent(String.format(getString(R.string.device_smoke_del_content).toString(), deviceModel.getDeviceName()));
        confirmDialog.setOKText(R.string.cancel).setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setOK2Text(R.string.confirm).setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // The dialog closes before the request starts, and the spinner stays up until a
                // callback dismisses it.
                presenter.deleteDevice(deviceModel);
                ShowLoading();
            }
        });
        confirmDialog.showTwoButton(false);
    }

    @Override
    public void onDeleteDeviceSuccess() {
        //删除当前设备的home桌面背景图片
        DismissLoading();
        // Removes the cached home background image for this device's UUID, but only when a path is
        // returned and the file exists.
        String strDir = FileUtil.getCurHomeImg(this, deviceModel.getDeviceUUID());
        if (!TextUtils.isEmpty(strDir)) {
            File file = new File(strDir);
            if (file.exists()) {
                FileUtil.deleteAfile(strDir);
            }
        }
        // Posts the sync tag on RxBus, then returns RESULT_OK to the caller and closes.
        RxBusUtil.post("bus_tag_sync_device", "");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void UpdateDeviceNameSuccess() {
        // Also writes the new name into the presenter's device list, matched by id, so that list
        // agrees with the model.
        for (int i = 0; i < presenter.getDeviceModel().size(); i++) {
            if (presenter.getDeviceModel().get(i).getId() == deviceModel.getId()) {
                presenter.getDeviceModel().get(i).setDeviceName(deviceName);
                break;
            }
        }
        deviceNameLayout.SetValueText(deviceName);
        RxBusUtil.post("bus_tag_sync_device", "");
    }

    @Override
    public void UpdateDeviceNameFailed() {
        // Restores the name the model had before the rename and resets deviceName to match, so the
        // next dialog opens with the old name.
        deviceModel.setDeviceName(nameBeforeRename);
        deviceName = deviceModel.getDeviceName();
    }

    @Override
    public void ShowLoading() {
        // The showing check keeps repeated calls from opening the spinner twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.ShowLoading(false);
        }
    }

    @Override
    public void DismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(
            tags = {
                    @Tag("bus_tag_device_offline")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void setOfflineStatus(WebSocketDeviceOffline webSocketModel) {
        // Notices for other serial numbers are ignored. A matching one closes the spinner and
        // shows the server's error message, unless the error dialog is already open.
        if (webSocketModel.getSn().equals(deviceModel.getSerialNumber())) {
            loadingDialog.dismiss();
            if (!faildDialog.isShowing()) {
                faildDialog.setContent(webSocketModel.getErrorMsg());
                faildDialog.showOneButton(false);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed, which finishes the activity and delivers this code.
        if (isLastVersion) {
            setResult(UPDATE_SUCCESS);
        } else {
            setResult(UPDATE_BACK);
        }
        super.onBackPressed();
    }

    @Override
    public void SetDevicePremission(DevicePermissionModel devicePermissionModel) {
        // The owner's nickname goes into the row. The avatar is loaded only when a URL is present;
        // otherwise the default icon stays.
        ownerLayout.RefreshLayoutKey(devicePermissionModel.getOwner().getNickName());
        if (!TextUtils.isEmpty(devicePermissionModel.getOwner().getUserAvatar())) {
            imageLoader.loadImage(devicePermissionModel.getOwner().getUserAvatar(), userIconListener);
        }
        // Guests are looked up with the device id as a string key; when there is no entry, the
        // adapter keeps its current list.
        guestList = devicePermissionModel.getMemberOfGroupDevices().get(String.valueOf(deviceModel.getId()));
        guesetGroupID = devicePermissionModel.getGroup().getId();
        if (guestList != null) {
            deviceGuestAdapter.setGuestArray(guestList);
            deviceGuestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the owner icon in step with the avatar load: the default icon while loading or after a
     * failure, and the loaded bitmap on success.
     */
    private ImageLoadingListener userIconListener = new ImageLoadingListener() {

        private Bitmap iconBitmap;

        @Override
        public void onLoadingStarted(String s, View view) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.user_def_icon);
            RefreshOwnerIcon();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.user_def_icon);
            RefreshOwnerIcon();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap keeps whatever icon was set before.
            if (loadedImage != null) {
                iconBitmap = loadedImage;
            }
            RefreshOwnerIcon();
        }

        // A cancelled load leaves the current icon in place.
        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        private void RefreshOwnerIcon() {
            ownerLayout.RefreshLayoutRoundKeyImg(iconBitmap);
        }
    };

    /********************************************************************************************************************
     *
     * 位置权限
     */
    void showAccessFineLocation() {
        DebugLog.d("showAccessFineLocation");

        // With location services off, the settings prompt is shown and the method stops. If that
        // dialog is already open, execution continues and the map screen opens.
        if (!UtilSens8.isLocationAndEnabled(this)) {
            if (locationDialog != null && !locationDialog.isShowing()) {
                locationDialog.showTwoButton(false);
                return;
            }
        }
        // The "zh" locale opens DeviceLocationCNActivity; any other locale opens
        // DeviceLocationActivity.
        if (PrefUtil.getInstance(this).getLocaleLanguage().equals("zh")) {
            DeviceLocationCNActivity.Launch(this, deviceModel);
        } else {
            DeviceLocationActivity.Launch(this, deviceModel);
        }
    }

    void showRationaleForAccessFineLocation(PermissionRequest request) {
        DebugLog.d("showRationaleForAccessFineLocation");
        // No rationale is shown; the request goes straight on to the system prompt.
        request.proceed();
    }

    /**
     * A plain denial is only logged.
     */
    void showDeniedForAccessFineLocation() {
        DebugLog.d("showDeniedForAccessFineLocation");
    }

    void showNeverAskForAccessFineLocation() {
        DebugLog.d("showNeverAskForAccessFineLocation");
        // After "never ask again", a one-button dialog explains the missing permission, unless it
        // is already showing.
        if (nolocationDialog != null && !nolocationDialog.isShowing()) {
            nolocationDialog.showOneButton(false);
        }
    }

    private void initLocationDialog() {

        // The second button closes the dialog and opens the system location settings.
        locationDialog = new ConfirmDialog(this)
                .setTitle(R.string.please_note)
                .setContent(R.string.location_view_text)
                .setIcon(R.mipmap.dialog_error_icon)
                .setOKText(R.string.cancel)
                .setOK2Text(R.string.location_settings)
                .setOK2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationDialog.dismiss();
                        openGpsSettings();
                    }
                });
    }

    private void openGpsSettings() {
        Intent gpsOptionsIntent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK starts the system settings screen in its own task.
        gpsOptionsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(gpsOptionsIntent);
    }

    private void initNoLocationDialog() {
        // The dialog is built once; later calls only reset its texts and listener.
        if (nolocationDialog == null) {
            nolocationDialog = new ConfirmDialog(this);
        }
        nolocationDialog.setTitle(R.string.location_permissions_dialog_title);
        nolocationDialog.setIcon(R.mipmap.dialog_error_icon);
        nolocationDialog.setContent(R.string.location_permission_dialog_content);
        nolocationDialog.setOKText(R.string.ok);
        nolocationDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nolocationDialog.dismiss();
            }
        });
    }
}
