/*
 * Edits one schedule interval, new or existing, and hands the result back to the screen that
 * launched it. LaunchActForResult packs the IntervalsBean, its list position and an add flag into
 * the intent; onCreate reads them, keeps a JSON snapshot of the bean and fills the rows. The
 * switch and the week and time pop-ups write their choices into that same bean through listeners,
 * which refresh the rows. When editing, those listeners allow saving only while the bean differs
 * from the snapshot. Saving normalizes the end time and returns the bean with its position;
 * deleting returns the position with an is_del flag.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.UtilSens8;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.OnClick;

public class ScheduleTimeNewSettingActivity extends BaseActivity {
    /**
     * The schedule being edited; the switch and both pop-ups write into this object, and SaveItem
     * returns it. Start and end are "HH:MM" strings, and the end hour may be 24 or more to mean
     * the next day.
     */
    private IntervalsBean intervalsBean;

    @BindView(R.id.schedule_start_layout)
    DeviceSetItemTextValueLayout scheduleStartLayout;
    @BindView(R.id.schedule_end_layout)
    DeviceSetItemTextValueLayout scheduleEndLayout;
    @BindView(R.id.schedule_able_layout)
    DeviceSetItemSwitchValueLayout scheduleAbleLayout;
    @BindView(R.id.schedule_week_layout)
    DeviceSetItemTextValueLayout scheduleWeekLayout;
    @BindView(R.id.schedule_duration_txt)
    TextView scheduleDurationTxt;

    @BindView(R.id.save_btn)
    Button saveBtn;

    private ScheduleSelectWeekPop scheduleSelectWeekPop;
    private ScheduleSelectTimePop scheduleSelectTimePop;

    private ConfirmDialog delItemDialog;

    /**
     * List position sent by the caller, or -1 if absent; it is sent back unchanged on save or
     * delete.
     */
    private int position;

    private List<WeekModel> weekModelList = new ArrayList<>();
    /**
     * Whether the save button acts: always true when adding, and when editing true only while the
     * bean differs from its state at launch.
     */
    private boolean canSave;
    /**
     * JSON of the bean as received, used as the baseline that isEditModel compares against.
     */
    private String modelString = "";
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.schedule_new_setting_act_layout);
        setTitle(R.string.schedule_set_title);

        isAdd = getIntent().getBooleanExtra("schedule_add", false);
        if (isAdd) {
            canSave = true;
        }else {
            canSave = false;
        }
        saveBtn.setBackgroundResource(canSave ? R.drawable.nextbtn_bkg : R.mipmap.nextbtn_gray_bkg);
        intervalsBean = (IntervalsBean) getIntent().getSerializableExtra("schedule_time");
        // Taken before any listener can change the bean, so the snapshot matches the state at
        // launch.
        modelString = new Gson().toJson(intervalsBean);
        position = getIntent().getIntExtra("schedule_time_position", -1);


        scheduleStartLayout.SetValueSpannable(GetStartTimeValue());
        scheduleEndLayout.SetValueSpannable(GetEndTimeValue());

        scheduleDurationTxt.setText(GetDuration());

        // A state of 1 means on; the listener below writes 1 or 0 back into the bean.
        scheduleAbleLayout.SetSwitchStatu(intervalsBean.getState()==1);
        scheduleAbleLayout.SetSwitchListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                intervalsBean.setState(isChecked ? 1 : 0);
                // When editing, the bean is checked against the snapshot again, so toggling the
                // switch twice greys the button out again.
                if (!isAdd) {
                    canSave = isEditModel();
                    saveBtn.setBackgroundResource(canSave ? R.drawable.nextbtn_bkg : R.mipmap.nextbtn_gray_bkg);
                }
            }
        });
        scheduleWeekLayout.SetValueText(GetWeeks());

        // Builds seven day entries with keys 1 to 6 and then 0. Each is labelled from a week_<key>
        // string resource, or left blank if none exists, and the week pop-up receives them in this
        // order.
        weekModelList = new ArrayList<>();
        for (int i = 1; i < 8; i++) {
            WeekModel model = new WeekModel();
            int resId = 0;
            if (i == 7) {
                model.setKey(String.valueOf(0));
                resId = getResources().getIdentifier(String.format(Locale.getDefault(), "week_%d", 0), "string", getPackageName());

                if (resId > 0) {
                    model.setShowText(getString(resId));
                } else {
                    model.setShowText("");
                }
            }else {
                model.setKey(String.valueOf(i));
                resId = getResources().getIdentifier(String.format(Locale.getDefault(), "week_%d", i), "string", getPackageName());
                if (resId > 0) {
                    model.setShowText(getString(resId));
                } else {
                    model.setShowText("");
                }
            }
            weekModelList.add(model);
        }

        // Both pop-ups start from the bean's current repeat and time values.
        scheduleSelectWeekPop = new ScheduleSelectWeekPop(this, intervalsBean.getRepeats(), weekModelList);
        scheduleSelectWeekPop.setSelectWeekListener(selectWeekListener);

        scheduleSelectTimePop = new ScheduleSelectTimePop(this, intervalsBean.getStart(), intervalsBean.getEnd());
        scheduleSelectTimePop.setTimeSelectListener(timeSelectListener);
    }

    private ScheduleSelectWeekPop.SelectWeekListener selectWeekListener = new ScheduleSelectWeekPop.SelectWeekListener() {
        @Override
        public void MakeSureRepeat(String repeat) {
            intervalsBean.setRepeats(repeat);
            if (!isAdd) {
                canSave = isEditModel();
                saveBtn.setBackgroundResource(canSave ? R.drawable.nextbtn_bkg : R.mipmap.nextbtn_gray_bkg);
            }
            scheduleWeekLayout.SetValueText(GetWeeks());
        }
    };

    private ScheduleSelectTimePop.TimeSelectListener timeSelectListener = new ScheduleSelectTimePop.TimeSelectListener() {
        @Override
        public void MakeSureTime(int startHour, int startMin, int endHour, int endMin) {
            int shour = startHour;
            int ehour = endHour;
            int smin = startMin;
            int emin = endMin;
            // Pads each part to two digits: 7, 5, 25, 0 gives start "07:05" and end "25:00". Hours
            // of 24 or more are kept as they are and shown as the next day by GetEndTimeValue.
            String start = String.format("%s:%s", String.format(shour < 10 ? "0%d" : "%d", shour), String.format(smin < 10 ? "0%d" : "%d", smin));
            String end = String.format("%s:%s", String.format(ehour < 10 ? "0%d" : "%d", ehour), String.format(emin < 10 ? "0%d" : "%d", emin));
            intervalsBean.setStart(start);
            intervalsBean.setEnd(end);
            if (!isAdd) {
                canSave = isEditModel();
                saveBtn.setBackgroundResource(canSave ? R.drawable.nextbtn_bkg : R.mipmap.nextbtn_gray_bkg);
            }
            scheduleStartLayout.SetValueSpannable(GetStartTimeValue());
            scheduleEndLayout.SetValueSpannable(GetEndTimeValue());
            scheduleDurationTxt.setText(GetDuration());
        }
    };

    @OnClick(R.id.schedule_week_layout)
    void ShowWeekPop() {
        scheduleSelectWeekPop.ShowPop(getRootView());
    }

    @OnClick(R.id.schedule_start_layout)
    void ShowStartPop() {
        // true selects the start side, and the current value lets the pop-up open at that time.
        scheduleSelectTimePop.ShowPop(getRootView(), true, intervalsBean.getStart());
    }

    @OnClick(R.id.schedule_end_layout)
    void ShowEndPop() {
        scheduleSelectTimePop.ShowPop(getRootView(), false, intervalsBean.getEnd());
    }

    @OnClick(R.id.save_btn)
    void SaveItem() {

        // In edit mode an unchanged bean cannot be saved.
        if (!canSave) {
            return;
        }
        // The end is normalized in the bean itself before the bean goes into the result.
        checkShareTheBeginAndEnd(intervalsBean);
        Intent intent = new Intent();
        // The result uses the same extra keys as the launch intent, so the caller reads them back
        // the way onCreate does.
        intent.putExtra("schedule_time", intervalsBean);
        intent.putExtra("schedule_time_position", position);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Returns only the position and the is_del flag, with no bean.
     */
    private void DeleteSchedule() {
        Intent intent = new Intent();
        intent.putExtra("is_del", true);
        intent.putExtra("schedule_time_position", position);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    private boolean isAdd;
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * These three extras are exactly the ones onCreate reads; requestCode belongs to the caller
     * and comes back with the result.
     */
    public static void LaunchActForResult(Activity context, IntervalsBean item, int requestCode, int position, boolean isAdd) {
        Intent intent = new Intent(context, ScheduleTimeNewSettingActivity.class);
        intent.putExtra("schedule_time", item);
        intent.putExtra("schedule_time_position", position);
        intent.putExtra("schedule_add", isAdd);
        context.startActivityForResult(intent, requestCode);
    }

    private String GetRepeat() {
        StringBuffer stringBuffer = new StringBuffer();
        for (WeekModel weekModel : weekModelList) {
            if (intervalsBean.getRepeats().contains(weekModel.getKey())) {
                stringBuffer.append(weekModel.getKey());
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString().length() > 0 ? stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1) : "";
    }

    /**
     * Pulls the end back by 24 hours when it lies more than a day after the start. Start 08:00
     * with end 33:00 has a 25-hour gap, so the end becomes "09:00". Start 08:00 with end 32:30 has
     * a 24-hour gap plus extra minutes, so it becomes "08:30". End 32:00 stays as it is. The
     * result is written back zero-padded.
     */
    private void checkShareTheBeginAndEnd(IntervalsBean intervalsBean) {
        String start = intervalsBean.getStart();
        String end = intervalsBean.getEnd();
        String[] strings = start.split(":");
        String[] strings2 = end.split(":");
        int sHour = Integer.valueOf(strings[0]);
        int eHour = Integer.valueOf(strings2[0]);
        int sMin = Integer.valueOf(strings[1]);
        int eMin = Integer.valueOf(strings2[1]);
        if (eHour - sHour > 24) {
            eHour = eHour - 24;
        }

        if (eHour - sHour == 24 && eMin > sMin) {
            eHour = eHour - 24;
        }
        String eHourStr = String.valueOf(eHour);
        String eMinStr = String.valueOf(eMin);
        String end1 = String.format("%s:%s", eHour < 10 ? String.format("0%s", eHour) : eHourStr, eMin < 10 ? String.format("0%s", eMin) : eMinStr);
        intervalsBean.setEnd(end1);
    }

    /**
     * Subtracts start from end, borrowing an hour when the end's minutes are smaller. For 22:30 to
     * 25:15 the end becomes 24:75, giving 2 hours 45 minutes. Next-day ends work because their
     * hour is stored as 24 or more.
     */
    private String GetDuration() {
        String end = intervalsBean.getEnd();
        String start = intervalsBean.getStart();
        String[] strings = start.split(":");
        String[] strings2 = end.split(":");
        int startHour = Integer.parseInt(strings[0]);
        int startMin = Integer.parseInt(strings[1]);

        int endHour = Integer.parseInt(strings2[0]);
        int endMin = Integer.parseInt(strings2[1]);

        if (endMin < startMin) {
            endHour --;
            endMin += 60;
        }

        return String.format("%d小时%d分", endHour - startHour, endMin - startMin);
    }

    /**
     * Turns the comma-separated repeat keys into day names. An empty value gives an empty string
     * and seven keys give one fixed text. Otherwise each key is replaced by its week_<key> string
     * and the names are joined with a full-width comma; for example, "0,1,3" is reordered to 1, 3,
     * 0 before the lookup.
     */
    private String GetWeeks() {
        if (TextUtils.isEmpty(intervalsBean.getRepeats())) {
            return "";
        }

        String[] keys = TextUtils.split(intervalsBean.getRepeats(), ",");
        if (keys.length == 7) {
            return "每天";
        }
        if (keys[0].equals("0")){// move Sunday ("0") from the front to the end
            String[] newKeys = new String[keys.length];
            for (int i =0;i<keys.length;i++){
                if(i == keys.length-1){
                    newKeys[newKeys.length-1]=keys[0];
                }else{
                    newKeys[i] = keys[i+1];
                }
            }
            keys=newKeys;
        }
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            // A key with no matching string resource is left as the raw key.
            int resId = getResources().getIdentifier(String.format(Locale.getDefault(), "week_%s", key), "string", getPackageName());
            if (resId > 0) {
                keys[i] = getResources().getString(resId);
            }
        }
        return TextUtils.join("，", keys);
    }

    /**
     * The start always carries the same-day label, and the three configs give that label part its
     * size, colour and style spans.
     */
    private SpannableStringBuilder GetStartTimeValue() {
        String start = intervalsBean.getStart();

        String dateDate = "当日";
        String value = String.format("%s %s", dateDate, start);

        //素材文字
        SpannableConfModel secondModel = new SpannableConfModel(SpannableConfModel.SpanWhat.AbsoluteSPSizeSpan.ordinal(), dateDate, 0, "13");

        //素材文字彩色配置
        SpannableConfModel thirdModel = new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), dateDate, 0, "#888888");

        SpannableConfModel fourModel = new SpannableConfModel(SpannableConfModel.SpanWhat.StyleSpan.ordinal(), dateDate, 0, "1");

        return UtilSens8.spanWithSourceString(value, secondModel, thirdModel, fourModel);
    }

    private SpannableStringBuilder GetEndTimeValue() {
        String end = intervalsBean.getEnd();

        String[] strings = end.split(":");
        int hour = Integer.parseInt(strings[0]);
        // An end hour of 24 or more means the next day: the label switches and 24 is taken off, so
        // "26:15" shows the next-day label with 02:15.
        String dateDate = hour >= 24 ? "次日" : "当日";
        String value;
        if (hour >= 24) {
            value = String.format("%s %s", dateDate, String.format(hour - 24 < 10 ? "0%d:%s" : "%d:%s", hour - 24, strings[1]));
        } else {
            value = String.format("%s %s", dateDate, String.format(hour < 10 ? "0%d:%s" : "%d:%s", hour, strings[1]));
        }

        //素材文字
        SpannableConfModel secondModel = new SpannableConfModel(SpannableConfModel.SpanWhat.AbsoluteSPSizeSpan.ordinal(), dateDate, 0, "13");

        //素材文字彩色配置
        SpannableConfModel thirdModel = new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), dateDate, 0, "#888888");

        SpannableConfModel fourModel = new SpannableConfModel(SpannableConfModel.SpanWhat.StyleSpan.ordinal(), dateDate, 0, "1");
        return UtilSens8.spanWithSourceString(value, secondModel, thirdModel, fourModel);
    }

    /**
     * The delete entry is offered only when an existing schedule is being edited.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(!isAdd){
            MenuItem deleteTenant = menu.add("删除");
            MenuItemCompat.setShowAsAction(deleteTenant, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dialog is built on first use and reused after that. It opens for whichever item is
        // selected, and the delete entry is the only item this screen adds.
        if (delItemDialog == null) {
            initDelItemDialog();
        }
        delItemDialog.showTwoButton(false);
        return super.onOptionsItemSelected(item);
    }

    private void initDelItemDialog(){
        delItemDialog = new ConfirmDialog(this);
        delItemDialog.setTitle(R.string.notice);
        delItemDialog.setIcon(R.mipmap.dialog_error_icon);
        delItemDialog.setContent("是否确认删除此定时任务?");
        // The first button carries the cancel text and gets no listener here; the second button
        // confirms and returns the delete result.
        delItemDialog.setOKText(R.string.cancel);
        delItemDialog.setOK2Text(R.string.delete);
        delItemDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delItemDialog.dismiss();
                DeleteSchedule();
            }
        });
    }

    /**
     * Compares the bean's JSON now with the launch snapshot, so a field that is changed and then
     * changed back counts as unchanged.
     */
    private boolean isEditModel(){
        return !(new Gson().toJson(intervalsBean).equals(modelString));
    }
}
