/*
 * A DatePicker that gathers its inner NumberPicker columns at construction, so their margins and
 * divider color can be changed later. It also reads and writes dates as dash-separated
 * year-month-day strings. findNumberPicker runs in every constructor, before any other method can
 * touch mPickers.
 */
package com.calvonex.sens8CN.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomDatePicker extends DatePicker
{

    /**
     * The column pickers, in the order they appear in the layout.
     */
    private List<NumberPicker> mPickers;

    public CustomDatePicker(Context context)
    {
        super(context);
        findNumberPicker();
    }

    public CustomDatePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        findNumberPicker();
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        findNumberPicker();
    }

    private void findNumberPicker()
    {
        mPickers = new ArrayList<>();
        // Requires the first child to be a LinearLayout whose first child is a LinearLayout
        // holding only NumberPickers. Any other structure makes these casts throw a
        // ClassCastException.
        LinearLayout layout = (LinearLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++)
        {
            NumberPicker picker = (NumberPicker) layout.getChildAt(i);
            mPickers.add(i, picker);
        }
    }

    /**
     * Parts are year, 1-based month and day; the month is reduced by one because DatePicker months
     * count from 0. Null, empty or input without exactly three parts falls back to today. A
     * non-numeric part throws NumberFormatException.
     */
    public void setDate(String date)
    {
        if (!TextUtils.isEmpty(date))
        {
            String[] dates = date.split("-");
            if (dates.length == 3)
            {
                this.updateDate(Integer.parseInt(dates[0]),Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));
                return;
            }
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        this.updateDate(year, month, day);
    }

    public String getDate()
    {
        // Adds one to turn the 0-based month back into 1 to 12. Padding gives at least two digits,
        // so 5 becomes "05" and a four-digit year is unchanged.
        return format2Digits(this.getYear()) + "-" + format2Digits(this.getMonth() + 1) + "-" + format2Digits(this.getDayOfMonth());
    }

    private String format2Digits(int num)
    {
        return String.format("%02d", num);
    }

    /**
     * Sets both left/right and start/end margins. Start and end exist only from API 17, hence the
     * version check.
     */
    public void setPickerMargin(int besidePadding)
    {
        for (NumberPicker picker : mPickers)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picker.getLayoutParams();
            params.setMargins(besidePadding, params.topMargin, besidePadding, params.bottomMargin);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                params.setMarginStart(besidePadding);
                params.setMarginEnd(besidePadding);
            }
            picker.setLayoutParams(params);
        }
    }

    /**
     * Replaces each picker's private divider drawable through reflection. If the field is missing
     * or cannot be set, the stack trace is printed, that picker keeps its divider, and the loop
     * goes on.
     */
    public void setDividerColor(int dividerColor)
    {
        for (int i = 0; i < mPickers.size(); i++)
        {
            NumberPicker numberPicker = mPickers.get(i);
            try
            {
                Field mDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
                mDivider.setAccessible(true);
                mDivider.set(numberPicker, new ColorDrawable(dividerColor));
            }
            catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }

        }
    }
}
