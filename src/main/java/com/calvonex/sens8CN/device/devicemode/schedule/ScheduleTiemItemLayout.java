/*
 * Renders one schedule interval as a swipeable list row and reports taps on it to a listener,
 * together with the row position. initView inflates the row layout once and wires the content area
 * to ContentClick and the swipe delete button to DeleteClick. RefreshTime has to be called for
 * each binding. It restyles every view for the interval's on/off state, fills in the weekday,
 * duration and end-time text, and records the position that both callbacks report.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.calvonex.sens8CN.R;

import java.util.Locale;

public class ScheduleTiemItemLayout extends LinearLayout {
    /**
     * Receives the row taps; while it is null, clicks are ignored.
     */
    private ScheduleTimeItemClickListener listener;
    private ConstraintLayout contentLayout;
    private Button deleteBtn;
    private TextView startKeyTxt;
    private TextView endKeyTxt;
    private TextView startTimeTxt;
    private TextView endTimeTxt;
    private TextView weekTxt;
    private TextView durationTxt;
    private ImageView itemImg;
    private TextView nextDayTxt;
    private SwipeMenuLayout swipeMenuLayout;
    /**
     * Set at the end of RefreshTime and read by both click handlers, so taps before the first
     * refresh report 0.
     */
    private int position;

    public ScheduleTimeItemClickListener getListener() {
        return listener;
    }

    public void setListener(ScheduleTimeItemClickListener listener) {
        this.listener = listener;
    }

    public ScheduleTiemItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public ScheduleTiemItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Called from both constructors, so the views and click handlers exist before RefreshTime
     * touches them.
     */
    private void initView(Context context){
        inflate(context, R.layout.scheduletime_item_layout,this);
        swipeMenuLayout = (SwipeMenuLayout) findViewById(R.id.view_swipe_menu_layout);
        contentLayout = (ConstraintLayout) findViewById(R.id.content_layout);
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.ContentClick(position);
                }
            }
        });
        deleteBtn = (Button) findViewById(R.id.schedult_time_delete_bt);
        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.DeleteClick(position);
                }
            }
        });
        startKeyTxt = (TextView) findViewById(R.id.schedule_start_img);
        endKeyTxt = (TextView) findViewById(R.id.schedule_end_img);
        startTimeTxt = (TextView) findViewById(R.id.schedule_start_text);
        endTimeTxt = (TextView) findViewById(R.id.schedule_end_text);
        weekTxt = (TextView) findViewById(R.id.schedule_week_text);
        durationTxt = (TextView) findViewById(R.id.schedule_duration_text);
        itemImg =  (ImageView) findViewById(R.id.schedule_item_img);
        nextDayTxt = (TextView) findViewById(R.id.next_day_txt);
    }

    public void RefreshTime(IntervalsBean intervalsBean, int position){
        // Closes the swipe menu so that a row given new data does not keep the delete menu open
        // from its previous binding.
        swipeMenuLayout.quickClose();
        // Only state 1 counts as on. Any other value gets the disabled styling, which uses the
        // same grey for every colour below.
        boolean open = intervalsBean.getState() == 1;
        int keyImgId = open ? R.mipmap.schedule_open_icon : R.mipmap.schedule_close_icon;
        int mainColor = open ? Color.parseColor("#454C56") : Color.parseColor("#A8B4C4");
        int secondColor = open ? Color.parseColor("#576574") : Color.parseColor("#A8B4C4");
        int weekImgId = open ? R.mipmap.schedule_week_open_icon : R.mipmap.schedule_week_close_icon;
        int timeColor = open ? Color.parseColor("#489BFF") : Color.parseColor("#A8B4C4");
        int bgImgId = open ? R.mipmap.schedule_item_open_icon : R.mipmap.schedule_item_close_icon;
        int nextDayColor = open ? Color.parseColor("#888888") : Color.parseColor("#A8B4C4");
        startKeyTxt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(keyImgId),null,null,null);
        startKeyTxt.setTextColor(mainColor);
        endKeyTxt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(keyImgId),null,null,null);
        endKeyTxt.setTextColor(mainColor);
        startTimeTxt.setTextColor(mainColor);
        endTimeTxt.setTextColor(mainColor);
        weekTxt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(weekImgId),null,null,null);
        weekTxt.setTextColor(secondColor);
        itemImg.setBackgroundResource(bgImgId);
        nextDayTxt.setTextColor(nextDayColor);

        // Repeats is a comma-separated list of day values. Exactly seven entries are shown as the
        // single every-day label instead of being listed.
        String[] weekStr = TextUtils.split(intervalsBean.getRepeats(),",");
        if (weekStr.length == 7){
            weekTxt.setText("每天");
        }else {
            // A leading "0" is rotated to the end, so "0,1,3" becomes "1,3,0" and that day is
            // listed last.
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
                // Each value v is looked up as the string resource week_v. getIdentifier returns 0
                // when no such resource exists, so the raw value is kept.
                int id = getResources().getIdentifier(String.format(Locale.getDefault(),"week_%s",dateStr),"string",this.getContext().getPackageName());
                if (id > 0){
                    weekStr[i] = getResources().getString(id);
                }
            }
            // Entries are joined with a full-width comma, matching the rest of the row's text.
            String dateStrs = TextUtils.join("，",weekStr);
            weekTxt.setText(dateStrs);
        }

        String start = intervalsBean.getStart();
        String end = intervalsBean.getEnd();
        String[] startTimes = start.split(":");
        String[] endTimes = end.split(":");
        int startHour = Integer.parseInt(startTimes[0]);
        int startMin = Integer.parseInt(startTimes[1]);
        int endHour = Integer.parseInt(endTimes[0]);
        int endMin = Integer.parseInt(endTimes[1]);
        // Borrows an hour when the minute difference would be negative. For 08:30 to 17:15, the
        // end becomes 16:75, so the row shows 8 hours 45 minutes.
        if (endMin < startMin){
            endHour -= 1;
            endMin += 60;
        }
        durationTxt.setTextColor(timeColor);
        durationTxt.setText(String.format("%d小时%d分",endHour-startHour,endMin-startMin));
        // The borrow above lowered endHour, so it is parsed again before the next-day check.
        endHour = Integer.parseInt(endTimes[0]);
        // The start keeps its original digits and only spaces out the colon, so "08:30" shows as
        // "08 : 30".
        startTimeTxt.setText(TextUtils.join(" : ",startTimes));
        // An end hour of 24 or more means the interval ends the next day. For example, "25:05"
        // shows as "01 : 05" and the next-day text becomes visible. The hour is zero-padded by
        // hand because it is rebuilt from an int.
        if (endHour >= 24){
            endHour = endHour-24;
            String endStrs = String.format(endHour < 10 ? "0%d : %s" : "%d : %s",endHour,endTimes[1]);
            endTimeTxt.setText(endStrs);
            nextDayTxt.setVisibility(View.VISIBLE);
        }else {
            endTimeTxt.setText(TextUtils.join(" : ",endTimes));
            nextDayTxt.setVisibility(View.GONE);
        }

        this.position = position;
    }

    /**
     * This nested callback type is the one the listener field uses. It declares only the delete
     * and content callbacks, unlike the package-level interface of the same name.
     */
    public interface ScheduleTimeItemClickListener{
        void DeleteClick(int position);
        void ContentClick(int position);
    }
}
