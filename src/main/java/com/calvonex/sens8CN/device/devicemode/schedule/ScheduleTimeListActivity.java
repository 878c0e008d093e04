/*
 * Shows one device's list of timed intervals and keeps it in sync in two steps: enabled intervals
 * are pushed to the device over the WebSocket as a cron-like command, and the full schedule is
 * then saved through the presenter. Each add, edit, toggle or delete first records undo data in
 * saveItem, then changes currentScheduleModel's interval list, which the adapter shares. It then
 * calls either SaveSchedule or presenter.updateSchedule directly. A status "3" event on
 * bus_tag_mode stops the timeout and triggers the server save. Timeouts, bus error events and
 * presenter save errors all end in ErrorOption, which reverts the recorded change.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.model.WebSocketModeModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.TimeUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Acts as the view for ScheduleTimeListPresenter, which delivers loaded schedules to setData and
 * reports failures through SaveError and SendScheduleTimeout.
 */
public class ScheduleTimeListActivity extends BaseMvpActivity<ScheduleTimeListView, ScheduleTimeListPresenter> implements ScheduleTimeListView {

    @BindView(R.id.schedule_time_listview)
    ListView scheduleTimeListView;
    /**
     * After setIntervalsBeanList this holds the very list inside currentScheduleModel, so changing
     * that list and calling notifyDataSetChanged refreshes the rows.
     */
    private ScheduleTimeListAdapter scheduleTimeAdapter;
    private DeviceModel deviceModel;
    /**
     * Null until setData or the first add result arrives; only the first element of a loaded list
     * is kept here.
     */
    private ScheduleModel currentScheduleModel;
    private LoadingDialog loadingDialog;
    /**
     * Built on the first delete click and reused afterwards.
     */
    private ConfirmDialog delItemDialog;
    //删除标识的index初始值
    private int delIndex = -1;
    /**
     * Remembers the index, model and operation (1 add, 2 toggle, 3 edit, 4 delete) of the latest
     * change so ErrorOption can undo it; only one pending change is held at a time.
     */
    private ScheduleSaveItem saveItem;
    /**
     * Request codes for ScheduleTimeNewSettingActivity, matched in onActivityResult.
     */
    private final int SCHEDULE_ADD = 100;
    private final int SCHEDULE_UPDATE = 200;
    /**
     * Gates ContentClick and DeleteClick; flipped by the menu item and reset to false on each
     * setData.
     */
    private boolean isEdit = false;
    private MenuItem customMenuItem;
    /**
     * When launched with false, the first setData pushes the loaded schedule to the device once
     * and then sets this to true.
     */
    private boolean isSchedule;

    /**
     * The first button cancels and clears delIndex; the second deletes the row at delIndex.
     */
    private void initDelItemDialog() {
        delItemDialog = new ConfirmDialog(this);
        delItemDialog.setTitle(R.string.notice);
        delItemDialog.setIcon(R.mipmap.dialog_error_icon);
        delItemDialog.setContent("是否确认删除此定时任务?");
        delItemDialog.setOKText(R.string.cancel);
        delItemDialog.setOK2Text(R.string.delete);
        delItemDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delIndex = -1;
                delItemDialog.dismiss();
            }
        });
        delItemDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is recorded as operation 4 before removal so ErrorOption can re-insert
                // it. Removing an enabled interval (state 1) changes the set SaveSchedule pushes,
                // so the command is resent; a disabled one only changes the saved schedule.
                delItemDialog.dismiss();
                //删除
                saveItem.setStatu(delIndex, currentScheduleModel.getIntervals().get(delIndex), 4);
                if (currentScheduleModel.getIntervals().get(delIndex).getState() == 1) {
                    currentScheduleModel.getIntervals().remove(delIndex);
                    SaveSchedule();
                } else {
                    currentScheduleModel.getIntervals().remove(delIndex);
                    presenter.updateSchedule(currentScheduleModel, deviceModel);
                }
            }
        });
    }

    /**
     * 增加定时任务
     */
    @OnClick(R.id.add_cardview)
    void AddSchedule() {
        // Blocked for permission type 8, and the list is capped at 10 intervals.
        if (GuestToast()) return;
        if (currentScheduleModel != null && currentScheduleModel.getIntervals().size() == 10) {
            t(getString(R.string.no_more_schedule));
            return;
        }
        // Defaults for a new interval: id 0, from 23:00 to 30:00 on days 1 to 5, disabled.
        // SaveSchedule treats an end hour of 24 or more as the next day, so 30:00 becomes 06:00
        // with the days shifted. Position -1 marks it as new.
        IntervalsBean intervalsBean = new IntervalsBean();
        intervalsBean.setId(0L);
        intervalsBean.setSafePlanId(deviceModel.getId());
        intervalsBean.setStart("23:00");
        intervalsBean.setEnd("30:00");
        intervalsBean.setRepeats("1,2,3,4,5");
        intervalsBean.setState(0);
        ScheduleTimeNewSettingActivity.LaunchActForResult(this, intervalsBean, SCHEDULE_ADD, -1, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the RxBus handlers setModeStatus and RefreshMode; onDestroy unregisters.
        RxBusUtil.register(this);
        setContentView(R.layout.schedule_tiemlist_act_layout);
        setTitle(getString(R.string.mode_schedule_list));
        // Both extras are set by lunch().
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device_model");
        saveItem = new ScheduleSaveItem();
        isSchedule = getIntent().getBooleanExtra("is_schedule", true);
        scheduleTimeAdapter = new ScheduleTimeListAdapter(this);
        // The listener must be set before rows exist, because each row receives it only when first
        // built.
        scheduleTimeAdapter.setListener(timeItemClickListener);
        scheduleTimeListView.setAdapter(scheduleTimeAdapter);
        initLoading();
        // The result arrives in setData.
        presenter.loadSchedules(deviceModel);
    }

    private void initLoading() {
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // One untitled item whose title switches between edit and cancel-edit, so any selection in
        // onOptionsItemSelected toggles edit mode.
        customMenuItem = menu.add("");
        customMenuItem.setTitle("编辑");
        MenuItemCompat.setShowAsAction(customMenuItem,
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * A scratch list, refilled on each SaveSchedule with the enabled intervals only.
     */
    private List<IntervalsBean> websocketIntervalsBeanList = new ArrayList<>();

    /**
     * Pushes the enabled intervals to the device, shows the loader and starts the presenter's
     * timeout. The server save runs only after the device answers with status "3" in
     * setModeStatus. Permission type 8 does nothing.
     */
    private void SaveSchedule() {
        if (deviceModel.getPermissionType() == 8)
            return;
        showProgressDialog(0,false);
        websocketIntervalsBeanList.clear();
        for (IntervalsBean intervalsBean : currentScheduleModel.getIntervals()) {
            if (intervalsBean.getState() == 1) {
                websocketIntervalsBeanList.add(intervalsBean);
            }
        }
        String command = "";
        // If no interval is enabled, a fixed "0 0 0 0 0" is sent.
        if (websocketIntervalsBeanList.size() == 0) {
            command = "0 0 0 0 0";
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            // Each interval adds a start entry ending in flag 1 and an end entry ending in flag 0,
            // each as "minute hour * * days flag|". For example, 22:30 to 30:00 on "1,2,3,4,5"
            // adds "30 22 * * 1,2,3,4,5 1|0 6 * * 2,3,4,5,6 0|".
            for (int i = 0; i < websocketIntervalsBeanList.size(); i++) {
                IntervalsBean intervalsBean = websocketIntervalsBeanList.get(i);
                String[] startTimes = intervalsBean.getStart().split(":");
                String[] endTimes = intervalsBean.getEnd().split(":");
                int startHour = Integer.parseInt(startTimes[0]);
                int startMin = Integer.parseInt(startTimes[1]);
                int endHour = Integer.parseInt(endTimes[0]);
                int enddMin = Integer.parseInt(endTimes[1]);
                stringBuffer.append(startMin + " " + startHour);
                stringBuffer.append(" * * ");
                stringBuffer.append(intervalsBean.getRepeats());
                stringBuffer.append(" 1|");
                // An end hour of 24 or more wraps into the next day, and the end entry's days are
                // shifted by one to match.
                stringBuffer.append(enddMin + " " + (endHour >= 24 ? endHour - 24 : endHour));
                stringBuffer.append(" * * ");
                String repeats = intervalsBean.getRepeats();
                if (endHour >= 24) {
                    repeats = reportAddOneDay(repeats);
                }
                stringBuffer.append(repeats);
                stringBuffer.append(" 0|");
            }
            // Drops the trailing "|" left by the last entry.
            command = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
        }
        DebugLog.d("websocket schedule ---> " + command);
        // A request id derived from the device's user id tags the message.
        String guid = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setSchedule(guid,  deviceModel, 3, command));
        // If no status "3" arrives before this timeout, SendScheduleTimeout reverts the change.
        presenter.SendScheduleTimeOut();

    }

    /**
     * 在原有的基础上加一天
     */
    private String reportAddOneDay(String repeats) {
        // Moves each day forward by one and wraps 6 to 0, so "5,6" becomes "6,0"; a non-numeric
        // entry makes parseInt throw.
        String[] repeatList = repeats.split(",");
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < repeatList.length; i++) {
            int day = Integer.parseInt(repeatList[i]);
            if (day == 6) {
                day = 0;
            } else {
                day = day + 1;
            }
            stringBuffer.append(day);
            stringBuffer.append(",");
        }
        // Strips the trailing comma.
        return (stringBuffer.toString().length() > 0 ? stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1) : "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only one menu item exists, so every selection toggles edit mode.
        if (GuestToast()) return true;
        if (isEdit) {
            isEdit = false;
            customMenuItem.setTitle("编辑");
        } else {
            isEdit = true;
            customMenuItem.setTitle("取消编辑");
        }
        // setEdit alone does not redraw; the notify call rebinds the rows with the new flag.
        scheduleTimeAdapter.setEdit(isEdit);
        scheduleTimeAdapter.notifyDataSetChanged();
        return true;
    }

    //处理webSocket的事件
    @Subscribe(tags = {@Tag("bus_tag_mode")}, thread = EventThread.MAIN_THREAD)
    public void setModeStatus(WebSocketModeModel modeModel) {
        // Only status "3" is acted on. It confirms the pushed command, so the timeout stops and
        // the full schedule is saved to the server.
        if (!TextUtils.isEmpty(modeModel.getStatus())) {
            if (modeModel.getStatus().equals("3")) {
                presenter.EndTimeOutcheck();
                if (deviceModel == null) {
                    t(getString(R.string.schedule_update_failed));
                } else {
                    if (currentScheduleModel != null) {
                        presenter.updateSchedule(currentScheduleModel, deviceModel);
                    }
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        IntervalsBean itemTimeModel = (IntervalsBean) data.getSerializableExtra("schedule_time");
        // -1 means the returned interval is new.
        int position = data.getIntExtra("schedule_time_position", -1);
        // A delete from the setting screen follows the same rule as the dialog's delete button.
        if (data.getBooleanExtra("is_del", false)) {
            saveItem.setStatu(position, currentScheduleModel.getIntervals().get(position), 4);
            if (currentScheduleModel.getIntervals().get(position).getState() == 1) {
                currentScheduleModel.getIntervals().remove(position);
                SaveSchedule();
            } else {
                currentScheduleModel.getIntervals().remove(position);
                presenter.updateSchedule(currentScheduleModel, deviceModel);
            }
        } else {
            if (itemTimeModel == null)
                return;
            // The first interval added to a device with no loaded schedule creates an empty model
            // to hold it.
            if (currentScheduleModel == null) {
                currentScheduleModel = new ScheduleModel();
                currentScheduleModel.setIntervals(new ArrayList<IntervalsBean>());
            }
            switch (requestCode) {
                // A new interval is appended and only saved to the server, not pushed to the
                // device.
                case SCHEDULE_ADD:
                    currentScheduleModel.getIntervals().add(itemTimeModel);
                    saveItem.setStatu(currentScheduleModel.getIntervals().size() - 1, itemTimeModel, 1);
                    presenter.updateSchedule(currentScheduleModel, deviceModel);
                    break;
                case SCHEDULE_UPDATE:
                    // An update result with position -1 is handled as an add and forced to
                    // disabled.
                    if (position == -1) {
                        //添加一条
                        itemTimeModel.setState(0);
                        currentScheduleModel.getIntervals().add(itemTimeModel);
                        saveItem.setStatu(currentScheduleModel.getIntervals().size() - 1, itemTimeModel, 1);
                        presenter.updateSchedule(currentScheduleModel, deviceModel);
                    } else {
                        //修改是否走websocket
                        saveItem.setStatu(position, currentScheduleModel.getIntervals().get(position), 3);
                        if (itemTimeModel.getState() == 1) {
                            currentScheduleModel.getIntervals().remove(position);
                            itemTimeModel.setState(0);
                            currentScheduleModel.getIntervals().add(position, itemTimeModel);
                            SaveSchedule();
                        } else {
                            currentScheduleModel.getIntervals().remove(position);
                            currentScheduleModel.getIntervals().add(position, itemTimeModel);
                            presenter.updateSchedule(currentScheduleModel, deviceModel);
                        }
                    }
                    break;
            }
            // Repoints the adapter in case the model was created just above.
            scheduleTimeAdapter.setIntervalsBeanList(currentScheduleModel.getIntervals());
            scheduleTimeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setData(List<ScheduleModel> list, boolean isNet) {
        // Every load leaves edit mode and resets the menu title.
        isEdit = false;
        if (customMenuItem != null)
            customMenuItem.setTitle("编辑");
        // Only the first schedule is used; an empty list makes get(0) throw.
        currentScheduleModel = list.get(0);
        scheduleTimeAdapter.setIntervalsBeanList(currentScheduleModel.getIntervals());
        scheduleTimeAdapter.setEdit(isEdit);
        scheduleTimeAdapter.notifyDataSetChanged();

        // The push happens once, because the flag is set first.
        if(!isSchedule) {
            isSchedule = true;
            SaveSchedule();
        }
    }


    @Override
    public ScheduleTimeListPresenter createPresenter() {
        return new ScheduleTimeListPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Row callbacks, invoked by the ScheduleTiemItemNewLayout rows with their list position.
     */
    private ScheduleTimeItemClickListener timeItemClickListener = new ScheduleTimeItemClickListener() {
        @Override
        public void ContentClick(int index) {
            // Opens an interval for editing only in edit mode and only when the index is inside
            // the list.
            if (!isEdit) return;
            if (GuestToast()) return;
            if (currentScheduleModel != null && currentScheduleModel.getIntervals() != null && currentScheduleModel.getIntervals().size() > index) {
                ScheduleTimeNewSettingActivity.LaunchActForResult(ScheduleTimeListActivity.this, currentScheduleModel.getIntervals().get(index), SCHEDULE_UPDATE, index, false);
            }
        }

        @Override
        public void ScheduleSwitch(int index, boolean isPositive) {
            if (GuestToast()) return;
            if (isPositive) {
                //开启
                if (TimeUtil.checkDateisOk(currentScheduleModel.getIntervals(), currentScheduleModel.getIntervals().get(index))) {
                    saveItem.setStatu(index, currentScheduleModel.getIntervals().get(index), 2);
                    currentScheduleModel.getIntervals().get(index).setState(1);
                    SaveSchedule();
                } else {
                    currentScheduleModel.getIntervals().get(index).setState(0);
                    scheduleTimeAdapter.setIntervalsBeanList(currentScheduleModel.getIntervals());
                    scheduleTimeAdapter.notifyDataSetChanged();
                    t(getString(R.string.select_set_before));
                }
            } else {
                //关闭
                saveItem.setStatu(index, currentScheduleModel.getIntervals().get(index), 2);
                currentScheduleModel.getIntervals().get(index).setState(0);
                SaveSchedule();
            }
        }

        @Override
        public void DeleteClick(int index) {
            if (!isEdit) return;
            if (GuestToast()) return;
            if (delItemDialog == null)
                initDelItemDialog();
            // Remembers which row the dialog's delete button acts on.
            delIndex = index;
            delItemDialog.showTwoButton(false);
        }
    };

    /**
     * Opens this screen; passing false for isSchedule makes it push the schedule once after the
     * first load.
     */
    public static void lunch(Context context, DeviceModel deviceModel, boolean isSchedule) {
        Intent intent = new Intent(context, ScheduleTimeListActivity.class);
        intent.putExtra("device_model", deviceModel);
        intent.putExtra("is_schedule", isSchedule);
        context.startActivity(intent);
    }


    @Override
    public void SendScheduleTimeout() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            dissProgressDialog();
        }
        showFailedDialog(getResources().getString(R.string.setting_failed));
        ErrorOption();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    @Override
    public void onBackPressed() {
        if (deviceModel.getPermissionType() == 8) {
            super.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void showProgressDialog(int type, boolean isCancel) {
        // Shows the loader only if it is not already showing.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing())
                loadingDialog.ShowLoading(false);
        }
    }


    @Override
    public void dissProgressDialog() {
        loadingDialog.dismiss();
    }


    /**
     * For permission type 8, shows a toast naming the device with the name coloured and returns
     * true, so the caller stops.
     */
    private boolean GuestToast() {
        if (deviceModel.getPermissionType() == 8){
            toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_guest_permission), deviceModel.getDeviceName()),
                    new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                            deviceModel.getDeviceName(), 0, "#70c8ff")));
            return true;
        }
        return false;
    }

    /**
     * An error event on the bus: stops the loader and the timeout and reverts the last change; the
     * event string is not read.
     */
    @Subscribe(tags = {@Tag("bug_tag_mode_error")}, thread = EventThread.MAIN_THREAD)
    public void RefreshMode(String event) {
        loadingDialog.dismiss();
        presenter.EndTimeOutcheck();
        ErrorOption();
    }

    /**
     * A one-button failure dialog whose button only dismisses it.
     */
    private void showFailedDialog(String content) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon)
                .setTitle(R.string.dialog_fail)
                .setContent(content);
        confirmDialog.setOKText(R.string.dialog_try);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.showOneButton(false);
    }

    @Override
    public void SaveError() {
        ErrorOption();
    }

    /**
     * 保存失败之后重置UI
     */
    private void ErrorOption() {
        // Undoes each recorded operation: an add removes the item at the recorded index, a toggle
        // sets the state opposite to the recorded model's current state, an edit puts the old
        // model back at its index, and a delete re-inserts it.
        if (saveItem != null) {
            switch (saveItem.getOption()) {
                case 1:
                    //添加
                    currentScheduleModel.getIntervals().remove(saveItem.getIndex());
                    break;
                case 2:
                    //切换定时开关
                    currentScheduleModel.getIntervals().get(saveItem.getIndex()).setState(saveItem.getModel().getState() == 1 ? 0 : 1);
                    break;
                case 3:
                    //编辑定时
                    currentScheduleModel.getIntervals().remove(saveItem.getIndex());
                    currentScheduleModel.getIntervals().add(saveItem.getIndex(), saveItem.getModel());
                    break;
                case 4:
                    //删除定时
                    currentScheduleModel.getIntervals().add(saveItem.getIndex(), saveItem.getModel());
                    break;
            }
            scheduleTimeAdapter.setIntervalsBeanList(currentScheduleModel.getIntervals());
            scheduleTimeAdapter.notifyDataSetChanged();
        }
    }
}
