/*
 * Shows the settings for one device passed in through the "extra_device" intent extra: the owner
 * can rename it, delete it, set its location and manage guests, and non-owners get a toast
 * instead. Server work goes through the presenter (getDeviceUpe, UpdateDeviceName, deleteDevice),
 * and results come back through view callbacks such as SetDevicePremission,
 * UpdateDeviceNameSuccess and onDeleteDeviceSuccess. The guest list from the presenter is kept in
 * guestList, which the grid adapter, the grid click handler and onActivityResult all use. Location
 * access goes through the permission dispatcher, which calls back into showAccessFineLocation or a
 * denial handler. The activity is registered on the RxBus from onCreate until onDestroy, so an
 * offline event for this device's serial number can open the failure dialog.
 */
package com.calvonex.sens8CN.smoke.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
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

public class SmockDeviceSettingActivity extends BaseMvpActivity<SmockDeviceSettingView, SmockDeviceSettingPresenter> implements SmockDeviceSettingView {
    /**
     * Request code that launchForResult uses, so the launching screen can recognise this screen's
     * result.
     */
    public static final int DEVICE_DEL = 1000;
    /**
     * Result codes set by onBackPressed: UPDATE_SUCCESS when isLastVersion is true, otherwise
     * UPDATE_BACK.
     */
    public static final int UPDATE_SUCCESS = 2000;
    public static final int UPDATE_BACK = 3000;
    private DeviceModel deviceModel;

    /**
     * Read only in onBackPressed to choose the result code, and starts as false.
     */
    private boolean isLastVersion = false;

    private LoadingDialog loadingDialog;

    DeviceSetItemTextValueLayout deviceNameLayout;
    DeviceSetItemTextValueLayout snLayout;
    DeviceSetItemTextValueLayout ownerLayout;
    MyGridView guestListView;

    private ConfirmDialog locationDialog;
    private ConfirmDialog nolocationDialog;
    private ConfirmDialog faildDialog;

    private ConfirmEditDialog editNameDialog;
    /**
     * Last name the server accepted. The rename dialog is prefilled from it, and
     * UpdateDeviceNameFailed puts it back into the model.
     */
    private String deviceName;
    private ImageLoader imageLoader;
    /**
     * Null until SetDevicePremission runs. The grid click handler and onActivityResult read it by
     * position and by user id.
     */
    private List<DevicePermissionModel.UserDevicePermissionBean> guestList;
    /**
     * Group id from the same permission response, passed to GuestSettingActivity on each guest
     * click.
     */
    private int guesetGroupID;
    private DeviceGuestAdapter deviceGuestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.smoke_setting_act_layout);
        RxBusUtil.register(this);
        setTitle(R.string.settings);
        // A missing extra ends the screen before any view or dialog is set up, so the other
        // methods can treat deviceModel as non-null.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("extra_device");
        if (deviceModel == null) {
            finish();
            return;
        }
        deviceNameLayout.SetValueText(deviceModel.getDeviceName());
        snLayout.SetValueText(deviceModel.getSerialNumber());
        // deviceName must be set before initNameEditDialog so the dialog opens with the current
        // name.
        deviceName = deviceModel.getDeviceName();
        loadingDialog = new LoadingDialog(this);
        initNameEditDialog();
        initFailedDialog();
        initLocationDialog();
        initNoLocationDialog();
        imageLoader = ImageLoader.getInstance();
        // The second argument is true only when getIsOwner() returns 1.
        deviceGuestAdapter = new DeviceGuestAdapter(this, deviceModel.getIsOwner() == 1);
        // initData uses the adapter and imageLoader created above, so it has to stay last.
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000: guest setting request, 10003: guest was removed
        if (requestCode == 10000) {
            if (data == null) {
                return;
            }
            // Any other result code carries a guest whose permission type may have changed: the
            // first guest with the same user id takes the returned type.
            if (resultCode != 10003) {
                DevicePermissionModel.UserDevicePermissionBean powerModel = (DevicePermissionModel.UserDevicePermissionBean) data.getSerializableExtra("guest_model");
                if (powerModel != null) {
                    for (int i = 0; i < guestList.size(); i++) {
                        if (powerModel.getUserId() == guestList.get(i).getUserId()) {
                            guestList.get(i).setType(powerModel.getType());
                            break;
                        }
                    }
                    deviceGuestAdapter.setGuestArray(guestList);
                    deviceGuestAdapter.notifyDataSetChanged();
                }
            } else {
                // A removed guest is dropped by user id. The break right after remove stops the
                // loop from going on over indexes that have shifted.
                DevicePermissionModel.UserDevicePermissionBean poserModel = (DevicePermissionModel.UserDevicePermissionBean) data.getSerializableExtra("guest_model");
                if (poserModel != null) {
                    for (int i = 0; i < guestList.size(); i++) {
                        if (poserModel.getUserId() == guestList.get(i).getUserId()) {
                            guestList.remove(i);
                            break;
                        }
                    }
                    deviceGuestAdapter.setGuestArray(guestList);
                    deviceGuestAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public SmockDeviceSettingPresenter createPresenter() {
        return new SmockDeviceSettingPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the dispatcher can match its own request code and call
        // showAccessFineLocation or a denial handler.
        SmockDeviceSettingActivityPermissionsDispatcher.onRequestPermissionsResult(SmockDeviceSettingActivity.this, requestCode, grantResults);
    }

    /**
     * The Context must be an Activity, or the cast below throws ClassCastException.
     */
    public static void launchForResult(Context activity, DeviceModel deviceModel) {
        Intent intent = new Intent();
        intent.setClass(activity, SmockDeviceSettingActivity.class);
        intent.putExtra("extra_device", deviceModel);
        ((Activity) activity).startActivityForResult(intent, DEVICE_DEL);
    }

    /**
     * Shows a placeholder owner label and the default icon until SetDevicePremission supplies the
     * real nickname and avatar. It then wires the guest grid and starts the presenter request.
     */
    private void initData() {
        ownerLayout.SetValueText(getString(R.string.storage_device_owner));
        ownerLayout.RefreshLayoutKeyImg(BitmapFactory.decodeResource(getResources(), R.mipmap.user_def_icon));

        deviceGuestAdapter.setImageLoader(imageLoader);
        guestListView.setAdapter(deviceGuestAdapter);
        guestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guest clicks do nothing for non-owners.
                if (deviceModel.getIsOwner() == 1) {
                    GuestSettingActivity.launch(SmockDeviceSettingActivity.this, deviceModel, guestList.get(position), guesetGroupID, false);
                }
            }
        });
        presenter.getDeviceUpe(deviceModel);
    }

    private void initNameEditDialog() {
        editNameDialog = new ConfirmEditDialog(this);
        editNameDialog.setTitle(R.string.rename_the_device);
        editNameDialog.setContent(TextUtils.isEmpty(deviceName) ? "" : deviceName);
        // The first button is labelled cancel and has no listener set here, and the second one
        // confirms the rename.
        editNameDialog.setOKText(R.string.cancel);
        editNameDialog.setOK2Text(R.string.confirm);
        editNameDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editedName = editNameDialog.GetEditText();
                // The model takes the edited name for the request body, and deviceName keeps the
                // last accepted one until the server accepts it. The server request is sent only
                // for a non-empty name.
                if (!TextUtils.isEmpty(editedName)) {
                    deviceModel.setDeviceName(editedName);
                    presenter.UpdateDeviceName(deviceModel, editedName);
                }
                editNameDialog.dismiss();
            }
        });
    }

    private void initFailedDialog() {
        // Its content is replaced with the server's message in setOfflineStatus before it is
        // shown.
        faildDialog = new ConfirmDialog(this);
        faildDialog.setIcon(R.mipmap.dialog_error_icon);
        faildDialog.setTitle(R.string.dialog_fail);
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.setOKText(R.string.dialog_try);
    }

    void ToSetDeviceLocation() {
        if (deviceModel.getIsOwner() != 1) {
            // Non-owners get a toast with the device name coloured, and the permission check is
            // skipped.
            toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
            return;
        }

        // The dispatcher checks the fine location permission and calls showAccessFineLocation once
        // it is granted.
        SmockDeviceSettingActivityPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(SmockDeviceSettingActivity.this);
    }

    void RenameDeviceName() {
        if (deviceModel.getIsOwner() == 1) {
            // The dialog is prefilled with the last accepted name each time it opens, so a
            // rejected rename does not stay in the field.
            if (editNameDialog != null && !editNameDialog.isShowing()) {
                editNameDialog.setContent(TextUtils.isEmpty(deviceName) ? "" : deviceName);
                editNameDialog.showTwoButton(false);
            }
        } else {
            toastMessageWithColor(UtilSens8.spanWithSourceString(getString(R.string.update_guest_toast, deviceModel.getDeviceName()), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
        }
    }

    void onRemoveDevice() {
        // A new dialog is built on each call. Confirming sends the delete request and shows the
        // loading dialog until onDeleteDeviceSuccess dismisses it.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog
                .setIcon(R.mipmap.dialog_error_icon)
                .setTitle(R.string.notice)
                .setContent(String.format(getString(R.string.device_smoke_del_content).toString(), deviceModel.getDeviceName()));
        confirmDialog.setOKText(R.string.cancel);
        confirmDialog.setOKListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setOK2Text(R.string.confirm);
        confirmDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Deletes the locally stored home image for this device's UUID if one exists, so the image
        // does not outlive the device.
        String filePath = FileUtil.getCurHomeImg(this, deviceModel.getDeviceUUID());
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                FileUtil.deleteAfile(filePath);
            }
        }

        // Asks listeners to resync the device list, then returns RESULT_OK to the screen that
        // launched this one.
        RxBusUtil.post("bus_tag_sync_device", "");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void UpdateDeviceNameSuccess() {
        // The model already holds the new name from the dialog, so that name now becomes the
        // accepted one.
        deviceName = deviceModel.getDeviceName();
        // Updates the presenter's device list by matching id so it agrees with the renamed model.
        // Only the first match is changed.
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
        // Puts the last accepted name back into the model.
        deviceModel.setDeviceName(deviceName);
    }

    @Override
    public void ShowLoading() {
        // The isShowing check stops repeated calls from reopening a dialog that is already
        // visible.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.ShowLoading(false);
        }
    }

    @Subscribe(tags = {@Tag("bus_tag_device_offline")}, thread = EventThread.MAIN_THREAD)
    public void setOfflineStatus(WebSocketDeviceOffline websocket) {
        // Offline events for other serial numbers are ignored. For this device it closes the
        // loading dialog and shows the server's error text, unless the failure dialog is already
        // open.
        if (websocket.getSn().equals(deviceModel.getSerialNumber())) {
            loadingDialog.dismiss();
            if (!faildDialog.isShowing()) {
                faildDialog.setContent(websocket.getErrorMsg());
                faildDialog.showOneButton(false);
            }
        }
    }

    @Override
    public void DismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    @Override
    public void onBackPressed() {
        // The result code is set before super.onBackPressed finishes the activity, so the
        // launching screen receives it.
        if (isLastVersion) {
            setResult(UPDATE_SUCCESS);
        } else {
            setResult(UPDATE_BACK);
        }
        super.onBackPressed();
    }

    /**
     * Fills the owner avatar slot: the default icon while loading and on failure, and the
     * downloaded bitmap on success.
     */
    private ImageLoadingListener userIconListener = new ImageLoadingListener() {
        private Bitmap iconBitmap;

        @Override
        public void onLoadingStarted(String s, View view) {
            iconBitmap = BitmapFactory.decodeResource(SmockDeviceSettingActivity.this.getResources(), R.mipmap.user_def_icon);
            RefreshOwnerIcon();
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            iconBitmap = BitmapFactory.decodeResource(SmockDeviceSettingActivity.this.getResources(), R.mipmap.user_def_icon);
            RefreshOwnerIcon();
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // A null bitmap keeps the icon set before, normally the default one from
            // onLoadingStarted.
            if (bitmap != null) {
                iconBitmap = bitmap;
            }
            RefreshOwnerIcon();
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }

        private void RefreshOwnerIcon() {
            ownerLayout.RefreshLayoutRoundKeyImg(iconBitmap);
        }
    };

    @Override
    public void SetDevicePremission(DevicePermissionModel devicePermissionModel) {
        ownerLayout.RefreshLayoutKey(devicePermissionModel.getOwner().getNickName());
        // The avatar is loaded only for a non-empty URL; otherwise the default icon from initData
        // stays.
        if (!TextUtils.isEmpty(devicePermissionModel.getOwner().getUserAvatar())) {
            imageLoader.loadImage(devicePermissionModel.getOwner().getUserAvatar(), userIconListener);
        }

        // Guests are keyed by the device id as a string, so id 42 looks up "42". A missing key
        // leaves guestList null and the grid unchanged.
        guestList = devicePermissionModel.getMemberOfGroupDevices().get(deviceModel.getId() + "");
        guesetGroupID = devicePermissionModel.getGroup().getId();
        if (guestList != null) {
            deviceGuestAdapter.setGuestArray(guestList);
            deviceGuestAdapter.notifyDataSetChanged();
        }
    }

    void showAccessFineLocation() {
        DebugLog.d("showAccessFineLocation");
        // With location services off, the dialog offering location settings is shown and the
        // method returns. If that dialog is already showing, the code goes on and launches the
        // location screen.
        if (!UtilSens8.isLocationAndEnabled(this)) {
            if (locationDialog != null && !locationDialog.isShowing()) {
                locationDialog.showTwoButton(false);
                return;
            }
        }

        // The saved language "zh" selects DeviceLocationCNActivity, and any other value selects
        // DeviceLocationActivity.
        if (PrefUtil.getInstance(this).getLocaleLanguage().equals("zh")) {
            DeviceLocationCNActivity.Launch(this, deviceModel);
        } else {
            DeviceLocationActivity.Launch(this, deviceModel);
        }
    }

    void showRationaleForAccessFineLocation(PermissionRequest request) {
        DebugLog.d("showRationaleForAccessFineLocation");
        // Goes straight to the system permission request without showing any explanation first.
        request.proceed();

    }

    void showDeniedForAccessFineLocation() {
        DebugLog.d("showDeniedForAccessFineLocation");
    }

    /**
     * Reached when the permission was refused and the system will no longer ask, so the user is
     * shown the explanation dialog instead.
     */
    void showNeverAskForAccessFineLocation() {
        DebugLog.d("showNeverAskForAccessFineLocation");
        if (nolocationDialog != null && !nolocationDialog.isShowing()) {
            nolocationDialog.showOneButton(false);
        }
    }

    void copySN() {
        UtilSens8.copyToClipboard(deviceModel.getSerialNumber());
        t(getString(R.string.copy_success));
    }


    private void initLocationDialog() {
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
        Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK starts the system location settings as a separate task.
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(viewIntent);
    }

    private void initNoLocationDialog() {
        // An existing dialog is reused, and only its texts and listener are applied again.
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
