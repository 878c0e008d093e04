/*
 * Runs step two of a device firmware upgrade. It sends an upgrade command over the WebSocket, then
 * turns RxBus progress, online and offline events into a four-item step display, a progress bar
 * and a failure dialog. doUpdate posts resendUpdateMessage and starts the presenter's five-minute
 * timeout, and each progress event cancels a pending send and restarts that timeout. If the
 * timeout fires, cancelUpdateCallback asks the server for the firmware version, and
 * setFirewareVersion picks success or failure from its needUpgrade value. The handlers share
 * nowStep, showFailed, hasSuccess and hasCancel.
 */
package com.calvonex.sens8CN.device.update;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.gson.Gson;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.DeviceUpdateListBean;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.WebSocketDeviceOffline;
import com.calvonex.sens8CN.model.WebSocketPubModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;

import java.util.List;

/**
 * 第二步 固件升级
 */

public class UpdateDeviceStepTwoActivity extends BaseMvpActivity<UpdateDeviceStepTwoView, UpdateDeviceStepTwoPresenter> implements UpdateDeviceStepTwoView {

    /**
     * Step indices shared by nowStep and RefreshStepValue: 1 selects the second step item, 2 the
     * third and 3 the fourth, while index 0 is the download step.
     */
    public static final int Loading = 1;
    public static final int Updating = 2;
    public static final int Success = 3;
    public static int UPDATE_INTER = 6000;// 6s

    // 0 未开始 1 等待中 2 更新中 3 更新完成
    private int state = 0;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; it carries the send runnable and the delayed retry.
     */
    private Handler handler = new Handler();

    /**
     * Package-private so UpdateDeviceStepTwoActivity_ViewBinding can assign them; unbind sets them
     * back to null.
     */
    ImageView centerImg;
    RoundCornerProgressBar progress;
    ProgressBar loadingProgressBar;
    UpdateStepItemLayout stepItem1, stepItem2, stepItem3, stepItem4;
    TextView updateStatuTxt, updateContentTxt;
    RelativeLayout updateSuccessLayout;

    /**
     * Built once in initFailedDialog: the first button cancels and leaves the screen, the second
     * retries the upgrade.
     */
    private ConfirmDialog failedDialog;
    /**
     * Firmware description sent in every upgrade command, read straight from the intent or
     * converted from a DeviceUpdateListBean.
     */
    private FirmwareBeanResponse firmwareBeanResponse;
    /**
     * initDate sets currentdeviceModel to the same object as deviceModel; the first is used for
     * sending and serial checks, the second for the version query.
     */
    private DeviceModel deviceModel, currentdeviceModel;
    /**
     * appRequestId is regenerated on every send.
     */
    private String lastVersion, appRequestId;
    /**
     * showFailed stops an online event from reporting success after a failure until the next
     * progress event clears it; hasCancel keeps the dialog from reappearing after the user
     * cancelled; isMain chooses how the screen is left.
     */
    private boolean hasSuccess, showFailed, hasCancel, isMain, isinfo;

    /**
     * Step item that a later failure refresh marks as failed; it starts at 0, the download step.
     */
    private int nowStep = 0;
    /**
     * Result codes given to setResult: STEP_SUCCESS after success, STEP_FAILED after cancelling
     * from the dialog, STEP_BACK on a back press before success.
     */
    public static final int STEP_TWO = 30000, STEP_SUCCESS = 30001, STEP_FAILED = 30002, STEP_BACK = 30003;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatedevice_steptwo_act_layout);
        setTitle(R.string.firmwave_update);
        // Registration comes before initDate because initDate sends the command and the replies
        // arrive as bus events this object must already receive.
        RxBusUtil.register(this);
        hasCancel = false;
        hasSuccess = false;
        // The dialog is built before the update starts, so failure events arriving afterwards find
        // it ready.
        initFailedDialog();
        initDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending timeout and any pending retry or send are ended, so they cannot call back into
        // a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        // isUnsubscribed is true when no timeout was started or the newest one already ended, so
        // only a pending timeout is cancelled here.
        if (!presenter.isUnsubscribed())
            presenter.EndTimeOutcheck();
        RxBusUtil.unRegister(this);
    }

    @Override
    public UpdateDeviceStepTwoPresenter createPresenter() {
        return new UpdateDeviceStepTwoPresenter(ManagerProvider.providerDeviceManager());
    }

    private void initDate() {
        try {
            Intent intent = getIntent();
            // When isinfo is true the extra already holds a FirmwareBeanResponse; otherwise a
            // DeviceUpdateListBean is read and converted.
            isinfo = intent.getBooleanExtra("extra_current_is_info", false);
            // Defaults to true, so without this extra both cancel and success return to
            // MainActivity.
            isMain = intent.getBooleanExtra("extra_upgrade_main", true);
            lastVersion = intent.getStringExtra("last_version");
            deviceModel = (DeviceModel) intent.getSerializableExtra("extra_current_device_model");
            if (isinfo) {
                firmwareBeanResponse = (FirmwareBeanResponse) intent.getSerializableExtra("extra_current_firwarebean");
            } else {
                DeviceUpdateListBean updateListBean = (DeviceUpdateListBean) intent.getSerializableExtra("extra_current_dupdate_model");
                Gson gson = new Gson();
                // The Gson round trip copies every field whose JSON name matches into a new
                // FirmwareBeanResponse; fields with no counterpart keep their defaults.
                firmwareBeanResponse = gson.fromJson(gson.toJson(updateListBean), FirmwareBeanResponse.class);
            }
            // Without a device model nothing is sent and the screen stays in its initial state.
            if (null != deviceModel) {
                currentdeviceModel = deviceModel;
                nowStep = 0;
                updateStatuTxt.setText(R.string.downloading);
                updateContentTxt.setText(R.string.update_device_content);
                // Step 0 with Doing marks the download item in progress and the other three as not
                // started.
                RefreshStepValue(nowStep, UpdateStepItemLayout.StepStatu.Doing.ordinal());
                doUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFailedDialog() {
        failedDialog = new ConfirmDialog(this);
        failedDialog.setIcon(R.mipmap.dialog_error_icon);
        failedDialog.setTitle(R.string.update_failed);
        failedDialog.setContent(getString(R.string.update_failed_content));
        failedDialog.setOKText(R.string.cancel);
        failedDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set first so later offline or failure events no longer open the dialog.
                hasCancel = true;
                if (isMain) {
                    // CLEAR_TOP together with SINGLE_TOP brings back the existing MainActivity and
                    // closes the activities above it, including this one.
                    startActivity(new Intent(UpdateDeviceStepTwoActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } else {
                    setResult(STEP_FAILED);
                    finish();
                }
            }
        });
        failedDialog.setOK2Text(R.string.retry);
        failedDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry resets the display to the download step at zero progress before the
                // command is resent.
                nowStep = 0;
                RefreshStepValue(nowStep, UpdateStepItemLayout.StepStatu.Doing.ordinal());
                progress.setProgress(0);
                progress.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
                updateSuccessLayout.setVisibility(View.GONE);
                failedDialog.dismiss();
                // The field handler is used here, so the 5-second delayed retry is dropped when
                // the screen is destroyed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doUpdate();
                    }
                }, 5000);
            }
        });
    }

    private void doUpdate() {
        if (currentdeviceModel == null) {
            DebugLog.d("deviceModel为空，没有发送请求");
            return;
        }
        // Posting with no delay lets getWebSocketUpdate and setFirewareVersion cancel the send
        // through removeCallbacks if it has not run yet.
        handler.postDelayed(resendUpdateMessage, 0);
        // Each call creates a new five-minute timeout in the presenter.
        presenter.startTimeoutCheck();
    }

    /**
     * Each run takes a new request id from the user id, builds the upgrade message with WsHelper
     * and sends it through the WsManager instance.
     */
    private Runnable resendUpdateMessage = new Runnable() {
        @Override
        public void run() {
            appRequestId = UtilSens8.getAppRequestId(currentdeviceModel.getUserId());
            String setFireWareMsg = WsHelper.setFireWareUpdate(appRequestId, firmwareBeanResponse, currentdeviceModel);
            DebugLog.d(setFireWareMsg);
            WsManager.start(UpdateDeviceStepTwoActivity.this).sendMessage(setFireWareMsg);
        }
    };

    /**
     * A device coming back online counts as a finished upgrade only after code 300 has set nowStep
     * to Success; earlier online events, and any while showFailed is set, are ignored.
     */
    @Subscribe(tags = {@Tag("bug_tag_device_update_online")}, thread = EventThread.MAIN_THREAD)
    public void UpdateDeviceOnline(String sn) {
        DebugLog.d("update sn ---> " + sn);
        if (showFailed) {
            return;
        }
        if (currentdeviceModel.getSerialNumber().equals(sn)) {
            if (nowStep == Success) {
                presenter.EndTimeOutcheck();
                RefreshStepValue(nowStep, UpdateStepItemLayout.StepStatu.Success.ordinal());
                hasSuccess = true;
                centerImg.setImageResource(R.mipmap.update_success_img);
                updateSuccessLayout.setVisibility(View.VISIBLE);
                RxBusUtil.post("bus_tag_sync_device","");
            }
        }
    }

    /**
     * Going offline counts as failure at the current step; showFailed also blocks a later online
     * event from being read as success.
     */
    @Subscribe(tags = {@Tag("bus_tag_device_offline")}, thread = EventThread.MAIN_THREAD)
    public void GetDeviceUnlineStatu(WebSocketDeviceOffline model) {
        if (model.getSn().equals(currentdeviceModel.getSerialNumber())) {
            showFailed = true;
            presenter.EndTimeOutcheck();
            RefreshStepValue(nowStep, UpdateStepItemLayout.StepStatu.Failed.ordinal());
            if (!hasCancel) {
                if (failedDialog != null && !failedDialog.isShowing()) {
                    showFailed = true;
                    failedDialog.showTwoButton(false);
                }
            }
        }
    }

    /**
     * Maps one upgrade code to the display: 0–99 is download percent, 100–199 installing, 200–399
     * resetting, exactly 300 final step, above 400 ignored, and below 0 failure.
     */
    @Subscribe(tags = {@Tag("bus_tag_save_rule_setting_success_update")}, thread = EventThread.MAIN_THREAD)
    public void getWebSocketUpdate(WebSocketPubModel model) {
        DebugLog.d("web update ---> " + model.getStatusType() + ";code ---> " + model.getUpgradeCode());
        // Any progress event means the device got the command, so a pending send is dropped and
        // the five minutes are counted again from this event.
        handler.removeCallbacks(resendUpdateMessage);
        presenter.EndTimeOutcheck();
        presenter.startTimeoutCheck();
        // Cleared so an online event after this progress can again report success.
        showFailed = false;
        int number;
        try {
            number = model.getUpgradeCode();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        DebugLog.d("updateGrade code:" + number);
        // Codes above 400 change no display, though the timeout was already restarted and
        // showFailed cleared.
        if (number > 400) {
            return;
        }
        if (number == 300) {
            nowStep = Success;
            // Index 3 with Doing marks items one to three done and item four in progress.
            RefreshStepValue(nowStep, UpdateStepItemLayout.StepStatu.Doing.ordinal());
            progress.setVisibility(View.GONE);
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else if (number >= 200) {
            updateStatuTxt.setText(R.string.installing);
            updateContentTxt.setText(R.string.update_device_reset_content);
            progress.setVisibility(View.GONE);
            loadingProgressBar.setVisibility(View.VISIBLE);
            nowStep = Updating;
            // Index 1 with Success marks items one and two done and item three in progress.
            RefreshStepValue(Loading, UpdateStepItemLayout.StepStatu.Success.ordinal());
        } else if (number >= 100) {
            if (state == Loading)
                progress.setProgress(100);
            updateStatuTxt.setText(R.string.installing);
            updateContentTxt.setText(R.string.update_device_content);
            state = Loading + 1;
            nowStep = Loading;
            // Marks the download item done and the second item in progress.
            RefreshStepValue(0, UpdateStepItemLayout.StepStatu.Success.ordinal());
            progress.setVisibility(View.GONE);
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else if (number >= 0) {
            updateStatuTxt.setText(R.string.downloading);
            updateContentTxt.setText(R.string.update_device_content);
            RefreshStepValue(0, UpdateStepItemLayout.StepStatu.Doing.ordinal());
            progress.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.GONE);
            // The bar never moves back. Example: code 45 with the bar at 30 sets 45, while code 20
            // with the bar at 30 bumps it to 40; at 0 or at 90 and above a lower code leaves it
            // unchanged.
            if (number > (int) progress.getProgress()) {
                progress.setProgress(number);
            } else {
                int pro = (int) progress.getProgress();
                if (pro < 90 && pro > 0) {
                    pro = pro + 10;
                    progress.setProgress(pro);
                }
            }
        } else {
            // A negative code ends the timeout and marks the current step failed.
            showFailed = true;
            presenter.EndTimeOutcheck();
            RefreshStepValue(nowStep, UpdateStepItemLayout.StepStatu.Failed.ordinal());
            if (!hasCancel)
                if (failedDialog != null && !failedDialog.isShowing()) {
                    showFailed = true;
                    failedDialog.showTwoButton(false);
                }
        }
    }

    /**
     * Parses the trimmed text with Integer.parseInt, so " 120 " gives 120 and "-101" gives -101;
     * text that is not a plain integer throws NumberFormatException.
     */
    private int getUpgradeCode(String s) {
        String code = s.trim();
        if (code.equals("-101")) {
            return Integer.parseInt(code);
        }
        StringBuffer num = new StringBuffer();
        for (char c : code.toCharArray()) {
            if (Character.isDigit(c)) {
                num.append(c);
            } else {
                break;
            }
        }
        return Integer.parseInt(code);
    }


    /**
     * Reached when five minutes pass without a progress event; setFirewareVersion decides the
     * outcome once the server replies.
     */
    @Override
    public void cancelUpdateCallback() {
        CheckVersionByAPI();
        //如果检查是成功的则走成功道路，否则走失败路线
    }

    /**
     * Package-private so the binding's success-button listener can call it; it leaves the screen
     * the same way as the dialog's cancel button.
     */
    void UpdateDeviceSuccess() {
        if (isMain) {
            startActivity(new Intent(UpdateDeviceStepTwoActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            DebugLog.d("update step ---> step two success");
            setResult(STEP_SUCCESS);
            finish();
        }
    }

    /**
     * After success, back acts like the success button; otherwise STEP_BACK is set before the
     * default back handling finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if (hasSuccess) {
            UpdateDeviceSuccess();
        } else {
            DebugLog.d("update step ---> step two back");
            setResult(STEP_BACK);
            super.onBackPressed();
        }
    }

    /**
     * Laststep (0–3) picks the item that gets nowStepStatu; earlier items become Success, the next
     * item becomes Doing only when nowStepStatu is Success, and later items become Undo. Example:
     * (1, Success) gives Success, Success, Doing, Undo. Other Laststep values change nothing, and
     * cases 0–2 need a valid StepStatu ordinal for values().
     */
    private void RefreshStepValue(int Laststep, int nowStepStatu) {
        switch (Laststep) {
            case 0:
                stepItem1.RefreshView(nowStepStatu);
                switch (UpdateStepItemLayout.StepStatu.values()[nowStepStatu]) {
                    case Failed:
                    case Doing:
                    case Undo:
                        stepItem2.RefreshView(UpdateStepItemLayout.StepStatu.Undo.ordinal());
                        break;
                    case Success:
                        stepItem2.RefreshView(UpdateStepItemLayout.StepStatu.Doing.ordinal());
                        break;
                }
                stepItem3.RefreshView(UpdateStepItemLayout.StepStatu.Undo.ordinal());
                stepItem4.RefreshView(UpdateStepItemLayout.StepStatu.Undo.ordinal());
                break;
            case 1:
                stepItem1.RefreshView(UpdateStepItemLayout.StepStatu.Success.ordinal());

                stepItem2.RefreshView(nowStepStatu);
                switch (UpdateStepItemLayout.StepStatu.values()[nowStepStatu]) {
                    case Failed:
                    case Doing:
                    case Undo:
                        stepItem3.RefreshView(UpdateStepItemLayout.StepStatu.Undo.ordinal());
                        break;
                    case Success:
                        stepItem3.RefreshView(UpdateStepItemLayout.StepStatu.Doing.ordinal());
                        break;
                }
                stepItem4.RefreshView(UpdateStepItemLayout.StepStatu.Undo.ordinal());
                break;
            case 2:
                stepItem1.RefreshView(UpdateStepItemLayout.StepStatu.Success.ordinal());
                stepItem2.RefreshView(UpdateStepItemLayout.StepStatu.Success.ordinal());
                stepItem3.RefreshView(nowStepStatu);
                switch (UpdateStepItemLayout.StepStatu.values()[nowStepStatu]) {
                    case Failed:
                    case Doing:
                    case Undo:
                        stepItem4.RefreshView(UpdateStepItemLayout.StepStatu.Undo.ordinal());
                        break;
                    case Success:
                        stepItem4.RefreshView(UpdateStepItemLayout.StepStatu.Doing.ordinal());
                        break;
                }
                break;
            case 3:
                stepItem1.RefreshView(UpdateStepItemLayout.StepStatu.Success.ordinal());
                stepItem2.RefreshView(UpdateStepItemLayout.StepStatu.Success.ordinal());
                stepItem3.RefreshView(UpdateStepItemLayout.StepStatu.Success.ordinal());
                stepItem4.RefreshView(nowStepStatu);
                break;
        }
    }

    private void CheckVersionByAPI() {
        // The presenter returns without a query when deviceModel is null.
        presenter.getFirewareVersion(deviceModel);
    }

    /**
     * The first element decides the outcome: needUpgrade equal to 1 means the device still needs
     * the upgrade, so the update failed; any other value, a null or empty list, or a null first
     * element counts as success.
     */
    @Override
    public void setFirewareVersion(List<FirmwareBeanResponse> firewareBeanResponses) {
        boolean noNeedUpgrade = false;
        if (firewareBeanResponses != null && !firewareBeanResponses.isEmpty() && firewareBeanResponses.get(0) != null) {
            FirmwareBeanResponse bean = firewareBeanResponses.get(0);
            if (null != firewareBeanResponses.get(0)) {
                if (bean.getNeedUpgrade() == 1) {
                    noNeedUpgrade = false;
                } else {
                    noNeedUpgrade = true;
                }
            }
        } else {
            noNeedUpgrade = true;
        }

        if (noNeedUpgrade) {
            // 更新成功
            presenter.EndTimeOutcheck();
            // Index 3 with Success marks all four step items done.
            RefreshStepValue(Success, UpdateStepItemLayout.StepStatu.Success.ordinal());
            hasSuccess = true;
            centerImg.setImageResource(R.mipmap.update_success_img);
            updateSuccessLayout.setVisibility(View.VISIBLE);
        } else {
            //更新失败
            handler.removeCallbacks(resendUpdateMessage);
            presenter.EndTimeOutcheck();
            RefreshStepValue(nowStep, UpdateStepItemLayout.StepStatu.Failed.ordinal());
            if (!hasCancel)
                if (failedDialog != null && !failedDialog.isShowing()) {
                    showFailed = true;
                    failedDialog.showTwoButton(true);
                }
        }
    }

}
