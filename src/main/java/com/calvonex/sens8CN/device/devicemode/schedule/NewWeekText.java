/*
 * Compound view that shows one day's label with a selection icon: it inflates its layout into
 * itself once, and RefreshValue then sets the label, text colour and icon from a WeekModel.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

public class NewWeekText extends RelativeLayout {
    private TextView textView;
    private ImageView selectImg;
    public NewWeekText(Context context) {
        super(context);
        initView(context);
    }

    public NewWeekText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.new_week_text_layout, this);
        textView = findViewById(R.id.text);
        selectImg = findViewById(R.id.select_img);
    }

    /**
     * The model's select flag picks both the icon and the text colour (dark when selected, grey
     * when not). The content description is the shown text plus "-1" or "-0", so a selected "Mon"
     * becomes "Mon-1".
     */
    public void RefreshValue(WeekModel weekModel) {
        textView.setText(weekModel.getShowText());
        int resId = weekModel.isSelect() ? R.mipmap.wifi_select_img : R.mipmap.wifi_unselect_img;
        int textColor = Color.parseColor(weekModel.isSelect() ? "#333333" : "#AAAAAA");
        textView.setTextColor(textColor);
        selectImg.setBackgroundResource(resId);
        textView.setContentDescription(String.format("%1$s-%2$d", weekModel.getShowText(), weekModel.isSelect() ? 1 : 0));
    }
}
