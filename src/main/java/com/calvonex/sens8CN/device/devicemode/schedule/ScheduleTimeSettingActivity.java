/*
 * Edits one schedule interval. The caller passes an IntervalsBean and its list position; the user
 * sets start and end on a ring slider, an enable switch and the repeat weekdays. Pressing back
 * writes these into the bean and returns it with the same position as RESULT_OK. onCreate reads
 * the extras and wires listeners, onResume rebuilds the slider and the seven-day list from the
 * bean, and RefreshViewValue applies the enabled or greyed look. weekModelList is shared by
 * reference with the adapter, so edits to it show after notifyDataSetChanged.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.Ring_Slide2;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.TimeUtil;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScheduleTimeSettingActivity extends BaseActivity {

    /**
     * Interval being edited, read from the "schedule_time" extra and written back in
     * onBackPressed.
     */
    private IntervalsBean intervalsBean;
    /**
     * Index of the interval in the caller's list, -1 if the extra was absent; returned unchanged
     * so the caller knows which entry to replace.
     */
    private int position;

    Ring_Slide2 ringSlide2;
    TextView start_time;
    TextView end_time;
    SwitchButton switchButton;

    GridView week_gridview;

    private List<WeekModel> weekModelList = new ArrayList<>();

    private WeekListAdapter weekListAdapter;

    ImageView switchKeyImg;
    ImageView startTimeKeyImg;
    ImageView endTimeKeyImg;
    ImageView repeatKeyImg;

    /**
     * Icon resources and text colour chosen by RefreshViewValue and applied by RefreshView.
     */
    private int armTimeImgRes;
    private int startTimeRes;
    private int endTimeRes;
    private int weekRes;
    private int ableTextColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_setting_act_layout);
        setTitle(R.string.schedule_set_title);
        intervalsBean = (IntervalsBean) getIntent().getSerializableExtra("schedule_time");
        position = getIntent().getIntExtra("schedule_time_position", -1);
        weekListAdapter = new WeekListAdapter(this);
        week_gridview.setAdapter(weekListAdapter);
        week_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Days can only be toggled while the schedule switch is on.
                if (!switchButton.isChecked()) {
                    return;
                }
                weekModelList.get(i).setSelect(!weekModelList.get(i).isSelect());
                weekListAdapter.setWeekModelList(weekModelList);
                weekListAdapter.notifyDataSetChanged();
            }
        });

        initView();

        // weekModelList is still empty at this point because onResume fills it, so this call only
        // sets the slider, icons and text colours; day items get their enabled flag in onResume.
        RefreshViewValue(intervalsBean.getState() == 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Slider times and state are reloaded from intervalsBean on every resume.
        ringSlide2.setInitTime(intervalsBean.getStart(), TimeUtil.getEndString(intervalsBean.getEnd()));
        ringSlide2.setEnableTouch(intervalsBean.getState() == 1);

        start_time.setText(String.format("%s %s", ringSlide2.getStartTimeString(), ringSlide2.getStartIsAm() ? getString(R.string.constant_am) : getString(R.string.constant_pm)));
        end_time.setText(String.format("%s %s", ringSlide2.getEndTimeString(), ringSlide2.getEndIsAm() ? getString(R.string.constant_am) : getString(R.string.constant_pm)));

        weekModelList.clear();
        // Seven entries keyed "0" to "6"; each label comes from the string resource named week_0
        // to week_6, and getIdentifier returns 0 when a name is absent, leaving the label empty.
        for (int i = 0; i < 7; i++) {
            WeekModel weekModel = new WeekModel();
            weekModel.setKey("" + i);

            weekModel.setAble(intervalsBean.getState() == 1);
            int textRes = getResources().getIdentifier(String.format(Locale.getDefault(), "week_%s", "" + i)
                    , "string", getPackageName());
            if (textRes > 0) {
                weekModel.setShowText(getString(textRes));
            } else {
                weekModel.setShowText("");
            }

            // Repeats is a comma-joined key string such as "1,3,5"; contains does a substring
            // match, which works because every key is a single digit.
            if (intervalsBean.getRepeats().contains(String.valueOf(i))) {
                weekModel.setSelect(true);
            } else {
                weekModel.setSelect(false);
            }

            weekModelList.add(weekModel);
        }
        weekListAdapter.setWeekModelList(weekModelList);
        weekListAdapter.notifyDataSetChanged();

        // The switch follows the slider's enabled state set above, and its content description
        // mirrors it as "1" or "0".
        switchButton.setChecked(ringSlide2.isEnableTouch());

        switchButton.setContentDescription(ringSlide2.isEnableTouch() ? "1" : "0");
    }

    private void initView() {
        ringSlide2.setOnSeekBarChangeListener(new Ring_Slide2.OnSeekBarChangeListener() {
            @Override
            public void onChanged(Ring_Slide2 view, int current) {
                // current is taken as minutes: 75 gives "01:15", and 30 gives hour 0, shown as
                // "12:30", with AM or PM taken from the slider.
                int hourStart = current / 60;
                int minuteStart = current % 60;
                String hourStartStr = String.valueOf(hourStart);
                String minuteStartStr = String.valueOf(minuteStart);
                if (hourStart < 10) {
                    hourStartStr = String.format("0%s", hourStart);
                }
                if (minuteStart < 10) {
                    minuteStartStr = String.format("0%s", minuteStart);
                }
                // Hour 0 is shown as 12, as on a 12-hour clock.
                if ("00".equals(hourStartStr)) {
                    hourStartStr = "12";
                }

                start_time.setText(String.format("%s:%s %s", hourStartStr, minuteStartStr,
                        ringSlide2.getStartIsAm() ? getString(R.string.constant_am) : getString(R.string.constant_pm)));
            }
        });
        ringSlide2.setOnSeekBarChangeListener2(new Ring_Slide2.OnSeekBarChangeListener() {
            @Override
            public void onChanged(Ring_Slide2 view, int current) {
                // Same formatting as the start listener, applied to the end time.
                int hourEnd = current / 60;
                int minuteEnd = current % 60;

                String hourEndStr = String.valueOf(hourEnd);
                String minuteEndStr = String.valueOf(minuteEnd);
                if (hourEnd < 10) {
                    hourEndStr = String.format("0%s", hourEnd);
                }
                if (minuteEnd < 10) {
                    minuteEndStr = String.format("0%s", minuteEnd);
                }
                if ("00".equals(hourEndStr)) {
                    hourEndStr = "12";
                }
                end_time.setText(String.format("%s:%s %s", hourEndStr, minuteEndStr,
                        ringSlide2.getEndIsAm() ? getString(R.string.constant_am) : getString(R.string.constant_pm)));
            }
        });

        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Re-applies the enabled or greyed look to slider, icons, text and days each time
                // the switch flips.
                switchButton.setContentDescription(isChecked ? "1" : "0");
                RefreshViewValue(isChecked);
            }
        });
    }

    /**
     * Turns the slider's touch handling on or off, picks the able or disable icons and the blue or
     * grey text colour, and gives every day item the same flag before redrawing.
     */
    private void RefreshViewValue(boolean istouch) {
        ringSlide2.setEnableTouch(istouch);
        armTimeImgRes = istouch ? R.mipmap.schedule_switch_able : R.mipmap.schedule_switch_disable;
        startTimeRes = istouch ? R.mipmap.schedule_start_time_able : R.mipmap.schedule_start_time_disable;
        endTimeRes = istouch ? R.mipmap.schedule_end_time_able : R.mipmap.schedule_end_time_disable;
        weekRes = istouch ? R.mipmap.schedule_date_able : R.mipmap.schedule_date_disable;
        ableTextColor = Color.parseColor(istouch ? "#489BFF" : "#A8B4C4");

        for (int i = 0; i < weekModelList.size(); i++) {
            weekModelList.get(i).setAble(istouch);
        }

        RefreshView();
    }

    private void RefreshView() {
        switchKeyImg.setBackgroundResource(armTimeImgRes);
        startTimeKeyImg.setBackgroundResource(startTimeRes);
        endTimeKeyImg.setBackgroundResource(endTimeRes);
        repeatKeyImg.setBackgroundResource(weekRes);
        start_time.setTextColor(ableTextColor);
        end_time.setTextColor(ableTextColor);

        weekListAdapter.setWeekModelList(weekModelList);
        weekListAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the editor; the caller receives the edited bean and the same position in its activity
     * result.
     */
    public static void LaunchActForResult(Activity activity, IntervalsBean intervalsBean, int requestCode, int position) {
        Intent intent = new Intent(activity, ScheduleTimeSettingActivity.class);
        intent.putExtra("schedule_time", intervalsBean);
        intent.putExtra("schedule_time_position", position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {

        String repeat = GetRepeat();

        // With no day selected, a notice is shown and the method returns without finishing, so the
        // user stays on the screen and no result is set.
        if (TextUtils.isEmpty(repeat)) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setContent(getString(R.string.schedule_choose_one_day));
            dialog.setIcon(R.mipmap.dialog_error_icon);
            dialog.setTitle(R.string.notice);
            dialog.setOKText(R.string.ok);
            dialog.showOneButton(false);
            return;
        }

        // State, start, end and repeats are written into the bean before the end is normalised,
        // because the check reads the start and end just stored.
        intervalsBean.setState(ringSlide2.isEnableTouch() ? 1 : 0);
        intervalsBean.setStart(ringSlide2.getStartTimein24String());
        intervalsBean.setEnd(ringSlide2.getEndTimein48String());
        DebugLog.d("repeat ---> " + repeat);
        intervalsBean.setRepeats(repeat);
        checkShareTheBeginAndEnd(intervalsBean);
        Intent intent = new Intent();
        intent.putExtra("schedule_time", intervalsBean);
        intent.putExtra("schedule_time_position", position);
        // The result must be set before super.onBackPressed finishes the activity.
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Joins the keys of selected days with commas in list order: days 1, 3 and 5 give "1,3,5"; no
     * selection gives "".
     */
    private String GetRepeat() {
        StringBuffer stringBuffer = new StringBuffer();
        for (WeekModel weekModel : weekModelList) {
            if (weekModel.isSelect()) {
                stringBuffer.append(weekModel.getKey());
                stringBuffer.append(",");
            }
        }
        // Drops the trailing comma added after the last key.
        return stringBuffer.toString().length() > 0 ? stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1) : "";
    }

    // Brings an end time more than a full day after the start back into the 24-hour range.
    private void checkShareTheBeginAndEnd(IntervalsBean intervalsBean) {
        // Start and end must be "hours:minutes" strings of digits; otherwise the array access or
        // Integer.valueOf throws.
        String begin = intervalsBean.getStart();
        String end = intervalsBean.getEnd();
        String beginArray[] = begin.split(":");
        String endArray[] = end.split(":");
        int beginHour = Integer.valueOf(beginArray[0]);
        int endHour = Integer.valueOf(endArray[0]);
        int beginMin = Integer.valueOf(beginArray[1]);
        int endMin = Integer.valueOf(endArray[1]);

        // An end more than a day past the start moves back one day: start 08:00 and end 33:30
        // differ by 25 hours, so end becomes 09:30.
        if (endHour - beginHour > 24) {
            endHour -= 24;
        }
        // At exactly 24 hours apart only later minutes count as over a day: 08:00 to 32:15 becomes
        // 08:15, while 08:00 to 32:00 stays 32:00.
        if (endHour - beginHour == 24 && endMin > beginMin) {
            endHour -= 24;
        }

        // Pads hour and minute to two digits, so 9 and 5 give "09:05".
        String endHourStr = String.valueOf(endHour);
        String endMinStr = String.valueOf(endMin);

        if (endHour < 10) {
            endHourStr = String.format("0%s", endHour);
        }
        if (endMin < 10) {
            endMinStr = String.format("0%s", endMin);
        }

        intervalsBean.setEnd(String.format("%s:%s", endHourStr, endMinStr));
    }
}
