/*
 * Guides the user through enrolling a fingerprint or a door card on a lock and shows the outcome.
 * launch passes the type, serial and enrolment id, and onCreate sets the text and icon for that
 * type and starts a 120-second countdown on levelBtn. The result reaches updateSettingUI from two
 * sources. One is a bus event tagged bus_tag_lock_setting_permission, which can end the countdown
 * early. The other is a server query made once the countdown runs out. Level 1 shows failure, and
 * level 3 shows a success dialog that closes the screen. onDestroy stops the timer and leaves the
 * bus.
 */
package com.calvonex.sens8CN.device.duolin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.LockSettingPermissionModel;
import com.calvonex.sens8CN.http.model.WsLockModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.GlideUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @description: 录入权限
 */

public class DuolinSettingPermissionActivity extends BaseMvpActivity<DuolinSettingPermissionView, DuolinSettingPermissionPresenter>
        implements DuolinSettingPermissionView {
    public static final String TAG = "DuolinSettingPermissionActivity";

    /**
     * Values of the "permission_type" extra passed to launch.
     */
    public static final int TYPE_FINGER = 1;   // 指纹
    public static final int TYPE_CARD = 2;   // 门卡

    TextView settinghintTV;
    ImageView permissionIcon;
    AppCompatButton levelBtn;
    TextView cardHintTV;

    /**
     * Stage currently shown: 0 countdown, 1 failure, 2 in progress, 3 success.
     */
    private int settingLevel = 0;
    private Timer mTimer;                // 倒计时
    private TimerTask timerTask;
    /**
     * Countdown length in seconds, with one tick every 1000 ms.
     */
    private int TIME = 120;
    /**
     * Ticks counted so far; the button shows TIME minus this value.
     */
    private int totalTime = 0;

    private int deviceType; // 设备类型
    /**
     * Enrolment id from the "id" extra, -1 if absent. Socket events that carry another id are
     * dropped.
     */
    private long id;
    private String serialNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duolin_setting_permission);
        // Registered here so that bus events can reach setLockSettingPermission; onDestroy
        // unregisters.
        RxBusUtil.register(this);

        deviceType = getIntent().getIntExtra("permission_type", -1);
        id = getIntent().getLongExtra("id", -1);
        serialNumber = getIntent().getStringExtra("device_serial");
        // A type other than 1 or 2, such as the -1 default, leaves the title, hint and icon
        // unchanged.
        if (deviceType == TYPE_FINGER) {
            // 指纹
            setTitle(R.string.lock_permission_finger);
            settinghintTV.setText(R.string.lock_permission_finger_content);
            GlideUtil.loadImageView(SensApp.getContext(), R.mipmap.finger_icon, permissionIcon);
        } else if (deviceType == TYPE_CARD) {
            // 门卡
            setTitle(R.string.lock_permission_card);
            settinghintTV.setText(R.string.lock_permission_card_content);
            GlideUtil.loadImageView(SensApp.getContext(), R.mipmap.card_icon, permissionIcon);
        }
        settingLevel = 0;
        updateSettingUI(settingLevel);
    }

    /**
     * Stores the new level and redraws levelBtn for it. Levels 1 to 3 first cancel any running
     * countdown through closeTimer, so an early result stops the ticks.
     */
    private void updateSettingUI(int newSettingLevel) {
        settingLevel = newSettingLevel;
        switch (settingLevel) {
            case 0:
                // 进入倒计时界面
                totalTime = 0;
                mTimer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {                  //更新界面必须在UI线程中实现，利用 runOnUiThread()方法
                            @Override
                            public void run() {
                                DebugLog.d(TAG + "  number =" + totalTime);
                                // With totalTime at 5 the text carries "115", and the span colours
                                // the first place where that number appears in the text.
                                String times = String.format(getString(R.string.lock_time_left), String.valueOf(TIME - totalTime));
                                SpannableStringBuilder spannableConf = UtilSens8.spanWithSourceString(times,
                                        new SpannableConfModel(
                                                SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                                                String.valueOf(TIME - totalTime),
                                                times.indexOf(String.valueOf(TIME - totalTime)), "#489BFF"));
                                levelBtn.setText(spannableConf);
                                levelBtn.setBackgroundResource(R.drawable.lock_time_level_60);
                                totalTime++;        //秒表自增
                                // Trace: the first tick shows 120 and the 121st tick shows 0.
                                // totalTime then becomes 121, which meets TIME + 1, so the timer
                                // stops and the server is asked for the enrolment state.
                                if (totalTime >= TIME + 1) {
                                    //关闭定时器，从服务器获取录入状态
                                    mTimer.cancel();
                                    presenter.getLockSettingPermission(serialNumber, id);
                                }
                            }
                        });
                    }
                };
                // A delay of 0 makes the first tick, showing 120, run at once.
                if (mTimer != null) {
                    //任务，延时，周期
                    mTimer.schedule(timerTask, 0, 1000);
                }
                break;
            // Also reached on server states 3 and 4 and on a socket userId of 0, not only on
            // timeout.
            case 1: // 超时
                closeTimer();
                levelBtn.setTextColor(getResources().getColor(R.color.toastBG));
                // Any type other than fingerprint gets the card wording.
                levelBtn.setText(deviceType == TYPE_FINGER ? R.string.lock_time_error : R.string.lock_time_error_card);
                levelBtn.setBackgroundResource(R.drawable.lock_time_level_fail);
                break;
            case 2: // 进行中
                closeTimer();
                levelBtn.setTextColor(getResources().getColor(R.color.lock_temp_password));
                levelBtn.setText(deviceType == TYPE_FINGER ? R.string.lock_time_ing : R.string.lock_time_ing_card);
                levelBtn.setBackgroundResource(R.drawable.lock_time_level_success);
                // The card hint is shown only while a card is being enrolled.
                cardHintTV.setVisibility(deviceType == TYPE_FINGER ? View.GONE : View.VISIBLE);
                break;
            case 3: // 成功
                closeTimer();
                // 弹出成功提示
                showSuccessDialog();
                break;
        }
    }

    /**
     * The single button's listener finishes the activity, which returns the user to the previous
     * screen.
     */
    private void showSuccessDialog() {
        ConfirmDialog dialog = new ConfirmDialog(DuolinSettingPermissionActivity.this);
        dialog.setTitle(deviceType == TYPE_FINGER ? R.string.lock_finger_success : R.string.lock_card_success);
        dialog.setOKText(R.string.notify_sure);
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.showOneButton(false);
    }

    /**
     * Cancels and drops the timer; the null check makes repeat calls do nothing.
     */
    private void closeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    // 创建 Presenter
    @Override
    public DuolinSettingPermissionPresenter createPresenter() {
        return new DuolinSettingPermissionPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeTimer();
        RxBusUtil.unRegister(this);
    }

    /**
     * The extra keys must match those read in onCreate.
     */
    public static void launch(Context caller, int type, String serial, long id) {
        Intent intent = new Intent();
        intent.setClass(caller, DuolinSettingPermissionActivity.class);
        intent.putExtra("permission_type", type);
        intent.putExtra("device_serial", serial);
        intent.putExtra("id", id);
        caller.startActivity(intent);
    }

    @Override
    public void getLockSettingPermission(LockSettingPermissionModel model) {
        if (model != null && model.getData() != null) {  // success
            // 录入状态：7 成功，3 / 4 失败
            int state = model.getData().getState();
            // Any other state, 0 included, changes nothing, so levelBtn keeps showing the
            // countdown's last frame.
            if (state != 0) {
                if (state == 7) {
                    updateSettingUI(3);
                } else if (state == 3) {
                    updateSettingUI(1);
                } else if (state == 4) {
                    updateSettingUI(1);
                }
            }
        }
    }

    // 录入进度socket
    @Subscribe(tags = {@Tag("bus_tag_lock_setting_permission")}, thread = EventThread.MAIN_THREAD)
    public void setLockSettingPermission(WsLockModel model) {
        long id = model.getId();
        // The local variable shadows the field, hence this.id. Events for other enrolments are
        // ignored.
        if (this.id != id) return;
        int userId = model.getUserId();
        // 用户ID：-99 忽略，0 失败，> 0 设置成功
        DebugLog.d("Ws=============userId = " + userId);
        if (userId != -99) {
            if (userId == 0) {
                updateSettingUI(1);
            } else if (userId > 0) {
                updateSettingUI(3);
            }
        }
    }
}
