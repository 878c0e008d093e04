/*
 * A dialog fragment with a date picker and a 24-hour time picker; on confirm it reports the chosen
 * moment in epoch milliseconds to a listener. Set the listener, an optional starting timestamp and
 * an arguments bundle with a "title" string before the fragment is shown. onCreateDialog reads
 * these fields. Without arguments, getArguments() returns null and building the dialog fails.
 * onClick never dismisses the fragment, so the listener must close it.
 */
package com.calvonex.sens8CN.ui.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calvonex.sens8CN.R;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment implements View.OnClickListener
{
    /**
     * -1 means no starting time, and the pickers keep their own initial values.
     */
    private long mTimeStamp = -1;
    private CustomDatePicker mDatePicker;
    private TimePicker mTimePicker;
    private TextView mCancelBtn;
    private TextView mOkBtn;
    private TextView titleTV;

    private OnDatePickerClickListener mOnDatePickerClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_pick);
        dialog.setCanceledOnTouchOutside(false);

        mDatePicker = (CustomDatePicker) dialog.findViewById(R.id.date_picker);
        mDatePicker.setPickerMargin(0);

        mTimePicker = (TimePicker) dialog.findViewById(R.id.time_picker);
        //Set 24 hours for TimePicker
        mTimePicker.setIs24HourView(true);

        mCancelBtn = (TextView) dialog.findViewById(R.id.btn_time_cancel);
        mCancelBtn.setOnClickListener(this);
        mOkBtn = (TextView) dialog.findViewById(R.id.btn_time_ok);
        mOkBtn.setOnClickListener(this);
        titleTV = (TextView) dialog.findViewById(R.id.title);
        // Requires an arguments bundle; a missing "title" key leaves the title empty.
        titleTV.setText(getArguments().getString("title"));

        // The timestamp is read only here, so setSelectedTimeStamp after the dialog is created has
        // no effect on it.
        if (mTimeStamp != -1)
        {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(mTimeStamp);

            // Keep the date fields from taking focus
            mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            // Calendar and DatePicker both count months from 0, so the month passes through
            // unconverted.
            mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            mTimePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setCurrentMinute(c.get(Calendar.MINUTE));
        }
        return dialog;
    }

    @Override
    public void onClick(View v)
    {
        Calendar c;
        switch (v.getId())
        {
            case R.id.btn_time_cancel:
                // With no listener set, neither button does anything and the dialog stays open.
                if (mOnDatePickerClickListener != null)
                {
                    mOnDatePickerClickListener.onCancelClick();
                }
                break;
            case R.id.btn_time_ok:
                if (mOnDatePickerClickListener != null)
                {
                    int year = mDatePicker.getYear();
                    int month = mDatePicker.getMonth();
                    int day = mDatePicker.getDayOfMonth();

                    int hour = mTimePicker.getCurrentHour();
                    int minute = mTimePicker.getCurrentMinute();
                    // getInstance starts from the current time, and set() leaves seconds and
                    // milliseconds untouched. Picking 10:30 at a moment whose clock reads 42.123
                    // seconds gives 10:30:42.123, not 10:30:00.000.
                    c = Calendar.getInstance();
                    c.set(year, month, day, hour, minute);
                    mOnDatePickerClickListener.onAcceptClick(c.getTimeInMillis());
                }
                break;
        }
    }

    public void setOnDatePickerClickListener(OnDatePickerClickListener onDatePickerClickListener)
    {
        mOnDatePickerClickListener = onDatePickerClickListener;
    }

    public void setSelectedTimeStamp( long selectedTimeStamp){
        mTimeStamp = selectedTimeStamp;
    }

    /**
     * Receives the button results; onAcceptClick gets local-time epoch milliseconds.
     */
    public interface OnDatePickerClickListener
    {
        void onCancelClick();

        void onAcceptClick(long selectedTimeMillis);
    }
}
