/*
 * Settings screen for one lock device: it shows the serial number, the name and whether an alarm
 * password is set, and lets the user copy the serial, rename the device, open the member and
 * password screens, or delete the device. onCreate resolves the DeviceModel from the serial number
 * passed in by Launch, and every handler afterwards reads that shared model. Rename and delete
 * hand the model to the presenter with a loading dialog shown. The presenter answers through the
 * DuolinLockSettingView callbacks, which dismiss loading and then update the model or leave the
 * screen. Event-bus registration in onCreate and removal in onDestroy bracket the refreshLockPwd
 * subscription.
 */
package com.calvonex.sens8CN.device.duolin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.ConfirmEditDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;

public class DuolinLockSettingActivity extends BaseMvpActivity<DuolinLockSettingView, DuolinLockSettingPresenter> implements DuolinLockSettingView {

    @BindView(R.id.device_id)
    DeviceSetItemTextValueLayout deviceIdLayout;
    @BindView(R.id.device_name)
    DeviceSetItemTextValueLayout deviceNameLayout;
    @BindView(R.id.device_menber)
    DeviceSetItemTextValueLayout deviceMenberLayout;
    @BindView(R.id.device_password)
    DeviceSetItemTextValueLayout devicePasswordLayout;
    private LoadingDialog loadingDialog;
    private DeviceModel deviceModel;
    private ConfirmDialog deletDialog;
    private ConfirmEditDialog editNameDialog;
    /**
     * Serial number from the launching intent; it is the key for finding deviceModel and is passed
     * on to the member and password screens.
     */
    private String deviceSN;
    /**
     * Text shown in the rename dialog; it starts from the intent, falls back to the model's name,
     * and afterwards holds the last text confirmed in the dialog.
     */
    private String deviceName;
    // The model's name before the pending rename; UpdateDeviceNameError puts it back.
    private String nameBeforeRename;
    private InputMethodManager inputMethodManager;
    /**
     * Alarm password id and text passed to MemberSetPasswordActivity; refreshLockPwd replaces both
     * when a new password is reported.
     */
    private int lockAlarmId;
    private String alarmPwd;
    /**
     * Decides whether a successful delete returns to MainActivity; it defaults to true when the
     * intent lacks the extra.
     */
    private Boolean isFromMain;

    @OnClick(R.id.device_name)
    void UpdateDeviceName() {
        if (editNameDialog == null) {
            initNameEditDialog();
        }

        // Only the owner (isOwner == 1) may rename; anyone else gets a toast with the device name
        // drawn in a highlight color.
        if (deviceModel.getIsOwner() == 1) {
            if (editNameDialog != null && !editNameDialog.isShowing()) {
                editNameDialog.setContent(TextUtils.isEmpty(deviceName) ? "" : deviceName);
                editNameDialog.showTwoButton(false);
            }
        } else {
            toastMessageWithColor(UtilSens8.spanWithSourceString(getString(R.string.update_guest_toast, deviceModel.getDeviceName()), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
        }
    }

    @OnClick(R.id.device_remove)
    void DeleteDevice() {
        if(deletDialog == null){
            initDeleteDialog();
        }
        // The content is rebuilt on each open from a shared line plus an owner or guest line,
        // replacing the text set in initDeleteDialog.
        deletDialog.setContent(String.format("%s\n%s", getString(R.string.delect_lock_normal), getString(deviceModel.getIsOwner() == 1 ? R.string.delect_lock_owner : R.string.delect_lock_guest)));
        deletDialog.showTwoButton(false);
    }

    @OnClick(R.id.device_menber)
    void DeviceMemberSetting() {
        DuolinLockMenberActivity.Launch(DuolinLockSettingActivity.this, deviceSN);
    }

    @OnClick(R.id.device_password)
    void alarmPwdSetting(){
        MemberSetPasswordActivity.Launch(DuolinLockSettingActivity.this,deviceSN,lockAlarmId,alarmPwd,true);
    }

    private void initLoadingDialog() {
        this.loadingDialog = new LoadingDialog(this);
    }

    private void initDeleteDialog() {
        deletDialog = new ConfirmDialog(this);
        deletDialog.setIcon(R.mipmap.dialog_error_icon)
                .setTitle(R.string.notice)
                .setContent("是否确认删除此门锁设备？\n（删除后您将失去您的开门权限，并无法收到锁的消息通知）");
        // The first button is the cancel action and only closes the dialog; the second one
        // performs the delete.
        deletDialog.setOKText(R.string.cancel);
        deletDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletDialog.dismiss();
            }
        });
        deletDialog.setOK2Text(R.string.delete);
        deletDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletDialog.dismiss();
                // The presenter answers with DeleteSuccess or DeleteError, and both dismiss the
                // loading dialog shown next.
                presenter.DeleteLockDevice(deviceModel);
                ShowLoading();
            }
        });
    }

    private void initNameEditDialog() {
        editNameDialog = new ConfirmEditDialog(this);
        editNameDialog.setTitle(R.string.rename_the_device);
        editNameDialog.setContent(TextUtils.isEmpty(deviceName) ? "" : deviceName);
        editNameDialog.setOKText(R.string.cancel);
        editNameDialog.setOK2Text(R.string.confirm);
        editNameDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden only when the dialog has a focused view attached to a
                // window, because hideSoftInputFromWindow needs that window's token.
                if (editNameDialog.GetCurrentFocus() != null
                        && editNameDialog.GetCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            editNameDialog.GetCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                editNameDialog.dismiss();
            }
        });
        editNameDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deviceName takes the typed text even when it is empty, although only a non-empty
                // name is sent.
                deviceName = editNameDialog.GetEditText();
                DeviceModel deviceModel = DuolinLockSettingActivity.this.deviceModel;
                // Only a non-empty name goes into the shared model, whose JSON is the request
                // body, and is sent to the server with loading shown.
                if (!TextUtils.isEmpty(deviceName)) {
                    // Example: the model holds "A" and the user types "B"; "A" is saved here, the
                    // model shows "B" while the request runs, and UpdateDeviceNameError restores
                    // "A".
                    nameBeforeRename = deviceModel.getDeviceName();
                    deviceModel.setDeviceName(deviceName);
                    presenter.UpdateDeviceName(deviceModel, deviceName);
                    ShowLoading();
                }
                if (editNameDialog.GetCurrentFocus() != null
                        && editNameDialog.GetCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            editNameDialog.GetCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                editNameDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.copy_btn)
    void copySN() {
        UtilSens8.copyToClipboard(deviceModel.getSerialNumber());
        t(getString(R.string.copy_success));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so refreshLockPwd can receive password updates for as long as this
        // screen lives; onDestroy unregisters.
        RxBusUtil.register(this);
        setContentView(R.layout.duolin_locksetting_act_layout);
        setTitle("门锁设置");

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        deviceSN = getIntent().getStringExtra("device_sn");
        deviceName = getIntent().getStringExtra("device_name");
        lockAlarmId = getIntent().getIntExtra("lock_alarmid",0);
        alarmPwd = getIntent().getStringExtra("alarm_pwd");
        isFromMain = getIntent().getBooleanExtra("is_from_main",true);
        // Asks the device manager by serial first, then the home-device lookup; with no match in
        // either, the screen finishes at once.
        deviceModel = presenter.GetDeviceBySN(deviceSN);
        if (deviceModel == null) {
            deviceModel = presenter.getDeviceFromHomeBySN(deviceSN);
        }
        if (deviceModel == null) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = deviceModel.getDeviceName();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the rows reflect the latest deviceModel and
        // alarmPwd; an empty alarmPwd shows the grey not-set label, otherwise the green set label.
        deviceIdLayout.SetValueSpannable(deviceModel.getSerialNumber());
        deviceNameLayout.SetValueSpannable(deviceModel.getDeviceName());
        if(TextUtils.isEmpty(alarmPwd)){
            devicePasswordLayout.SetValueTextColor(Color.parseColor("#888888"));
            devicePasswordLayout.SetValueSpannable("未设置");
        }else{
            devicePasswordLayout.SetValueTextColor(Color.parseColor("#1CD1A1"));
            devicePasswordLayout.SetValueSpannable("已设置");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    /**
     * The extra keys here must match the ones onCreate reads; isFormMain decides whether a
     * successful delete reopens MainActivity.
     */
    public static void Launch(Context context, String deviceSN, String device_name,int alarmid,String pwd,boolean isFormMain) {
        Intent intent = new Intent(context, DuolinLockSettingActivity.class);
        intent.putExtra("device_sn", deviceSN);
        intent.putExtra("device_name", device_name);
        intent.putExtra("lock_alarmid",alarmid);
        intent.putExtra("alarm_pwd",pwd);
        intent.putExtra("is_from_main",isFormMain);
        context.startActivity(intent);
    }

    @Override
    public DuolinLockSettingPresenter createPresenter() {
        return new DuolinLockSettingPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Creates the loading dialog on first use; DismissLoading expects this to have run first.
     */
    private void ShowLoading() {
        if (loadingDialog == null) {
            initLoadingDialog();
        }
        loadingDialog.ShowLoading(true);
    }

    private void DismissLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void DeleteSuccess() {
        DismissLoading();
        if(isFromMain){
            Intent intent = new Intent(DuolinLockSettingActivity.this, MainActivity.class);
            // If MainActivity is already in the task, CLEAR_TOP with SINGLE_TOP brings that
            // instance back and closes the screens above it instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        // The screen finishes in both cases; when isFromMain is false, the user returns to the
        // previous screen in the back stack.
        finish();
    }

    @Override
    public void DeleteError(String message) {
        DismissLoading();
        t(message);
    }

    @Override
    public void UpdateDeviceNameSuccess() {
        DismissLoading();
        // Writes the confirmed name into the manager's list entry with the same id and shows it.
        // Two bus posts then tell other screens: a sync request with an empty payload and the new
        // name.
        deviceModel = presenter.UpdateDeviceNameLocal(deviceModel,deviceName);
        deviceNameLayout.SetValueSpannable(deviceModel.getDeviceName());
        RxBusUtil.post("bus_tag_sync_device","");
        RxBusUtil.post("bus_tag_devicename_update",deviceName);
    }

    @Override
    public void UpdateDeviceNameError(String errorMsg) {
        DismissLoading();
        // Restores the name saved before the request and resyncs deviceName to it, so the next
        // dialog opens with the old name.
        deviceModel.setDeviceName(nameBeforeRename);
        deviceName = deviceModel.getDeviceName();
    }

    /**
     * Delivered on the main thread for the password-refresh tag; it stores the new id and password
     * so the next alarmPwdSetting passes them on, and marks the row as set.
     */
    @Subscribe(tags = {@Tag("bus_tag_member_alarm_pwd_refresh")},thread = EventThread.MAIN_THREAD)
    public void refreshLockPwd(LockMemberPwdResponseModel.DataBean pwdBean){
        alarmPwd = pwdBean.getPassword();
        lockAlarmId = pwdBean.getId();
        devicePasswordLayout.SetValueTextColor(Color.parseColor("#1CD1A1"));
        devicePasswordLayout.SetValueSpannable("已设置");
    }
}
