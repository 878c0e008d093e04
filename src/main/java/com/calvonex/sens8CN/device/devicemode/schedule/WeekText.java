/*
 * Shows one weekday item as a text label inflated from week_text_layout into this layout;
 * RefreshValue restyles it from a WeekModel.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

public class WeekText extends RelativeLayout {

    private TextView textView;

    public WeekText(Context context) {
        super(context);
        initView(context);
    }

    public WeekText(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.week_text_layout, this);
        textView = (TextView) findViewById(R.id.text);
    }

    public void RefreshValue(WeekModel weekModel) {
        textView.setText(weekModel.getShowText());


        // Four backgrounds cover enabled or disabled, selected or not; the text is white when
        // selected, blue when enabled and unselected, and grey when disabled and unselected.
        int backgroundRes = weekModel.isAble() ? weekModel.isSelect() ? R.drawable.schedule_week_select_able : R.drawable.schedule_week_unselect_able : weekModel.isSelect() ? R.drawable.schedule_week_select_disable : R.drawable.schedule_week_unselect_disable;
        int textColor = weekModel.isAble() ? weekModel.isSelect() ? Color.parseColor("#ffffff") : Color.parseColor("#489BFF") : weekModel.isSelect() ? Color.parseColor("#ffffff") : Color.parseColor("#A8B4C4");

        textView.setTextColor(textColor);
        textView.setBackgroundResource(backgroundRes);
        // The content description is the label, a dash and 1 or 0 for selection, so label "X" when
        // selected gives "X-1".
        textView.setContentDescription(String.format("%1$s-%2$d", weekModel.getShowText(), weekModel.isSelect() ? 1 : 0));
    }
}
