/*
 * Full-screen popup with three wheels, used to edit either the start or the end of a time range.
 * ShowPop picks which one. The first wheel chooses a day entry (one entry for start, two for end),
 * and the hour (00–23) and minute (00–59) wheels set the time. An end hour of 24 or more means the
 * second day entry, and RefreshTimeWheel keeps the end within 24 hours after the start. The sure
 * button reports all four values to the listener. The cancel button restores the values captured
 * when the popup was shown.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.calvonex.sens8CN.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleSelectTimePop extends PopupWindow {
    private WheelView timeWheelView;
    private WheelView hourWheelView;
    private WheelView miniterWheelView;
    private TextView cancelTxt;
    private TextView sureTxt;
    private View rootView;
    /**
     * True while the wheels edit the start time and false while they edit the end time. ShowPop
     * sets it on every show.
     */
    private boolean isStart;

    private int startHour;
    private int startMiniter;
    /**
     * Can exceed 23. Values from 24 up mean the second day entry, and the hour wheel then shows
     * endHour - 24, so 25 shows as day entry 1, hour 01.
     */
    private int endHour;
    private int endMiniter;
    /**
     * Always startHour + 24, recomputed before each normalisation. It is the latest allowed end
     * hour.
     */
    private int maxHour;
    /**
     * Last day-wheel index applied. The day listener ignores a selection equal to it.
     */
    private int nowTimeWheelIndex;
    /**
     * These four hold a snapshot taken at each ShowPop so that cancel can roll back wheel edits.
     */
    private int shownStartHour;
    private int shownStartMiniter;
    private int shownEndHour;
    private int shownEndMiniter;

    private ArrayWheelAdapter startTimeAdapter;
    private ArrayWheelAdapter endTimeAdapter;
    private ArrayWheelAdapter hourAdapter;
    private ArrayWheelAdapter miniterAdapter;

    private TimeSelectListener timeSelectListener;

    public void setTimeSelectListener(TimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * Both strings must be "H:mm" style. A missing ':' throws ArrayIndexOutOfBoundsException, and
     * non-digits throw NumberFormatException.
     */
    public ScheduleSelectTimePop(Context context, String startTime, String endTime) {
        super(context);
        startHour = Integer.parseInt(startTime.split(":")[0]);
        startMiniter = Integer.parseInt(startTime.split(":")[1]);
        endHour = Integer.parseInt(endTime.split(":")[0]);
        endMiniter = Integer.parseInt(endTime.split(":")[1]);

        View contentView = View.inflate(context, R.layout.schedule_time_pop_layout, null);
        timeWheelView = contentView.findViewById(R.id.time_wheelview);
        hourWheelView = contentView.findViewById(R.id.hour_wheelview);
        miniterWheelView = contentView.findViewById(R.id.miniter_wheelview);
        cancelTxt = contentView.findViewById(R.id.cancel_btn);
        sureTxt = contentView.findViewById(R.id.sure_btn);
        // The day wheel stops at its ends. The hour and minute wheels are cyclic, so scrolling
        // past 23 or 59 wraps to 00.
        timeWheelView.setCyclic(false);
        timeWheelView.setBackgroundColor(Color.parseColor("#ffffff"));
        hourWheelView.setCyclic(true);
        hourWheelView.setBackgroundColor(Color.parseColor("#ffffff"));
        miniterWheelView.setCyclic(true);
        miniterWheelView.setBackgroundColor(Color.parseColor("#ffffff"));

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not called, and the fields return to their values from before
                // this show.
                startHour = shownStartHour;
                startMiniter = shownStartMiniter;
                endHour = shownEndHour;
                endMiniter = shownEndMiniter;
                dismiss();
            }
        });
        sureTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is inside the null check, so with no listener set the sure button leaves
                // the popup open.
                if (ScheduleSelectTimePop.this.timeSelectListener != null) {
                    ScheduleSelectTimePop.this.timeSelectListener.MakeSureTime(startHour, startMiniter, endHour, endMiniter);
                    dismiss();
                }
            }
        });
        initWheelAdapter();
        setBackgroundDrawable(new ColorDrawable(Color.argb(204, 0, 0, 0)));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setContentView(contentView);
        // A tap on the dimmed background closes the popup. Unlike cancel, it does not restore the
        // snapshot, so wheel edits remain in the fields.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Swallow clicks on the title area so they don't dismiss the pop
        contentView.findViewById(R.id.pop_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The day wheel gets no adapter here. ShowPop sets the one-entry start adapter or the
     * two-entry end adapter each time. Hours and minutes below 10 get a leading zero, so each
     * wheel index equals its numeric value.
     */
    private void initWheelAdapter() {
        List<String> startTimeList = new ArrayList<>();
        startTimeList.add("\u5f53\u65e5");
        startTimeAdapter = new ArrayWheelAdapter<>(startTimeList);

        List<String> endTimeList = new ArrayList<>();
        endTimeList.add("\u5f53\u65e5");
        endTimeList.add("\u6b21\u65e5");
        endTimeAdapter = new ArrayWheelAdapter<>(endTimeList);
        List<String> hourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourList.add(String.format("0%d", i));
            } else {
                hourList.add(String.format("%d", i));
            }
        }
        hourAdapter = new ArrayWheelAdapter<>(hourList);
        List<String> miniterList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                miniterList.add(String.format("0%d", i));
            } else {
                miniterList.add(String.format("%d", i));
            }
        }
        miniterAdapter = new ArrayWheelAdapter<>(miniterList);
        hourWheelView.setAdapter(hourAdapter);
        miniterWheelView.setAdapter(miniterAdapter);

        timeWheelView.setOnItemSelectedListener(timeWheelSelectListener);
        hourWheelView.setOnItemSelectedListener(hourWheelSelectListener);
        miniterWheelView.setOnItemSelectedListener(miniterWheelSelectListener);

    }

    /**
     * This only has an effect when editing the end time. The first entry makes the end equal the
     * start, so start 08:15 gives end 08:15. The second entry makes the end 24:00, shown as hour
     * 00 and minute 00. It does not run RefreshTimeWheel.
     */
    private OnItemSelectedListener timeWheelSelectListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            if (nowTimeWheelIndex == index) {
                return;
            }
            nowTimeWheelIndex = index;
            if (!isStart) {
                if (index == 0) {
                    endHour = startHour;
                    endMiniter = startMiniter;
                    hourWheelView.setCurrentItem(endHour);
                } else {
                    endHour = 24;
                    endMiniter = 0;
                    hourWheelView.setCurrentItem(endHour - 24);
                }
                miniterWheelView.setCurrentItem(endMiniter);
            }
        }
    };
    /**
     * In end mode the day wheel adds 24 for the second entry, so hour index 3 gives endHour 27.
     * RefreshTimeWheel then pulls the value back into range.
     */
    private OnItemSelectedListener hourWheelSelectListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            if (isStart) {
                startHour = index;
            } else {
                if (timeWheelView.getCurrentItem() == 0) {
                    endHour = index;
                } else {
                    endHour = index + 24;
                }
            }
            RefreshTimeWheel();
        }
    };
    private OnItemSelectedListener miniterWheelSelectListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            if (isStart) {
                startMiniter = index;
            } else {
                endMiniter = index;
            }
            RefreshTimeWheel();
        }
    };

    /**
     * rootView is kept from the first call only. time is parsed like the constructor's strings.
     * For the end, "26:10" selects day entry 1, hour 02 and minute 10.
     */
    public void ShowPop(View contentView, boolean isStart, String time) {
        if (rootView == null) {
            rootView = contentView;
        }
        this.isStart = isStart;
        // The snapshot is taken before the incoming time overwrites the fields, so cancel returns
        // to the previous values.
        shownStartHour = startHour;
        shownStartMiniter = startMiniter;
        shownEndHour = endHour;
        shownEndMiniter = endMiniter;
        int hour = Integer.parseInt(time.split(":")[0]);
        int miniter = Integer.parseInt(time.split(":")[1]);
        if (isStart) {
            startHour = hour;
            startMiniter = miniter;
            timeWheelView.setAdapter(startTimeAdapter);
            hourWheelView.setCurrentItem(startHour);
            miniterWheelView.setCurrentItem(startMiniter);
        } else {
            endHour = hour;
            endMiniter = miniter;
            timeWheelView.setAdapter(endTimeAdapter);
            if (endHour >= 24) {
                nowTimeWheelIndex = 1;
                timeWheelView.setCurrentItem(1);
                hourWheelView.setCurrentItem(endHour - 24);
            } else {
                nowTimeWheelIndex = 0;
                timeWheelView.setCurrentItem(0);
                hourWheelView.setCurrentItem(endHour);
            }
            miniterWheelView.setCurrentItem(endMiniter);
        }
        // maxHour is set here because RefreshTimeWheel only runs after a wheel change.
        maxHour = startHour + 24;
        showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
    }

    // Keeps the end time within 24 hours after the start time
    private void RefreshTimeWheel() {
        // Only the first matching branch applies. With start 22:00 and end set to 01:00 on the
        // first entry, endHour 1 < 22 becomes 25. With start 08:00 and end 32:30, 32 equals
        // maxHour and 30 > 0, so it becomes 08:30 on the first entry. With start 08:00 and end
        // 32:00, it becomes 08:00.
        maxHour = startHour + 24;
        if (endHour > maxHour) {
            endHour = endHour - 24;
        } else if (endHour == maxHour && endMiniter > startMiniter) {
            endHour = endHour - 24;
        } else if (endHour < startHour) {
            endHour = endHour + 24;
        } else if (endHour == startHour && endMiniter < startMiniter) {
            endHour = endHour + 24;
        } else if (endMiniter == startMiniter && endHour == maxHour) {
            endHour = startHour;
        }
        // In start mode the wheels show the start time, so only the end values change and the
        // wheels stay put.
        if (!isStart) {
            if (endHour >= 24) {
                nowTimeWheelIndex = 1;
                timeWheelView.setCurrentItem(1);
                hourWheelView.setCurrentItem(endHour - 24);
            } else {
                nowTimeWheelIndex = 0;
                timeWheelView.setCurrentItem(0);
                hourWheelView.setCurrentItem(endHour);
            }
        }
    }

    /**
     * endHour may be 24 or more, which marks a time on the second day entry.
     */
    public interface TimeSelectListener {
        public abstract void MakeSureTime(int startHour, int startMiniter, int endHour, int endMiniter);
    }
}
