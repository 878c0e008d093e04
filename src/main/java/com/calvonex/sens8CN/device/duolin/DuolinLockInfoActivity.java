/*
 * Shows a lock's dashboard: online status, battery, signal, lock state and the most recent event,
 * with entries to settings, temporary codes and the full event list. Lock state is requested once
 * in onCreate and the latest event on every onResume, so returning from another screen refreshes
 * only the event row. The alarm id and password are filled from the lock-state reply and from the
 * bus event that changes the member alarm password. They are handed to DuolinLockSettingActivity
 * when settings is opened. Back navigation returns to MainActivity instead of finishing normally.
 */
package com.calvonex.sens8CN.device.duolin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.LockStateModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.RxBusUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DuolinLockInfoActivity extends BaseMvpActivity<DuolinLockInfoView, DuolinLockInfoPresenter>
        implements DuolinLockInfoView {

    @BindView(R.id.toolbar)
    RelativeLayout toolBarLayout;

    @BindView(R.id.tool_title)
    TextView titleTV;

    @BindView(R.id.share)
    ImageView settingImg;

    @BindView(R.id.lock_status)
    TextView statusTV;

    @BindView(R.id.lock_battery)
    TextView batteryTV;

    @BindView(R.id.lock_signal)
    TextView signalTV;

    @BindView(R.id.lock_work)
    TextView workTV;

    @BindView(R.id.event_log)
    ConstraintLayout logItem;

    @BindView(R.id.event_content)
    TextView eventContentTxt;

    @BindView(R.id.event_time)
    TextView eventTimeTxt;

    private String deviceID, deviceName;

    /**
     * Starts at 0 in onCreate and stays so until a lock-state reply or bus event sets it. Opening
     * settings before then passes 0 and a null password.
     */
    private int lockAlarmId;
    private String alarmPwd;

    @OnClick(R.id.back)
    void backClick() {
        onBackPressed();
    }

    @OnClick(R.id.share)
    void settingClick() {
        DuolinLockSettingActivity.Launch(this, deviceID, deviceName, lockAlarmId, alarmPwd, true);
    }

    @OnClick(R.id.temp_code)
    void codeItemClick() {
        DuolinPasswordActivity.launch(this, deviceID);
    }

    @OnClick(R.id.event_log)
    void eventLogClick() {
        LockEventListActivity.Launch(this, deviceID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        setContentView(R.layout.duolin_lockinfo_act_layout);
        toolBarLayout.setBackgroundColor(getResources().getColor(R.color.security_light_blue));
        deviceID = getIntent().getStringExtra("device_id");
        deviceName = getIntent().getStringExtra("device_name");
        // The settings button is shown here because the inherited toolbar is disabled through
        // showToolBar.
        lockAlarmId = 0;
        setTitle(deviceName);
        titleTV.setText(deviceName);
        settingImg.setBackgroundResource(R.mipmap.setting);
        settingImg.setVisibility(View.VISIBLE);
        // Only the state call is made here. The event call is in onResume, so it also runs on
        // first start.
        presenter.getLockState(deviceID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.GetLockEvents(deviceID);
    }

    @Override
    public DuolinLockInfoPresenter createPresenter() {
        return new DuolinLockInfoPresenter(ManagerProvider.providerDeviceManager());
    }

    public static void Launch(Context context, String deviceID, String deviceName) {
        Intent intent = new Intent(context, DuolinLockInfoActivity.class);
        intent.putExtra("device_id", deviceID);
        intent.putExtra("device_name", deviceName);
        context.startActivity(intent);
    }


    /**
     * Does not call super. If MainActivity is already in the task, CLEAR_TOP finishes the
     * activities above it, including this one, and SINGLE_TOP reuses that instance.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    public void handleLockState(LockStateModel model) {
        // A null model or payload leaves the screen untouched.
        if (null != model && null != model.getData()) {
            // The alarm id and password are stored before the online check, so even an online
            // state of 3 updates them.
            lockAlarmId = model.getData().getAlarmId();
            alarmPwd = model.getData().getAlarmPwd();
            // Any online state other than 1, 2 or 3 shows lock_online_0.
            int status = R.string.lock_online_0;
            int is_online = model.getData().getOnlineState();
            // Online state 3 returns early and leaves every text view showing its previous value.
            if (is_online == 3) {
                return;
            }
            if (is_online == 1) {
                status = R.string.lock_online_1;
            } else if (is_online == 2) {
                status = R.string.lock_online_2;
            }
            statusTV.setText(status);
            String battery = String.format(getString(R.string.lock_battery_percent), model.getData().getBatteryPercentage());
            batteryTV.setText(battery);
            // Signal tiers by rssi: 50 or less gives signal_50, 51 to 60 gives signal_60, 61 to 70
            // gives signal_70, and above 70 gives signal_100. For example, rssi 65 passes the
            // first test, fails the 60 test, and lands on signal_70.
            int signal = R.string.lock_signal_50;
            if (model.getData().getRssi() > 50) {
                signal = R.string.lock_signal_100;
                if (model.getData().getRssi() <= 60) {
                    signal = R.string.lock_signal_60;
                } else if (model.getData().getRssi() <= 70) {
                    signal = R.string.lock_signal_70;
                }
            }
            signalTV.setText(signal);
            int lockstatus = 0;
            // Lock states 1 to 3 each have their own string, and any other value falls back to
            // lock_lock_status_0.
            int work = model.getData().getLockState();
            if (work == 1) {
                lockstatus = R.string.lock_lock_status_1;
            } else if (work == 2) {
                lockstatus = R.string.lock_lock_status_2;
            } else if (work == 3) {
                lockstatus = R.string.lock_lock_status_3;
            } else {
                lockstatus = R.string.lock_lock_status_0;
            }
            workTV.setText(lockstatus);
        }
    }

    @Override
    public void ShowFirstEvent(LockEventModel model) {
        // Only the first element is shown, and the row is hidden when the list is null or empty.
        if (null != model && null != model.getData() && model.getData().size() > 0) {
            LockEventModel.DataBean data = model.getData().get(0);
            String content = data.getMsg();
            eventContentTxt.setText(content);
            // timeSec is in seconds. Multiplying by 1000L does the arithmetic in long, so large
            // values do not overflow int before becoming milliseconds. The format uses the
            // device's default time zone.
            String eventtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(data.getTimeSec()*1000L));
            eventTimeTxt.setText(eventtime);
            logItem.setVisibility(View.VISIBLE);
        } else {
            logItem.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread whenever a new name is posted under this tag. It updates the stored
     * name used by settingClick, as well as both titles.
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {@Tag("bus_tag_devicename_update")}
    )
    public void RefreshDeviceName(String name) {
        deviceName = name;
        setTitle(name);
        titleTV.setText(deviceName);
    }

    /**
     * Keeps the values passed to settings current after the member alarm password changes
     * elsewhere.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("bus_tag_member_alarm_pwd_refresh")
    })
    public void refreshLockPwd(LockMemberPwdResponseModel.DataBean dataBean) {
        alarmPwd=dataBean.getPassword();
        lockAlarmId=dataBean.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }
}
