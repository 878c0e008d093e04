/*
 * Renders one schedule interval as a list row with an on/off switch and an edit mode. It reports
 * taps on the row, its delete icon and its switch to a listener, together with the row position.
 * initView wires these three handlers once. RefreshTime then stores the position, shows either the
 * switch or the edit controls, styles the row for the interval's state, and fills in the start,
 * end and weekday text.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.util.UtilSens8;
import com.suke.widget.SwitchButton;

import java.util.Locale;

public class ScheduleTiemItemNewLayout extends LinearLayout {
    /**
     * May be null. Every handler checks it, so events are dropped until a listener is set.
     */
    private ScheduleTimeItemClickListener clickListener;
    private TextView endKeyTxt;
    private TextView startTxt;
    private TextView endTxt;
    private TextView weekTxt;
    private SwitchButton scheduleSwitch;
    private ImageView arrowImg;
    private ImageView delImg;
    private TextView startIcon;
    private TextView endIcon;
    private int position;

    public void setClickListener(ScheduleTimeItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ScheduleTiemItemNewLayout(Context context) {
        super(context);
        initView(context);
    }

    public ScheduleTiemItemNewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.scheduletime_item_new_layout,this);
        startTxt = (TextView) findViewById(R.id.schedule_start_txt);
        endTxt = (TextView) findViewById(R.id.schedule_end_txt);
        weekTxt = (TextView) findViewById(R.id.schedule_week_text);
        endKeyTxt = (TextView) findViewById(R.id.schedule_end_key_txt);
        scheduleSwitch = (SwitchButton) findViewById(R.id.schedule_switch);
        arrowImg = (ImageView) findViewById(R.id.schedule_arrow_img);
        startIcon = (TextView) findViewById(R.id.schedule_start_icon);
        endIcon = (TextView) findViewById(R.id.schedule_end_icon);
        delImg = (ImageView) findViewById(R.id.schedule_item_del_img);
        // The handler sits on the whole row, so a tap that no child consumes reports ContentClick.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null){
                    clickListener.ContentClick(position);
                }
            }
        });
        delImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null){
                    clickListener.DeleteClick(position);
                }
            }
        });
        scheduleSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (clickListener != null){
                    clickListener.ScheduleSwitch(position,isChecked);
                }
            }
        });
    }

    public void RefreshTime(IntervalsBean intervalsBean, int position, boolean isEdit){
        // The position is stored first, so any callback fired during the rest of this refresh
        // already reports the new index.
        this.position = position;
        // Edit mode hides the switch and shows the arrow and delete icon; normal mode does the
        // reverse.
        scheduleSwitch.setVisibility(isEdit ? GONE:VISIBLE);
        arrowImg.setVisibility(isEdit ? VISIBLE:GONE);
        delImg.setVisibility(isEdit ? VISIBLE:GONE);
        boolean open = intervalsBean.getState() == 1;                                               // 开关状态
        int startTxtColor,endTxtColor,startIconImg,endIconImg;
        // Kept as a string because it goes into the span configuration for the next-day suffix
        // rather than to a setTextColor call.
        String timeColor;
        if (open){
            startTxtColor = Color.parseColor("#454C56");
            endTxtColor = Color.parseColor("#454C56");
            timeColor = "#489BFF";
            startIconImg = R.drawable.schedule_item_start_icon;
            endIconImg = R.drawable.schedule_item_end_icon;
        }else {
            startTxtColor = Color.parseColor("#A8B4C4");
            endTxtColor = Color.parseColor("#A8B4C4");
            timeColor = "#A8B4C4";
            startIconImg = R.drawable.schedule_item_close_icon;
            endIconImg = R.drawable.schedule_item_close_icon;
        }
        // The switch is set from the state on every refresh; only state 1 turns it on.
        scheduleSwitch.setChecked(open);
        startTxt.setTextColor(startTxtColor);
        endTxt.setTextColor(endTxtColor);
        startIcon.setBackgroundResource(startIconImg);
        endIcon.setBackgroundResource(endIconImg);

        // The start is shown exactly as received, without the spaced colon used for the end time.
        startTxt.setText(intervalsBean.getStart());
        String start = intervalsBean.getStart();
        String end = intervalsBean.getEnd();
        String[] startTimes = start.split(":");
        String[] endTimes = end.split(":");
        int startMin = Integer.parseInt(startTimes[1]);
        int endHour = Integer.parseInt(endTimes[0]);
        int endMin = Integer.parseInt(endTimes[1]);
        // An end hour of 24 or more marks the next day, so "24:30" becomes "00 : 30". The end
        // label gets the next-day suffix, configured for a foreground colour span in timeColor so
        // that it greys out with a disabled interval.
        if (endHour >= 24){
            endHour = endHour-24;
            String endStrs = String.format(endHour < 10 ? "0%d : %s" : "%d : %s",endHour,endTimes[1]);
            endTxt.setText(endStrs);
            String prex = "布防关闭";
            String sub = "(次日)";
            //设置指定位置textview的属性
            endKeyTxt.setText(UtilSens8.spanWithSourceString(prex + sub,new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),sub,0,
                    timeColor)));
        }else {
            // For a same-day end, the parts are joined with a spaced colon, so "17:15" shows as
            // "17 : 15". The plain label replaces any suffix left from an earlier binding.
            endTxt.setText(TextUtils.join(" : ",endTimes));
            endKeyTxt.setText("布防关闭");
        }
        // Follows the same weekday rules as ScheduleTiemItemLayout. Seven entries give the
        // every-day label, and a leading "0" moves to the end.
        String[] weekStr = TextUtils.split(intervalsBean.getRepeats(),",");
        if (weekStr.length == 7){
            weekTxt.setText("每天");
        }else {
            if (weekStr[0].equals("0")){
                String[] newArray = new String[weekStr.length];
                for (int i = 0; i< weekStr.length ; i ++){
                    if (i == weekStr.length-1){
                        newArray[newArray.length -1] = weekStr[0];
                    }else {
                        newArray[i] = weekStr[i+1];
                    }
                }
                weekStr = newArray;
            }
            for (int i = 0; i < weekStr.length ; i ++){
                String dateStr = weekStr[i];
                // Each value v is replaced by string resource week_v when one exists.
                // getIdentifier returns 0 for a missing name, so unmatched values stay as raw
                // text.
                int id = getResources().getIdentifier(String.format(Locale.getDefault(),"week_%s",dateStr),"string",this.getContext().getPackageName());
                if (id > 0){
                    weekStr[i] = getResources().getString(id);
                }
            }
            String dateStrs = TextUtils.join("，",weekStr);
            weekTxt.setText(dateStrs);
        }

    }
}
